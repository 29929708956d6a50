/*
 * Feeds a ViewPager with banner pages that appear to loop. A nonempty list reports
 * Integer.MAX_VALUE pages, and each position maps onto a banner by modulo. Each page is an
 * inflated image row loaded at screen width. Tapping a page opens either a web page or an activity
 * named by the banner.
 */
package com.solnenor.hylobatidae.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.WebActivity;
import com.solnenor.hylobatidae.bean.entity.Banner;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.hylobatidae.utils.ScreenSize;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Banner> banners;

    public BannerPagerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // An empty list reports 0 pages, so instantiateItem never runs and the modulo in its
        // banner lookup never divides by zero.
        if (banners.size() == 0)
            return 0;
        else
            return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The row is inflated without a parent and added to the container by hand. The same view
        // is returned as the page key, which isViewFromObject matches by identity and destroyItem
        // removes.
        View v = LayoutInflater.from(context).inflate(R.layout.item_image, null);
        ImageView imageView = (ImageView) v.findViewById(R.id.iv_item);
        container.addView(v);

        // Example with 3 banners: position 7 gives 7 % 3 = 1, the second banner.
        final Banner banner = banners.get(position % banners.size());
        // The context must be an Activity, because it is cast to get the screen width; the loading
        // drawable serves as both placeholders.
        ImageUtils.displayScaledImage(banner.getImageUrl(), imageView, ScreenSize.getScreenWidth((Activity)context), R.drawable.banner_loading, R.drawable.banner_loading);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null activity name opens the content URL in WebActivity, titled with
                // the app name.
                if (TextUtils.isEmpty(banner.getActivityName())){
                    WebActivity.startWebActivity(context, context.getResources().getString(R.string.app_name), banner.getContentUrl());
                }else {
                    try {
                        // Otherwise the class name is built as the package name plus ".aty." plus
                        // the activity name. Any exception, such as a class that isn't found, is
                        // printed and the tap does nothing.
                        ActivityLauncher.startActivity(context,
                                Class.forName(context.getPackageName() + ".aty." + banner.getActivityName()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
