/*
 * Adds no behaviour; its pages come only from fragments the caller passes to the inherited
 * addFragment.
 */
package com.solnenor.hylobatidae.fragment.adapter;

import android.support.v4.app.FragmentManager;

/**
 * 服务前、服务后照片两页
 */
public class ServerImageFragmentAdapter extends BaseFragmentAdapter {

    public ServerImageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
