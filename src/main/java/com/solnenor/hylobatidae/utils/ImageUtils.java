package com.solnenor.hylobatidae.utils;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.app.MApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class ImageUtils {

    public static ImageLoader getImageLoader() {
        return MApplication.getImageLoader();
    }

    /**
     * 获取显示图片的缺省设置
     */
    private static DisplayImageOptions.Builder getDefaultDisplayOptionsBuilder(int loading, int fail) {
        // showImageOnFail always gets fail, even 0. The loading placeholder is set only for a
        // non-zero loading id, and the empty-URI image only for a non-zero fail id, which it
        // reuses.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().showImageOnFail(fail) //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(100));
        if (loading != 0) {
            builder.showImageOnLoading(loading);
        }
        if (fail != 0) {
            builder.showImageForEmptyUri(fail);
        }
        return builder;
    }

    /**
     * Same caching and fade as the builder above, but with no placeholder images at all.
     */
    private static DisplayImageOptions.Builder getDefaultDisplayOptionsBuilder() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)//设置下载的图片是否缓存在内存中
                .cacheOnDisc(true)//设置下载的图片是否缓存在SD卡中
                .displayer(new FadeInBitmapDisplayer(100));
    }

    /**
     * 获取显示图片的缺省设置
     */
    public static DisplayImageOptions getDefaultDisplayOptions(int loading, int fail) {
        return getDefaultDisplayOptionsBuilder(loading, fail).build();
    }

    /**
     * 获取显示图片的缺省设置
     */
    public static DisplayImageOptions getDefaultDisplayOptions() {
        return getDefaultDisplayOptionsBuilder().build();
    }

    /**
     * 获取适配显示用的图片设置
     *
     * @param loading 加载时的默认图
     * @param fail    错误时的默认图
     */
    public static DisplayImageOptions getAdaptiveDisplayOptions(int loading, int fail) {
        // Builds exactly the same options as getDefaultDisplayOptions(loading, fail).
        return getDefaultDisplayOptionsBuilder(loading, fail).build();
    }

    /**
     * 加载头像
     *
     * @param url       本地路径或http地址
     * @param imageView
     */
    public static void loadAvatar(String url, final ImageView imageView) {

        String uri = url.startsWith("http") ? url : "file://" + url;
        // loadImage is not given imageView, so the bitmap is set by hand in onLoadingComplete.
        // Failure and cancel leave the view as it was.
        ImageUtils.getImageLoader().loadImage(uri, ImageUtils.getDefaultDisplayOptions(0, R.drawable.head_default), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

    /**
     * 加载图片
     *
     * @param url
     * @param imageView
     * @param loadingId
     * @param errorId
     */
    public static void displayImage(String url, ImageView imageView, int loadingId, int errorId) {
        ImageUtils.getImageLoader().displayImage(url, imageView, ImageUtils.getDefaultDisplayOptions(loadingId, errorId));
    }

    /**
     * 加载图片
     *
     * @param url
     * @param imageView
     */
    public static void displayImageDefault(String url, ImageView imageView) {
        ImageUtils.getImageLoader().displayImage(url, imageView, ImageUtils.getDefaultDisplayOptions());
    }

    public static void loadSdImage(String url, ImageView imageView) {
        ImageUtils.getImageLoader().displayImage("file://" + url, imageView);
    }

    /**
     * 带有适配、兼容处理的图片显示方法
     *
     * @param url         加载的图片地址，非http://或https://开头的地址会被当作本地路径并添加file://
     * @param coverWidget 对其进行适配的控件视图
     * @param showWidth   限制显示的范围
     */
    public static void loadAdaptiveImage(String url, final ImageView coverWidget,
                                         final int showWidth) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) { // 如果不是http://或https://协议头
            url = "file://" + url;
        }
        // With ids of 0 no placeholders are shown. The view is untouched until the bitmap arrives;
        // it is then resized and filled.
        ImageUtils.getImageLoader().loadImage(url, ImageUtils.getAdaptiveDisplayOptions(0, 0),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // 进行图片适配
                        ImageView cover = imageViewAdapt(coverWidget,
                                showWidth, loadedImage);
                        // 显示到ui
                        cover.setImageBitmap(loadedImage);
                    }
                });
    }

    /**
     * 带有适配、兼容处理的图片显示方法
     *
     * @param url         加载的图片地址，非http://或https://开头的地址会被当作本地路径并添加file://
     * @param coverWidget 对其进行适配的控件视图
     * @param showWidth   限制显示的范围
     * @param loadingId   图片加载时显示的图片ID
     * @param failId      图片加载失败时显示的图片ID
     */
    public static void displayScaledImage(String url, final ImageView coverWidget,
                                         final int showWidth, int loadingId, int failId) {
        if (!url.startsWith("http://") && !url.startsWith("https://")) { // 如果不是http://或https://协议头
            url = "file://" + url;
        }
        // displayImage binds coverWidget, so the placeholders show and the loader sets the bitmap
        // itself. The listener then resizes the view and sets the same bitmap again.
        ImageUtils.getImageLoader().displayImage(url, coverWidget,
                ImageUtils.getDefaultDisplayOptions(loadingId, failId),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // 进行图片适配
                        ImageView cover = imageViewAdapt(coverWidget,
                                showWidth, loadedImage);
                        // 显示到ui
                        cover.setImageBitmap(loadedImage);
                    }
                });
    }

    // 按显示宽度等比调整控件高度
    public static ImageView imageViewAdapt(ImageView imageWidget,
                                           int maxShowWidth, Bitmap loadedImage) {
        // 获取cover的布局参数
        ViewGroup.LayoutParams layoutParams = imageWidget.getLayoutParams();

        // 图片适配，然后显示
        int realWidth = loadedImage.getWidth();
        int realHeight = loadedImage.getHeight();
        // Height scales with the width ratio, e.g. a 540×300 bitmap shown at 1080 px gives 1080 /
        // 540 × 300 = 600, and the cast truncates any fraction. Width is forced to maxShowWidth,
        // and the same view is returned.
        double curShowHeight = (double) maxShowWidth / realWidth * realHeight;
        layoutParams.height = (int) curShowHeight;
        layoutParams.width = maxShowWidth;
        imageWidget.setLayoutParams(layoutParams);

        return imageWidget;
    }

}
