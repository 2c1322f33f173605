/*
 * Saves the application context in a static field at startup so code without a context of its own
 * can reach one.
 */
package nordabex.cn.app;

import android.app.Application;
import android.content.Context;

/**
 * 类：Application配置类.
 */

public class JzbApplication extends Application {
    public static Context appContext;
    @Override
    public void onCreate() {
        super.onCreate();
        appContext=getApplicationContext();
    }
}
