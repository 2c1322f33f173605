/*
 * Splash screen that fades in the splash text while sliding it up over two seconds, then reads a
 * stored flag to pick the next screen. When the alpha animation ends, judgeIntent posts a message
 * to a handler. The handler opens GuideActivity if the flag is false or missing, and MainActivity
 * otherwise, finishing the splash in both cases. onDestroy removes queued messages so no screen is
 * opened after the splash is gone.
 */
package nordabex.cn.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.lang.ref.SoftReference;

import nordabex.cn.R;
import nordabex.cn.activity.MainActivity;
import nordabex.cn.activity.base.BaseActivity;
import nordabex.cn.staticclass.SystemShared;
import nordabex.cn.uit.SharedUtil;

public class PlashActivity extends BaseActivity {
    @Bind(R.id.splash_image)
    TextView plashImg;
    /**
     * Message what-codes that handleMessage switches on to pick the target activity.
     */
    private final int GUIDE_INT = 0;
    private final int MAIN_INT = 2;
    private PlashHandler pHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plash);
        ButterKnife.bind(this);
        pHandler = new PlashHandler(this);
        //启动动画
        doPlashAnimation();
    }
    //执行动画
    private void doPlashAnimation(){
        AlphaAnimation alpha=new AlphaAnimation(0f, 1.0f);
        // Y moves from 1500 to 0, so the text starts 1500 pixels below its place and rises into
        // it.
        TranslateAnimation translate=new TranslateAnimation(0f, 0f,1500f,0f);
        alpha.setDuration(2000);
        translate.setDuration(2000);
        // true makes both animations share the set's interpolator; both last 2000 ms, so they run
        // side by side.
        AnimationSet animationSet=new AnimationSet(true);
        animationSet.addAnimation(alpha);
        animationSet.addAnimation(translate);
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                judgeIntent();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        plashImg.startAnimation(animationSet);
    }
    //判断进入的activity
    private void judgeIntent(){
        // Defaults to false, so when no value has been saved yet the guide screen is chosen.
        boolean versionUser = SharedUtil.readBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, false);
        if (!versionUser)
            pHandler.sendEmptyMessage(GUIDE_INT);
        else
            pHandler.sendEmptyMessage(MAIN_INT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so a message posted near the
        // end of the animation cannot start an activity after destruction.
        pHandler.removeCallbacksAndMessages(null);
    }

    private class PlashHandler extends Handler {
        private PlashActivity plashActivity;
        /**
         * Soft reference to the activity; handleMessage rebuilds it from the strong field if it is
         * null, and skips navigation when get() returns null.
         */
        private SoftReference<PlashActivity> mActivity;

        public PlashHandler(PlashActivity plashActivity) {
            this.plashActivity = plashActivity;
            mActivity = new SoftReference<>(plashActivity);

        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mActivity == null) {
                mActivity = new SoftReference<>(plashActivity);
            }
            PlashActivity activity = mActivity.get();
            Intent intent;
            if (activity != null) {
                intent = new Intent();
                switch (msg.what) {
                    case GUIDE_INT:
                        intent.setClass(activity, GuideActivity.class);
                        activity.startActivity(intent);
                        // Finishing here keeps the splash out of the back stack, so back from the
                        // next screen does not return to it.
                        activity.finish();
                        break;
                    case MAIN_INT:
                        intent.setClass(activity, MainActivity.class);
                        activity.startActivity(intent);
                        activity.finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
