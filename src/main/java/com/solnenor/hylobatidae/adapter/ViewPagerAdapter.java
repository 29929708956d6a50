/*
 * Serves a fixed list of prebuilt views as ViewPager pages. It adds a page's view to the pager
 * when the page is needed and removes it when the pager releases it.
 */
package com.solnenor.hylobatidae.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    List<View> views;
    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public void destroyItem(View view, int i, Object o) {
        ((ViewPager)view).removeView(views.get(i));
    }

    @Override
    public Object instantiateItem(View view, int i) {
        // The view itself is the page key, which isViewFromObject compares by identity.
        View v= views.get(i);
        ((ViewPager)view).addView(v);
        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
