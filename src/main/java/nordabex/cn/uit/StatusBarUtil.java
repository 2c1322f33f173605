/*
 * Sets the status bar colour of an activity's window; on API levels below 21 the call does
 * nothing.
 */
package nordabex.cn.uit;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Paints the status bar; Android draws its colour from Lollipop (API 21) on.
 */
public class StatusBarUtil {
    public static void setColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window must draw the system bar backgrounds itself, or setStatusBarColor has no
            // visible effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
