/*
 * Holds crop settings as public mutable fields with defaults: a square 1:1 ratio, a 300 by 300
 * output, JPEG output and saving to CropHelper's default uri.
 */
package com.solnenor.hylobatidae.croplibrary;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * 裁剪配置
 */
public class CropParams {
    /**
     * The name of the JPEG enum constant as a string.
     */
    public static final String defaultCompressFormat = Bitmap.CompressFormat.JPEG.toString();
    //保存位置
    public Uri outputUri = CropHelper.defaultUri();
    public String mimeType = "image/*";
    public String outputFormat = defaultCompressFormat;
    /**
     * Kept as the string "true", not a boolean.
     */
    public String returnData = "true";
    public boolean scale = true;
    public boolean circleCrop = false;
    public boolean faceDetection = true;
    public boolean saveToFile = true;

    /*
     --------------------------------- 裁剪比例设置 ------------------------------------------------
     */
    public int aspectX = 1;
    public int aspectY = 1;
    /*
     --------------------------------- 裁剪大小结果设置 ---------------------------------------------
     */
    public int outputX = 300;
    public int outputY = 300;

}
