/*
 * Lists the service items of the stored server point in a single-choice pull-to-refresh list and
 * turns the checked item into a Form for AddFormInfoActivity. If no server point uuid is stored,
 * onCreate first opens SelectServerPointActivity; otherwise it loads at once. A result 102 from
 * the picker sets the new uuid and starts a refresh. queryServer replaces serverList on success
 * and clears it when the reply is empty or the request fails. A Finish event from
 * AddFormInfoActivity closes the screen.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ServerAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Form;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.solnenor.hylobatidae.bean.parser.ServerItemListParser;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.pulltorefresh.PullToRefreshBase;
import com.solnenor.pulltorefresh.PullToRefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/***
 * 选择服务类型Activity
 */
@Deprecated
public class SelectServiceActivity extends ToolBarActivity {

    private PullToRefreshListView rLServer;
    private Button btnSelectNext;

    private ServerAdapter listApt;

    /**
     * Backs listApt; null until the first successful query. Entry i corresponds to list view
     * position i + 1.
     */
    private ArrayList<ServerItem> serverList;

    /*查询条件*/
    private String serverPointId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_service);
        setTitle(getString(R.string.select_service));
        EventBus.getDefault().register(this);
        setControlText("服务点");
        setControlButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startActivityForResult(
                        SelectServiceActivity.this,
                        SelectServerPointActivity.class,
                        new Intent().putExtra("get_server_point", true)
                );
            }
        });
        // rLServer is assigned in initView and must already be set at this point.
        listApt = new ServerAdapter(this);
        rLServer.setAdapter(listApt);
        // An empty stored uuid means no server point has been chosen, so the picker opens instead
        // of a query.
        serverPointId = getSp().getString("server_point_uuid", "");
        if (TextUtils.isEmpty(serverPointId)) {
            ActivityLauncher.startActivityForResult(this, SelectServerPointActivity.class, new Intent().putExtra("get_server_point", true));
        } else {
            initLoadingView();
            queryServer();
        }

    }

    @Override
    public void initView() {
        // Single choice mode lets getCheckedItemPosition identify the row that the next button
        // uses.
        rLServer = (PullToRefreshListView) findViewById(R.id.RLVServer);
        // 设置单选
        rLServer.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // 禁用越界滚动时的刷新
        rLServer.setPullToRefreshOverScrollEnabled(false);

        btnSelectNext = (Button) findViewById(R.id.btnSelectNext);

    }

    @Override
    public void initControl() {
        //设置刷新监听
        rLServer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                queryServer();
            }
        });
        btnSelectNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // INVALID_POSITION means no row is checked, so only a hint is shown. Otherwise the
                // checked position minus 1 indexes serverList; for example, position 3 reads entry
                // 2. With options, the first checked option fills the Form, else the option at
                // index 1, renamed to parent(option); without options, the item itself is used.
                if (rLServer.getListView().getCheckedItemPosition() == ListView.INVALID_POSITION) {
                    ToastUtils.showShortResource(SelectServiceActivity.this, R.string.select_service_tip);
                } else {
                    Form mForm = new Form();
                    boolean hasCheckedOption = false;
                    if (serverList.get(rLServer.getListView().getCheckedItemPosition() - 1).getServerItemOptions().size() != 0) {
                        for (ServerItem item : serverList.get(rLServer.getListView().getCheckedItemPosition() - 1).getServerItemOptions()) {
                            if(item.isChecked()){
                                hasCheckedOption = item.isChecked();
                                mForm.setFormServerItem(item);
                                break;
                            }
                        }
                        if(!hasCheckedOption){
                            ServerItem item = serverList.get(rLServer.getListView().getCheckedItemPosition() - 1).getServerItemOptions().get(1);
                            item.setSelectName(serverList.get(rLServer.getListView().getCheckedItemPosition() - 1).getServerName()+"("+item.getServerName()+")");
                            mForm.setFormServerItem(item);
                        }
                    } else {
                        mForm.setFormServerItem(serverList.get(rLServer.getListView().getCheckedItemPosition() - 1));
                    }

                    ActivityLauncher.startActivityForResult(
                            SelectServiceActivity.this,
                            AddFormInfoActivity.class,
                            new Intent().putExtra("form", mForm)
                    );
                }

            }
        });
    }

    private void queryServer() {
        startLoadingView("正在获取服务项目");
        ((MApplication) this.getApplication()).getApiService().queryServerItems(serverPointId, new ApiResponseHandler(SelectServiceActivity.this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                // The refresh indicator stops on every reply, before the state is checked.
                rLServer.onRefreshComplete();
                if (baseBean.getState() == 200) {
                    // A total of 0 shows a no-data hint and clears any old rows.
                    if (baseBean.getTotal() == 0) {
                        ToastUtils.showShort(SelectServiceActivity.this, "暂无数据");
                        stopLoadingView(msg);
                        clearListData();
                    } else {
                        showContentView();
                        // Choices are cleared before the new items arrive so an old checked
                        // position does not apply to the new list.
                        rLServer.getListView().clearChoices();
                        serverList = new ServerItemListParser().parseList(baseBean.getResultStr());
                        listApt.setItems(serverList);
                    }

                }
            }


            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                rLServer.onRefreshComplete();
                stopLoadingView(getString(R.string.query_error_retry));
                clearListData();
            }
        });
    }

    private void clearListData() {
        // Before the first successful load, serverList is null and there is nothing to clear.
        if (serverList != null) {
            serverList.clear();
            listApt.notifyDataSetChanged();
            rLServer.getListView().clearChoices();
        }
    }

    @Override
    public void onLoadingViewClick() {
        super.onLoadingViewClick();
        // Tapping the loading or error view retries the query.
        queryServer();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // With result 102 the new uuid is kept for queryServer and the list is put into its
        // refreshing state.
        if (requestCode == 101 && resultCode == 102) {
            serverPointId = intent.getStringExtra("server_point_uuid");
            rLServer.setRefreshing(true);

        } else if (requestCode == 101 && TextUtils.isEmpty(serverPointId)) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AddFormInfoActivity.Finish event) {
        finish();
    }

}
