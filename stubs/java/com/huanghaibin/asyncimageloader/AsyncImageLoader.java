// Replacement for the huanghaibin AsyncImageLoader library: loads images into ImageViews by
// handing them on to universal-image-loader.
package com.huanghaibin.asyncimageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AsyncImageLoader {

    private static AsyncImageLoader instance;

    private DisplayImageOptions options;

    private AsyncImageLoader() {
    }

    public static synchronized AsyncImageLoader getInstance() {
        if (instance == null) {
            instance = new AsyncImageLoader();
        }
        return instance;
    }

    /**
     * Sets up the loader; universal-image-loader gets its default configuration unless the app has
     * already configured it.
     */
    public void init(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Loads the image at url into imageView in the background.
     */
    public void DisplayImage(String url, ImageView imageView) {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            init(imageView.getContext());
        }
        loader.displayImage(url, imageView, options);
    }
}
