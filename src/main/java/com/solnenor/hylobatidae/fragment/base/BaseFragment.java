/*
 * Builds a fragment's view once and hands back the same rootView on later onCreateView calls,
 * detaching it from its old parent first.
 */
package com.solnenor.hylobatidae.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment基类：子类在init()里调用setContentView加载布局，再由initView()查找控件、initData()加载数据。
 * 布局只创建一次，Fragment的视图被销毁后重新显示时复用rootView。
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;

    private LayoutInflater inflater;
    private ViewGroup container;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflater and container are set just before init, so setContentView only works when
        // called from init or later.
        if (rootView == null) {
            this.inflater = inflater;
            this.container = container;
            init();
            initView();
            initData();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * 把布局加载为rootView
     */
    protected void setContentView(int layoutId) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(layoutId, container, false);
    }

    protected abstract void init();

    public abstract void initView();

    public abstract void initData();
}
