package com.solnenor.hylobatidae.app;

import android.content.Context;

import com.solnenor.hylobatidae.utils.notify.NotifyManager;

/**
 * 应用级初始化的最后一步，由MApplication在其余服务就绪后调用。
 * It sets up what initServices itself leaves out: the NotifyManager, whose init must run before
 * its notify.
 */
public class AppInitializer {
    private static final AppInitializer instance = new AppInitializer();

    private AppInitializer() {
    }

    public static AppInitializer getInstance() {
        return instance;
    }

    /**
     * Only the application context is kept, so no activity is held for the life of the process.
     */
    public void init(Context context) {
        NotifyManager.getInstance().init(context.getApplicationContext());
    }
}
