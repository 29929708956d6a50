/*
 * Contract a crop flow uses to read its settings and host activity, and to report a cropped image
 * uri, a cancellation or a failure message.
 */
package com.solnenor.hylobatidae.croplibrary;

import android.app.Activity;
import android.net.Uri;

/**
 * 裁剪工具的回调接口
 */
public interface CropCallback {
    CropParams getCropParams();

    Activity getContext();

    /**
     * 当图片成功裁剪时回调，传入裁剪后的文件地址uri
     */
    void onPhotoCropped(Uri resultUri);

    void onCropCancel();

    void onCropFailed(String message);

}
