/*
 * Shows the service process as a ViewPager of images, paired with a horizontal HListView hub of
 * step titles. initData seeds the hub with the first title, links hub taps to pager positions and
 * tracks page changes. It then requests the image URL list through getServiceProcess and builds
 * the pager adapter from it. currentPage holds the last selected page, so onPageSelected can tell
 * a forward move from a backward one and grow or trim the hub accordingly.
 */
package com.solnenor.hylobatidae.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.HubAdapter;
import com.solnenor.hylobatidae.adapter.ImagePagerAdapter;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.fragment.base.BaseFragment;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 服务流程
 */
public class ServiceProcessFragment extends BaseFragment {

    private ViewPager vp_service;
    private HListView hlv_hub;
    private HubAdapter adapter;
    /**
     * There is one title per step. onPageSelected adds titles.get(position) only for the first four
     * pages; further pages add no step.
     */
    private List<String> titles = Arrays.asList("选择网点", "选择服务", "填写信息", "完成服务");

    /**
     * Starts at 0, the pager's first page, matching the single title seeded in initData.
     */
    private int currentPage = 0;

    @Override
    protected void init() {
        setContentView(R.layout.fragment_service_process);
    }

    @Override
    public void initView() {
        vp_service = (ViewPager) rootView.findViewById(R.id.vp_service);
        hlv_hub = (HListView) rootView.findViewById(R.id.hlv_hub);
    }

    @Override
    public void initData() {
        adapter = new HubAdapter(getActivity());
        adapter.addItem(titles.get(0));
        hlv_hub.setAdapter(adapter);
        hlv_hub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Hub item i selects page i. The resulting onPageSelected call trims the hub when
                // that page is behind currentPage.
                vp_service.setCurrentItem(position);
            }
        });
        vp_service.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // A forward move appends just the new page's title, if it has one. The hub stays in
                // step because swipes advance one page at a time, and hub clicks only reach pages
                // already listed.
                if (position != currentPage) {
                    // Example: moving from page 1 to 2 appends titles.get(2), the third step.
                    // Moving from page 3 to 4 fails the size check, since 4 is not below the size
                    // of 4, so titles.get is never called past its end.
                    if (position > currentPage && position < titles.size()) {
                        adapter.addItem(titles.get(position));//下一个标签
                    } else if (position < currentPage) {
                        adapter.truncateAfter(position);
                    }
                }
                // The update and the redraw run on every selection, including a reselect of the
                // current page.
                currentPage = position;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        requestServiceProcess();
    }

    /**
     * Public, so it can be called again. Each call makes a new request, and its response replaces
     * the pager adapter.
     */
    public void requestServiceProcess() {
        ((BaseActivity) getActivity()).getHttpRequest().getServiceProcess(
                new ApiResponseHandler((BaseActivity) getActivity()) {
                    @Override
                    public void onResult(BaseBean baseBean, String message) {
                        super.onResult(baseBean, message);
                        // The page count comes from the server list. Pages past the fourth add no
                        // step to the hub.
                        List<String> urls = GsonHelper.parseListOf(
                                baseBean.getResultStr(), String.class);
                        // The pager has no pages until this first sets an adapter.
                        vp_service.setAdapter(new ImagePagerAdapter(getActivity(), urls));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                    }
                });
    }

}
