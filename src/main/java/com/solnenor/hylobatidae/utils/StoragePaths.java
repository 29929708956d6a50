/*
 * Shared constants: key names for values the app stores, such as CACHE_SIZE, which FileUtils
 * writes into the application data store, plus the app's folders on external storage.
 */
package com.solnenor.hylobatidae.utils;

import android.os.Environment;

public class StoragePaths {
    /**
     * SETTING holds a file name rather than a stored-value key.
     */
    public static final String SETTING = "setting.json";

    public static final String ON_PUSH = "on_push";//开关

    public static final float SEVEN_PRICE_PERCENT = 0.2f;

    public static final String OPEN_GESTURES = "gestures";

    public static final String SERVER_POINT_ID = "server_point_uuid";//服务点ID

    public static final String SERVER_POINT_NAME = "server_point_name";//服务点名字

    public static final String SERVER_POINT_PHONE = "server_point_phone";//服务点电话

    public static final String SERVER_POINT_AREA = "server_point_area";//服务点地址

    public static final String SERVER_POINT_CITY = "server_point_city";//服务点城市

    public static final String SERVER_POINT_LATITUDE = "server_point_latitude";//服务点纬度
    public static final String SERVER_POINT_LONGITUDE = "server_point_longitude";//服务点经度

    public static final String OPEN_PUSH = "open_push";
    public static final String CID = "cid";

    public static final String GET_SERVER_POINT = "get_server_point";//获取服务点

    public static final String CACHE_SIZE = "cache_size";

    /**
     * Computed once, when the class is first loaded, from the external storage directory at that
     * moment. The subfolders below are plain string joins and are not created here.
     */
    public static final String DIR_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.solnenor.hylobatidae";
    /**
     * filesDir and IMAGE_SAVE are both subdirectories of DIR_ROOT.
     */
    public static final String filesDir = DIR_ROOT + "/files";
    public static final String IMAGE_SAVE = DIR_ROOT + "/image_save";
}
