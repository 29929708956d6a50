/*
 * Shows two swipeable pages under a triangle tab indicator: the user's own cards and a card
 * purchase page. initView looks up the pager and the indicator. initControl builds both fragments,
 * adds them to the adapter, and binds the pager and tab titles. initControl reads vp_package and
 * tpi_title, so initView must run first.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.fragment.BuyPackageFragment;
import com.solnenor.hylobatidae.fragment.UserPackageFragment;
import com.solnenor.hylobatidae.fragment.adapter.PackageFragmentAdapter;
import com.solnenor.hylobatidae.view.indicator.TrianglePageIndicator;

import java.util.Arrays;
import java.util.List;

public class PackagePagerActivity extends ToolBarActivity {

    /**
     * Tab titles in page order. Index 0 labels the user fragment and index 1 the buy fragment, so
     * this list and the addFragment calls below must stay in the same order.
     */
    private List<String> titles = Arrays.asList("我的猿卡", "购买猿卡");
    private ViewPager vp_package;

    private TrianglePageIndicator tpi_title;
    private PackageFragmentAdapter adapter;
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的猿卡");
        setControlText("服务点");
        setContentView(R.layout.activity_package_pager);
    }

    @Override
    public void initView() {
        tpi_title = (TrianglePageIndicator) findViewById(R.id.tpi_title);
        vp_package = (ViewPager) findViewById(R.id.vp_package);
    }

    @Override
    public void initControl() {
        user = getSp().getUserInfo();
        UserPackageFragment userPackageFragment = new UserPackageFragment();
        BuyPackageFragment buyPackageFragment = new BuyPackageFragment();
        // The order number and server id reach the user page only when the intent carries a
        // non-empty order number. The server id falls back to 0 when absent.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("orderNumber"))) {
            Bundle bundle = new Bundle();
            bundle.putString("orderNumber", getIntent().getStringExtra("orderNumber"));
            bundle.putInt("serverId", getIntent().getIntExtra("serverId", 0));
            userPackageFragment.setArguments(bundle);
        }
        adapter = new PackageFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(userPackageFragment);
        adapter.addFragment(buyPackageFragment);
        vp_package.setAdapter(adapter);
        tpi_title.setTabItemTitles(titles);
        // Binds the titles to the pager and starts on page 0, the user's own cards.
        tpi_title.setViewPager(vp_package, 0);
    }


}
