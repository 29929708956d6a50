/*
 * Shows service introduction content as three swipeable fragment pages under a triangle tab
 * indicator. The pager and the indicator are bound in initView and filled and linked in
 * initControl.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.fragment.ServiceMinutiaFragment;
import com.solnenor.hylobatidae.fragment.ServiceProcessFragment;
import com.solnenor.hylobatidae.fragment.VideoFragment;
import com.solnenor.hylobatidae.fragment.adapter.ServiceIntroduceFragmentAdapter;
import com.solnenor.hylobatidae.view.indicator.TrianglePageIndicator;

import java.util.Arrays;
import java.util.List;

public class ServiceIntroducePagerActivity extends ToolBarActivity {
    private TrianglePageIndicator tpi_title;
    private ViewPager vp_service;
    private ServiceIntroduceFragmentAdapter adapter;
    /**
     * Tab titles in the same order as the fragments added in initControl: ordering process,
     * service video, service details.
     */
    private List<String> titles = Arrays.asList("下单流程", "服务视频", "服务细节");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务介绍");
        setContentView(R.layout.activity_service_introduce_pager);
    }


    @Override
    public void initView() {
        tpi_title = (TrianglePageIndicator) findViewById(R.id.tpi_title);
        vp_service = (ViewPager) findViewById(R.id.vp_service);
    }

    @Override
    public void initControl() {
        adapter = new ServiceIntroduceFragmentAdapter(getSupportFragmentManager());
        // The order of adding sets the page positions 0, 1 and 2, and each position must line up
        // with the matching entry in titles.
        adapter.addFragment(new ServiceProcessFragment());
        adapter.addFragment(new VideoFragment());
        adapter.addFragment(new ServiceMinutiaFragment());
        vp_service.setAdapter(adapter);
        tpi_title.setTabItemTitles(titles);
        // Links the indicator to the pager and starts on page 0, the ordering-process tab.
        tpi_title.setViewPager(vp_service, 0);
    }
}
