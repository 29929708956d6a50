/*
 * Lists the signed-in user's orders in a pull to refresh list. Orders load on create, on each
 * pull, and on a tap of the loading view after an error. Order and payment events from the
 * EventBus put the list into its refreshing state; the activity registers in onCreate and
 * unregisters in onDestroy. Tapping a row opens the order detail screen with that order's number.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.OrderAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.AliPayInfo;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.OrderBean;
import com.solnenor.hylobatidae.bean.entity.OrderInfo;
import com.solnenor.hylobatidae.bean.parser.OrderListParser;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.pulltorefresh.PullToRefreshBase;
import com.solnenor.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class MyFromsActivity extends ToolBarActivity {

	private PullToRefreshListView rlFrom;


    /**
     * Built in onCreate with the user's uuid and the list view; its items are replaced on each
     * successful load.
     */
    private OrderAdapter fromsApt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myforms);
        // Pairs with the unregister in onDestroy; the two onEventMainThread methods receive events
        // only in between.
        EventBus.getDefault().register(this);
		setTitle(getString(R.string.form));
        // rlFrom is read here, so it must already be bound by initView.
        fromsApt = new OrderAdapter(this,getSp().getUserInfo().getUuid(),rlFrom);
        rlFrom.setAdapter(fromsApt);

        startLoadingView("正在获取订单列表...");
		getUserOrderList();
	}

    /**
     * By the EventBus onEventMainThread naming these run on the main thread, so the list view can
     * be changed directly.
     */
    public void onEventMainThread(OrderInfo info){
        rlFrom.setRefreshing(true);
    }

    public void onEventMainThread(AliPayInfo info){
        rlFrom.setRefreshing(true);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        rlFrom = (PullToRefreshListView) findViewById(R.id.rlFroms);
        rlFrom.setPullToRefreshOverScrollEnabled(false);
    }
    /**
     * Last parsed order list; it is not changed when the total is 0.
     */
    private ArrayList<OrderBean> userOrders;

	@Override
    public void initControl() {
        // The click position is shifted down by one before the adapter lookup, so position 1 reads
        // order 0.
        rlFrom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //点击查看订单详情
				ActivityLauncher.startActivityWithString(MyFromsActivity.this, OrderDetailActivity.class, "orderNum",
                        fromsApt.getOrderInfoAt(position - 1).getOrderNumber());
			}
		});

        // Each pull reloads the whole list through getUserOrderList.
        rlFrom.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                getUserOrderList();
            }
        });
	}



    private void getUserOrderList(){
        ((MApplication)getApplication()).getApiService().getUserOrders(getSp().getUserInfo().getUuid(),
                new ApiResponseHandler(this) {
                    @Override
                    public void onResult(BaseBean result, String msg) {
                        super.onResult(result, msg);
                        // The refresh indicator is closed first, whatever the state turns out to
                        // be.
                        rlFrom.onRefreshComplete();
                        if (result.getState() == 200) {
                            // A total of 0 shows a toast and empties the list, so orders gone
                            // since the last load are not left in it.
                            if (result.getTotal() == 0) {
                                ToastUtils.showLong(MyFromsActivity.this, "您还没有下过订单");
                                fromsApt.setItems(new ArrayList<OrderBean>());
                            } else {
                                // The content view replaces the loading view only when there are
                                // orders to show.
                                showContentView();
                                userOrders = new OrderListParser().parse(result.getResultStr());
                                fromsApt.setItems(userOrders);
                            }
                        } else {
                            // A state other than 200 shows the server message and leaves the retry
                            // text in the loading view.
                            ToastUtils.showLong(MyFromsActivity.this, msg);
                            stopLoadingView(getString(R.string.query_error_retry));
                        }


                    }

                    @Override
                    public void onRequestFailed() {
                        super.onRequestFailed();
                        // A failed request also leaves the retry text; onLoadingViewClick below
                        // loads again.
                        stopLoadingView(getString(R.string.query_error_retry));

                    }
                });
    }

    /**
     * Public way to put the list into its refreshing state, as the event handlers do.
     */
    public void refreshListView(){
        rlFrom.setRefreshing(true);
    }

    @Override
    public void onLoadingViewClick(){
        super.onLoadingViewClick();
        getUserOrderList();
    }
}
