/*
 * Launch screen that sends the user to the guide on first launch and to the main screen otherwise.
 * It first computes the cache size of the files directory. It then either opens the guide at once
 * and clears the first-launch flag, or waits one second before opening MainActivity. Swipe-back
 * and the back key are both disabled, so the screen cannot be left early.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Handler;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.IocBaseActivity;
import com.solnenor.hylobatidae.utils.FileUtils;
import com.solnenor.hylobatidae.utils.StoragePaths;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.dyh.ioc.annotation.ContentView;

@ContentView(R.layout.activity_welcome)
public class WelcomeActiviy extends IocBaseActivity {

    @Override
    public void afterViews() {
        getSwipeBackLayout().setEnableGesture(false);
        initApp();
    }

    private void initApp() {
        FileUtils.calculateCacheSize(StoragePaths.filesDir);
        if (getSp().isFirstLaunch()) {
            ActivityLauncher.startActivity(this, WelcomeGuideActivity.class);
            // Clearing the flag after the first launch means later launches take the delayed path
            // below.
            getSp().setFirstLaunch(false);
            finish();
        } else {
            // The Handler posts to the main thread, and the 1000 ms delay keeps the welcome layout
            // visible for one second before it finishes.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    ActivityLauncher.startActivity(WelcomeActiviy.this, MainActivity.class);
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * An empty body swallows the back key during the delay.
     */
    @Override
    public void onBackPressed() {
    }
}
