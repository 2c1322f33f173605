/*
 * Robolectric tests of the launch path. The launcher entry must resolve to PlashActivity, which
 * colours the status bar, finishes itself and starts the next screen. On a first start that screen
 * is the guide. After the guide's button has stored the flag in preferences, a second launch in
 * the same test goes straight to the main screen.
 */
package nordabex.cn.activity.start;

import android.app.Application;
import android.content.Intent;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nordabex.cn.R;
import nordabex.cn.activity.MainActivity;
import nordabex.cn.staticclass.SystemShared;
import nordabex.cn.uit.SharedUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start from the launcher, as the README's start command runs it: the splash opens the guide
 * on a first start and the main screen once the guide has stored the flag.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** Starts the launcher entry and returns the screen that the splash opens. */
    private Intent startFromLauncher() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Guards that the manifest's launcher entry is the splash, since every test starts from
        // this intent.
        assertEquals(PlashActivity.class.getName(), launcher.getComponent().getClassName());
        PlashActivity splash = Robolectric.buildActivity(PlashActivity.class, launcher).setup().get();
        // Compares the window's own status bar value with the accent colour resolved from
        // resources.
        assertEquals(ContextCompat.getColor(splash, R.color.colorAccent), splash.getWindow().getStatusBarColor());
        // The splash has already finished itself by the end of setup, before the test reads which
        // screen it started.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("splash opened " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void firstStartOpensGuide() {
        assertEquals(GuideActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }

    @Test
    public void guideButtonStoresFlagSoNextStartOpensMain() {
        // The guide is built from the splash's intent, and no flag is stored yet in a new test, so
        // this is the first-start guide.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, startFromLauncher()).setup().get();
        guide.findViewById(R.id.guide_enter).performClick();

        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // The flag stays in preferences within the test, which is why the launch below opens
        // MainActivity instead of the guide.
        assertTrue(SharedUtil.readBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, false));
        assertEquals(MainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }
}
