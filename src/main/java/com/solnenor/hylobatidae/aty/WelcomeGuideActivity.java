/*
 * Pages through guide images in a ViewPager with a circle indicator, showing the go-home button
 * only on the last page. afterViews builds one page per entry in GUIDE_DRAWABLES by reusing the
 * welcome layout's image view. It then hands the pages to the adapter and the indicator and
 * registers this activity as the page listener. Pressing the button opens MainActivity and
 * finishes the guide.
 */
package com.solnenor.hylobatidae.aty;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ViewPagerAdapter;
import com.solnenor.hylobatidae.aty.base.IocBaseActivity;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.view.viewflow2.CirclePageIndicator;
import com.dyh.ioc.annotation.ContentView;
import com.dyh.ioc.annotation.OnClick;
import com.dyh.ioc.annotation.ViewById;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_welcome_guide)
public class WelcomeGuideActivity extends IocBaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Array order is page order, and the last entry is the page that reveals the go-home button.
     */
    public static final int[] GUIDE_DRAWABLES = new int[]{R.drawable.welcome_guide_1, R.drawable.welcome_guide_2};

    @ViewById(R.id.vp_welcome_guide)
    ViewPager vp_welcome_guide;

    @ViewById(R.id.viewflow_indic)
    CirclePageIndicator viewflow_indic;

    @ViewById(R.id.btn_go_home)
    Button btn_go_home;

    private List<View> views = new ArrayList<View>();

    @Override
    public void afterViews() {
        getSwipeBackLayout().setEnableGesture(false);
        int length = GUIDE_DRAWABLES.length;
        for (int i = 0; i < length; i++) {
            // Each page is a fresh inflation, so every page has its own ImageView to receive its
            // drawable.
            View view = View.inflate(this, R.layout.activity_welcome, null);
            ImageView iv_welcome = (ImageView) view.findViewById(R.id.iv_welcome);
            iv_welcome.setImageResource(GUIDE_DRAWABLES[i]);
            iv_welcome.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views.add(view);
        }
        vp_welcome_guide.setAdapter(new ViewPagerAdapter(views));
        viewflow_indic.setViewPager(vp_welcome_guide);
        viewflow_indic.setMaxCount(views.size());
        // The listener is registered on the indicator that was bound to the pager just above, not
        // on the pager itself.
        viewflow_indic.setOnPageChangeListener(this);
    }


    @OnClick(R.id.btn_go_home)
    public void clickGoHome(View v) {
        ActivityLauncher.startActivity(this, MainActivity.class);
        finish();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With two drawables the last index is 1, so selecting page 1 shows the button and
        // returning to page 0 hides it. Before any page is selected, the button's visibility comes
        // from the layout.
        if (position == views.size() - 1) {
            btn_go_home.setVisibility(View.VISIBLE);
        } else {
            btn_go_home.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
