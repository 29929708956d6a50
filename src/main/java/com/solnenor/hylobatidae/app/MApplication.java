/*
 * Builds the app's shared services once per process when the application starts, and hands them
 * out through getters. onCreate runs initServices, which creates the HTTP API client and the
 * preference store, sets up the map SDK and both image loaders, and gives the asset reader its
 * context. It then starts the push SDK and turns push on or off from the saved preference. The
 * store and image loader are static, so classes without an application reference, such as the push
 * receiver, can reach them; they stay null until onCreate has run.
 */
package com.solnenor.hylobatidae.app;

import android.app.Activity;
import android.app.Application;

import com.baidu.mapapi.SDKInitializer;
import com.solnenor.hylobatidae.api.HttpApi;
import com.solnenor.hylobatidae.utils.StoragePaths;
import com.solnenor.hylobatidae.utils.http.HttpApiClient;
import com.solnenor.hylobatidae.utils.json.AppPreferences;
import com.solnenor.hylobatidae.utils.json.AssetReader;
import com.solnenor.hylobatidae.utils.push.NotificationHelper;
import com.huanghaibin.asyncimageloader.AsyncImageLoader;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * 管理Application的类
 */
public class MApplication extends Application {

    // application内的api服务
    private HttpApi apiService;
    // application内的全局存储
    private static AppPreferences dataStore;
    // application内的全局图片加载器
    private static ImageLoader imageLoader;
    // application内的全局activities
    private ArrayList<Activity> activities;


    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }

    /**
     * Creates the list on the first call, so every caller gets the same non-null list for this
     * application instance.
     */
    public ArrayList<Activity> getActivities() {
        if (activities == null) {
            activities = new ArrayList<>();
        }
        return activities;
    }

    private void initServices() {
        // 初始化API
        apiService = new HttpApiClient();
        // 初始化存储
        dataStore = new AppPreferences(getApplicationContext());
        // 初始化百度地图
        SDKInitializer.initialize(this);
        // 初始化图片加载器
        initImageLoader();
        // 初始化异步图片加载器
        AsyncImageLoader.getInstance().init(this);
        // 初始化Asset读取器
        AssetReader.getInstance().setContext(this);
        // 初始化个推
        PushManager.getInstance().initialize(getApplicationContext());
        // 根据保存的个推状态初始化个推服务状态
        dataStore.isPushOpen();
        // The store is built above, so the saved push choice can be read here; the state is
        // applied after initialize so the push SDK already exists.
        if (!dataStore.isPushOpen()) {
            PushManager.getInstance().turnOffPush(getApplicationContext());
        } else {
            PushManager.getInstance().turnOnPush(getApplicationContext());
        }
        // 初始化通知
        NotificationHelper.getInstance().init(getApplicationContext());
        AppInitializer.getInstance().init(this);
    }


    private void initImageLoader() {
        // The directory is created first because the disk cache built below is rooted at this same
        // path.
        File filesDir = new File(StoragePaths.filesDir);
        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).diskCache(new UnlimitedDiscCache(new File(StoragePaths.filesDir))).writeDebugLogs().build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public HttpApi getApiService() {
        return apiService;
    }

    public static AppPreferences getDataStore() {
        return dataStore;
    }

}
