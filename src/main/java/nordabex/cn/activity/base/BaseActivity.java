/*
 * Base activity that turns on hardware acceleration for its window, prepares a cancellable loading
 * dialog for subclasses, and re-tints the status bar with the accent colour every time the
 * activity resumes.
 */
package nordabex.cn.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import nordabex.cn.R;
import nordabex.cn.dialog.LoadingDialog;
import nordabex.cn.uit.StatusBarUtil;

public class BaseActivity extends AppCompatActivity {
    protected LoadingDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启硬件加速
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        }
        // Built after super.onCreate so the dialog gets a ready context; the true flag lets the
        // back key cancel it.
        loading = new LoadingDialog(this, true);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Done in onResume so the colour is applied again whenever the screen comes back to the
        // front.
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.colorAccent));
    }
}
