/*
 * Hosts the home page in a JavaScript-enabled WebView and routes two page actions through runtime
 * permission checks. The WebViewClient handles every followed link. It sends tel: links to the
 * dispatcher's makeCallWithCheck, which ends in makeCall once CALL_PHONE is held, and reloads all
 * other URLs in the same view. A geolocation prompt stores its callback in locationCallback before
 * asking for the location set, so doLocation can answer the page later. Rationale dialogs let the
 * user proceed with or cancel a request, and onRequestPermissionsResult hands the outcome back to
 * the dispatcher.
 */
package nordabex.cn.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import nordabex.cn.R;
import nordabex.cn.activity.base.BaseActivity;
import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * Main screen: the home page in a WebView. Its tel: links and location requests pass the
 * permission check in MainActivityPermissionsDispatcher.
 */
@RuntimePermissions
public class MainActivity extends BaseActivity {
    /**
     * Set by each geolocation prompt and read by doLocation; a newer prompt replaces the callback
     * of an earlier one that was not yet answered.
     */
    private GeolocationPermissions.Callback locationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        WebView mainWeb = findViewById(R.id.main_web);
        mainWeb.getSettings().setJavaScriptEnabled(true);
        mainWeb.getSettings().setGeolocationEnabled(true);
        mainWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("tel:")) {
                    MainActivityPermissionsDispatcher.makeCallWithCheck(MainActivity.this, url);
                } else {
                    view.loadUrl(url);
                }
                // Returning true in every case tells the WebView the URL was handled here, so a
                // tel: link is never loaded as a page and other URLs load only through the loadUrl
                // above.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading.showMethod(url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading.hideMethod();
            }
        });
        mainWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Stored before the check because the grant may arrive later, after the permission
                // screen, and doLocation has no other way to reach this callback.
                locationCallback = callback;
                MainActivityPermissionsDispatcher.doLocationWithCheck(MainActivity.this, origin);
            }
        });
        mainWeb.loadUrl(getString(R.string.home_url));
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void makeCall(String url) {
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse(url)));
    }

    @NeedsPermission({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void doLocation(String url) {
        // Grants geolocation to the origin passed in as url; the false last argument tells the
        // WebView not to retain the grant, so each new prompt goes through the check again.
        locationCallback.invoke(url, true, false);
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showCallRationale(PermissionRequest request) {
        showRationale(R.string.call_rationale, request);
    }

    @OnShowRationale({Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void showLocationRationale(PermissionRequest request) {
        showRationale(R.string.location_rationale, request);
    }

    private void showRationale(int message, final PermissionRequest request) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.proceed();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the dispatcher never learns the user's answer, so makeCall or
        // doLocation would not run after a grant.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
