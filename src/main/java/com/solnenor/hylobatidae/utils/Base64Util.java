/*
 * Converts a Bitmap to Base64 text via lossless PNG bytes, and decodes such text back into a
 * Bitmap.
 */
package com.solnenor.hylobatidae.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 用于Bitmap与base64编码格式的相互转换
 */

public class Base64Util {
    // 将Bitmap转换成base64字符串
    public static String bitmap2Base64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

            baos.flush();
            baos.close();
        } catch (IOException e) {
            // Returns null when flushing or closing the stream throws.
            return result;
        }
        byte[] bitmapBytes = baos.toByteArray();
        // DEFAULT adds line breaks to the output, which decoding with DEFAULT accepts.
        result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        return result;
    }

    // 将base64字符串转换成Bitmap
    public static Bitmap base642Bitmap(String base64String) {
        byte[] bytes = android.util.Base64.decode(base64String, Base64.DEFAULT);
        // Returns null if the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
