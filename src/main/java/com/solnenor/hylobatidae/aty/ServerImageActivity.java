/*
 * Shows a service's before and after photos on two ViewPager pages with a triangle tab indicator.
 * initControl takes the OrderInfo passed under "order_info" and gives each ServerImageFragment its
 * image under the "image" key. It then binds the indicator to the filled pager.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.fragment.ServerImageFragment;
import com.solnenor.hylobatidae.fragment.adapter.ServerImageFragmentAdapter;
import com.solnenor.hylobatidae.view.indicator.TrianglePageIndicator;

import java.util.Arrays;
import java.util.List;

public class ServerImageActivity extends ToolBarActivity {

    private TrianglePageIndicator tpi_title;
    private ViewPager vp_image;

    private ServerImageFragmentAdapter adapter;
    private OrderInfo orderInfo;
    /**
     * Tab titles by index: 0 is the start-image page and 1 is the end-image page, matching the
     * order in which the fragments are added.
     */
    private List<String> titles = Arrays.asList("服务前照片", "服务后照片");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_image);
        setTitle("服务照片");
    }

    @Override
    public void initView() {
        tpi_title = (TrianglePageIndicator) findViewById(R.id.tpi_title);
        vp_image = (ViewPager) findViewById(R.id.vp_image);
    }

    @Override
    public void initControl() {
        Bundle startBundle = new Bundle();
        Bundle endBundle = new Bundle();
        // The launching intent must carry a serialized OrderInfo under this key.
        orderInfo = (OrderInfo)getIntent().getExtras().getSerializable("order_info");
        startBundle.putString("image", orderInfo.getStartImg());
        endBundle.putString("image", orderInfo.getEndImg());
        adapter = new ServerImageFragmentAdapter(getSupportFragmentManager());
        ServerImageFragment startFragment = new ServerImageFragment();
        ServerImageFragment endFragment = new ServerImageFragment();
        startFragment.setArguments(startBundle);
        endFragment.setArguments(endBundle);
        // The order of adding sets the page order: start photo first, end photo second.
        adapter.addFragment(startFragment);
        adapter.addFragment(endFragment);
        vp_image.setAdapter(adapter);
        tpi_title.setTabItemTitles(titles);
        // Runs after the pager has its adapter and the indicator has its titles; page 0 is
        // selected first.
        tpi_title.setViewPager(vp_image, 0);
    }
}
