/*
 * Shows the first-run guide screen. Tapping its enter button stores VERSION_USER as true in the
 * FILE_NAME preferences, starts MainActivity and finishes the guide.
 */
package nordabex.cn.activity.start;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import nordabex.cn.R;
import nordabex.cn.activity.MainActivity;
import nordabex.cn.activity.base.BaseActivity;
import nordabex.cn.staticclass.SystemShared;
import nordabex.cn.uit.SharedUtil;

/**
 * First-run guide. Its button stores the version flag, so later starts skip the guide, and opens
 * the main screen.
 */
public class GuideActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.guide_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedUtil.writeBooleanMethod(SystemShared.FILE_NAME, SystemShared.VERSION_USER, true);
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                // Finishing removes the guide from the back stack, so Back from the main screen
                // does not return to it.
                finish();
            }
        });
    }
}
