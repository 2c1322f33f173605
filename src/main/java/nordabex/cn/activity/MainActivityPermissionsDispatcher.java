/*
 * Gates MainActivity's call and location actions behind runtime permission checks. Each WithCheck
 * method runs the action at once when all of its permissions are held. Otherwise it stores a
 * pending request carrying the url, then either passes that request to the activity's rationale
 * method or asks the system directly. The activity must forward its permission result to
 * onRequestPermissionsResult, which matches the request code, runs the stored action only when
 * verifyPermissions accepts the results, and clears the pending slot either way. Pending requests
 * are static, so a second call of the same kind replaces the first.
 */
package nordabex.cn.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_MAKECALL = 0;
  private static final String[] PERMISSION_MAKECALL = new String[] {  "android.permission.CALL_PHONE" };
  /**
   * Filled by makeCallWithCheck when permission is missing, and read then nulled by
   * onRequestPermissionsResult for request code 0.
   */
  private static GrantableRequest PENDING_MAKECALL;
  private static final int REQUEST_DOLOCATION = 1;
  /**
   * hasSelfPermissions is checked over the whole array, so doLocation runs directly only when all
   * three entries are already granted.
   */
  private static final String[] PERMISSION_DOLOCATION = new String[] {  "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE" };
  private static GrantableRequest PENDING_DOLOCATION;

  private MainActivityPermissionsDispatcher() {
  }

  static void makeCallWithCheck(MainActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_MAKECALL)) {
      target.makeCall(url);
    } else {
      // Stored before the rationale or the system request, so the later grant can reach the url
      // through this slot.
      PENDING_MAKECALL = new MakeCallPermissionRequest(target, url);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_MAKECALL)) {
        // The activity decides when to call proceed(), which re-asks the system with the same
        // code; cancel() does nothing, so the slot stays filled until a result arrives or a newer
        // call replaces it.
        target.showCallRationale(PENDING_MAKECALL);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_MAKECALL, REQUEST_MAKECALL);
      }
    }
  }

  static void doLocationWithCheck(MainActivity target, String url) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_DOLOCATION)) {
      target.doLocation(url);
    } else {
      PENDING_DOLOCATION = new DoLocationPermissionRequest(target, url);
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_DOLOCATION)) {
        target.showLocationRationale(PENDING_DOLOCATION);
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_DOLOCATION, REQUEST_DOLOCATION);
      }
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_MAKECALL:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_MAKECALL != null) {
            PENDING_MAKECALL.grant();
          }
        }
        // Cleared whether or not the results were accepted, so a refused request can never run its
        // action on some later result.
        PENDING_MAKECALL = null;
        break;
      case REQUEST_DOLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          if (PENDING_DOLOCATION != null) {
            PENDING_DOLOCATION.grant();
          }
        }
        PENDING_DOLOCATION = null;
        break;
      default:
        break;
    }
  }

  private static final class MakeCallPermissionRequest implements GrantableRequest {
    /**
     * Held weakly so a waiting request does not keep a destroyed activity alive; if it has been
     * collected, proceed and grant return without doing anything.
     */
    private final WeakReference<MainActivity> weakTarget;

    private final String url;

    private MakeCallPermissionRequest(MainActivity target, String url) {
      this.weakTarget = new WeakReference<MainActivity>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      // Reuses code 0 so the answer is routed back to the REQUEST_MAKECALL case.
      ActivityCompat.requestPermissions(target, PERMISSION_MAKECALL, REQUEST_MAKECALL);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.makeCall(url);
    }
  }

  private static final class DoLocationPermissionRequest implements GrantableRequest {
    private final WeakReference<MainActivity> weakTarget;

    private final String url;

    private DoLocationPermissionRequest(MainActivity target, String url) {
      this.weakTarget = new WeakReference<MainActivity>(target);
      this.url = url;
    }

    @Override
    public void proceed() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_DOLOCATION, REQUEST_DOLOCATION);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      MainActivity target = weakTarget.get();
      if (target == null) return;
      target.doLocation(url);
    }
  }
}
