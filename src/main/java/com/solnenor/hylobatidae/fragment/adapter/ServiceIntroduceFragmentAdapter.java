/*
 * Adds no behaviour; its pages come only from fragments the caller passes to the inherited
 * addFragment.
 */
package com.solnenor.hylobatidae.fragment.adapter;

import android.support.v4.app.FragmentManager;

/**
 * 下单流程、服务视频、服务细节三页
 */
public class ServiceIntroduceFragmentAdapter extends BaseFragmentAdapter {

    public ServiceIntroduceFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
}
