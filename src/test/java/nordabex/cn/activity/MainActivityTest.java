/*
 * Robolectric tests that drive MainActivity through the clients its WebView registered, as a
 * loaded page would. Each test starts a fresh activity and calls the WebViewClient or
 * WebChromeClient directly. Permission requests are answered by feeding a result back to the
 * activity, as the system would. The tests cover the loading dialog around page loads, the four
 * paths a tel: link can take through the permission check, and the deferred answer to a page's
 * geolocation prompt.
 */
package nordabex.cn.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import nordabex.cn.R;
import nordabex.cn.dialog.LoadingDialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen, driven through its WebView's own clients as a page would drive them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String TEL = "tel:10086";
    private static final String ORIGIN = "http://localhost:8080/";
    private MainActivity main;
    private WebView web;

    @Before
    public void startMain() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = main.findViewById(R.id.main_web);
    }

    private void clickLink(String url) {
        // Calls the client directly rather than loading a page, so the test sees exactly what the
        // activity does with one followed link.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Answers the permission screen that the last request opened, as the system does. */
    private String[] answerRequest(int result) {
        // A runtime permission request shows up as a started activity whose extras list the
        // permission names, so the next started activity is read as that request.
        Intent request = shadowOf(main).getNextStartedActivity();
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        // Every requested permission gets the same answer, for example three PERMISSION_GRANTED
        // entries for the location set.
        Arrays.fill(results, result);
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Idling the main looper runs the callbacks the result posted, so their effects are
        // visible when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return names;
    }

    private void assertCallStarted() {
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse(TEL), call.getData());
    }

    @Test
    public void pageLoadsShowAndHideTheLoadingDialog() {
        // onPageStarted with a null favicon is enough to show the loading dialog; its spinner must
        // run while the dialog shows and stop once the page finishes.
        shadowOf(web).getWebViewClient().onPageStarted(web, ORIGIN, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog);
        assertTrue(dialog.isShowing());
        AnimationDrawable spinner = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.loading_img)).getDrawable();
        assertTrue(spinner.isRunning());
        shadowOf(web).getWebViewClient().onPageFinished(web, ORIGIN);
        assertFalse(dialog.isShowing());
        assertFalse(spinner.isRunning());

        // An ordinary link is loaded back into the same WebView.
        clickLink(ORIGIN + "next");
        assertEquals(ORIGIN + "next", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void callPassesThePermissionCheck() {
        clickLink(TEL);
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, answerRequest(PackageManager.PERMISSION_DENIED));
        // A denied request starts nothing, so the queue is empty once the request intent has been
        // taken.
        assertNull(shadowOf(main).getNextStartedActivity());

        clickLink(TEL);
        answerRequest(PackageManager.PERMISSION_GRANTED);
        assertCallStarted();

        // With a rationale due, the request waits behind the dialog: nothing is started until the
        // positive button proceeds.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE, true);
        clickLink(TEL);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click's follow-up runs on the main looper, so the looper is idled before the request
        // can be answered.
        shadowOf(Looper.getMainLooper()).idle();
        answerRequest(PackageManager.PERMISSION_GRANTED);
        assertCallStarted();

        // Once the permission is already held, the call starts directly without any request
        // screen.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        clickLink(TEL);
        assertCallStarted();
    }

    @Test
    public void locationAnswersThePageOnceGranted() {
        final String[] answer = new String[1];
        GeolocationPermissions.Callback callback = (origin, allow, retain) -> answer[0] = origin + " " + allow;
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(ORIGIN, callback);
        // No answer may reach the page before the permissions are granted.
        assertNull(answer[0]);
        // Three names are requested: both location permissions and WRITE_EXTERNAL_STORAGE.
        assertEquals(3, answerRequest(PackageManager.PERMISSION_GRANTED).length);
        assertEquals(ORIGIN + " true", answer[0]);
    }
}
