/*
 * Adds no behaviour; its pages are only the fragments the caller passes to the inherited
 * addFragment.
 */
package com.solnenor.hylobatidae.fragment.adapter;

import android.support.v4.app.FragmentManager;

/**
 * 我的猿卡、购买猿卡两页
 */
public class PackageFragmentAdapter extends BaseFragmentAdapter {

    public PackageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
