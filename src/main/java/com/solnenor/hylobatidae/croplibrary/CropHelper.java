/*
 * Builds the intents for taking or picking a photo and cropping it, then interprets the activity
 * results. The caller starts each intent with the matching request code and forwards every
 * onActivityResult to handleResult. The CropParams returned by callback.getCropParams at that
 * point must be the ones used to build the intent, because outputUri is where handleResult looks
 * for the image. For the camera path, the uri given to buildCaptureIntent must equal
 * params.outputUri, since the follow-up crop reads the photo from that uri.
 */
package com.solnenor.hylobatidae.croplibrary;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.solnenor.hylobatidae.utils.LogUtils;
import com.solnenor.hylobatidae.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册选图并裁剪的工具。
 * 相册：buildGalleryIntent 以请求码 127 启动，选图时直接裁剪；
 * 拍照：buildCaptureIntent 以请求码 128 启动，拍完后 handleResult 再以 127 启动裁剪。
 * 裁剪结果写入 CropParams.outputUri，由 handleResult 回调 CropCallback.onPhotoCropped。
 */
public class CropHelper {
    private static final String TAG = "CropHelper";

    /**
     * handleResult ignores any request code other than these two, so it can be called for every
     * activity result.
     */
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;

    /**
     * Not every device resolves this action, so handleResult checks resolveActivity before using
     * it.
     */
    private static final String CROP_ACTION = "com.android.camera.action.CROP";

    /**
     * 裁剪结果的默认保存位置：图片保存目录下一个新的文件
     */
    public static Uri defaultUri() {
        // The millisecond timestamp gives each call a new file name; two calls in the same
        // millisecond give the same file.
        return Uri.fromFile(new File(StoragePaths.IMAGE_SAVE, "crop_" + System.currentTimeMillis() + ".jpg"));
    }

    /**
     * 拍照，照片存到uri
     */
    public static Intent buildCaptureIntent(Uri uri) {
        // The parent directory must exist before the camera app can write the photo there.
        prepareFile(uri);
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri);
    }

    /**
     * 从相册选图并裁剪
     */
    public static Intent buildGalleryIntent(CropParams params) {
        prepareFile(params.outputUri);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(params.mimeType);
        return putCropExtras(intent, params);
    }

    /**
     * 裁剪已拍好的照片（params.outputUri），结果写回同一个文件
     */
    private static Intent buildCropIntent(CropParams params) {
        // The photo file is both the crop input and its output, so a successful crop replaces the
        // original photo.
        Intent intent = new Intent(CROP_ACTION).setDataAndType(params.outputUri, params.mimeType);
        return putCropExtras(intent, params);
    }

    private static Intent putCropExtras(Intent intent, CropParams params) {
        // noFaceDetection takes the inverse of faceDetection, return-data is true only for the
        // string "true" in any case, and scale is sent under both scale keys.
        return intent.putExtra("crop", "true")
                .putExtra("aspectX", params.aspectX)
                .putExtra("aspectY", params.aspectY)
                .putExtra("outputX", params.outputX)
                .putExtra("outputY", params.outputY)
                .putExtra("scale", params.scale)
                .putExtra("scaleUpIfNeeded", params.scale)
                .putExtra("circleCrop", params.circleCrop)
                .putExtra("noFaceDetection", !params.faceDetection)
                .putExtra("return-data", Boolean.parseBoolean(params.returnData))
                .putExtra("outputFormat", params.outputFormat)
                .putExtra(MediaStore.EXTRA_OUTPUT, params.outputUri);
    }

    /**
     * 在 onActivityResult 中调用，处理拍照和裁剪的结果
     */
    public static void handleResult(CropCallback callback, int requestCode, int resultCode, Intent data) {
        // A null callback also makes the call a no-op, with no cancel or failure reported.
        if (callback == null || (requestCode != REQUEST_CROP && requestCode != REQUEST_CAMERA)) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCropCancel();
            return;
        }
        // Any other result code, such as a custom one from the launched app, counts as a failure
        // and is reported with its value.
        if (resultCode != Activity.RESULT_OK) {
            callback.onCropFailed("未知的结果: " + resultCode);
            return;
        }
        // The params are read only after a successful result, so cancellation never needs them.
        CropParams params = callback.getCropParams();
        if (params == null) {
            callback.onCropFailed("裁剪参数为空");
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // 照片已拍好，接着裁剪；没有裁剪程序时直接使用原照片
            Activity activity = callback.getContext();
            Intent intent = buildCropIntent(params);
            // A null result means no crop app is installed, and control falls through to use the
            // uncropped photo.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                try {
                    activity.startActivityForResult(intent, REQUEST_CROP);
                    return;
                } catch (ActivityNotFoundException e) {
                    LogUtils.log(TAG, "no crop activity: " + e.getMessage());
                }
            }
            if (isFileReady(params.outputUri)) {
                callback.onPhotoCropped(params.outputUri);
            } else {
                callback.onCropFailed("未找到拍摄的照片");
            }
            return;
        }
        // The file written by the crop app wins; the short-circuit keeps saveResultData from
        // overwriting it.
        if (isFileReady(params.outputUri) || saveResultData(callback.getContext(), data, params)) {
            callback.onPhotoCropped(params.outputUri);
        } else {
            callback.onCropFailed("未找到裁剪后的图片");
        }
    }

    /**
     * 裁剪程序没有写文件时，把返回的位图（return-data）或选中的图片存到 params.outputUri
     */
    private static boolean saveResultData(Context context, Intent data, CropParams params) {
        // Without a result intent there is neither a bitmap nor a URI to save.
        if (data == null) {
            return false;
        }
        File file = new File(params.outputUri.getPath());
        prepareFile(params.outputUri);
        // A returned bitmap is preferred over a content URI when both are present.
        Bitmap bitmap = data.getParcelableExtra("data");
        OutputStream out = null;
        InputStream in = null;
        try {
            if (bitmap != null) {
                out = new FileOutputStream(file);
                // valueOf throws IllegalArgumentException unless outputFormat names a
                // CompressFormat constant such as "JPEG"; that is caught below and gives false.
                return bitmap.compress(Bitmap.CompressFormat.valueOf(params.outputFormat), 100, out);
            }
            // With no bitmap, the content at the returned URI, for example a picked image the
            // picker did not crop, is copied byte for byte.
            if (data.getData() != null) {
                in = context.getContentResolver().openInputStream(data.getData());
                if (in == null) {
                    return false;
                }
                out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                return true;
            }
        } catch (IOException | IllegalArgumentException | SecurityException e) {
            LogUtils.log(TAG, "save crop result failed: " + e.getMessage());
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        // Reached when the intent carries neither a bitmap nor a URI, or when saving threw.
        return false;
    }

    /**
     * Gives false for a null uri, a missing file or a failed delete.
     */
    public static boolean deleteCropFile(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        return file.exists() && file.delete();
    }

    /**
     * Gives null when opening the stream fails; decodeStream also gives null for data it cannot
     * decode.
     */
    public static Bitmap loadBitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            LogUtils.log(TAG, "load bitmap failed: " + e.getMessage());
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean isFileReady(Uri uri) {
        if (uri == null || uri.getPath() == null) {
            return false;
        }
        File file = new File(uri.getPath());
        // An empty file counts as not ready, so a zero-byte output falls back to saveResultData or
        // a failure.
        return file.isFile() && file.length() > 0;
    }

    private static void prepareFile(Uri uri) {
        File dir = new File(uri.getPath()).getParentFile();
        // A failure is only logged; the later write to the file then fails instead.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            LogUtils.log(TAG, "cannot create " + dir);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.log(TAG, "close failed: " + e.getMessage());
            }
        }
    }
}
