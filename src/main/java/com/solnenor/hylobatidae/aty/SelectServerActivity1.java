/*
 * Shows the service items of the current server point as one flat list of category header rows and
 * ordinary items, next to a category list that follows the scrolling. requestData fetches the
 * categories for the server point uuid stored in preferences and fills both adapters. Tapping a
 * category jumps the item list to that category's header. Scrolling the item list highlights the
 * matching category unless the isClick flag is set. Tapping an ordinary item builds a Form and
 * opens AddFormInfoActivity, and the toolbar control opens SelectServerPointActivity to change the
 * server point, after which the data is reloaded. An EventBus Finish event from
 * AddFormInfoActivity closes this screen.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ServerCategoryAdapter;
import com.solnenor.hylobatidae.adapter.ServerItemAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Form;
import com.solnenor.hylobatidae.bean.entity.ServerCategory;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.solnenor.hylobatidae.bean.entity.ServerItemAll;
import com.solnenor.hylobatidae.bean.parser.ServerItemAllListParser;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectServerActivity1 extends ToolBarActivity implements ServerItemAdapter.OnScrollListener {


    private ListView lv_server_category;
    private ListView lv_server_item;

    private ServerCategoryAdapter categoryAdapter;
    private String serverPointId;
    /**
     * Holds header rows (category 1) and ordinary items (category 0) in one list; ServerCategory
     * positions are indexes into this list.
     */
    ServerItemAdapter adapter;
    /**
     * Set by a category tap and cleared on each scroll callback of the item list; while it is
     * true, onScroll leaves the category list alone.
     */
    private boolean isClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_server_1);
        setTitle("选择服务项目");
        setControlText("服务点");
        // Passes get_server_point so that the picker returns its choice as result 102 instead of
        // only finishing.
        setControlButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityLauncher.startActivityForResult(
                        SelectServerActivity1.this,
                        SelectServerPointActivity.class,
                        new Intent().putExtra("get_server_point", true)
                );
            }

        });
    }

    @Override
    public void initView() {
        // Registration is needed for the Finish event handler below and is undone in onDestroy.
        EventBus.getDefault().register(this);
        lv_server_category = (ListView) findViewById(R.id.lv_server_category);
        lv_server_item = (ListView) findViewById(R.id.lv_server_item);
    }

    @Override
    public void initControl() {
        // initData must run first, because the listeners below read adapter and categoryAdapter,
        // which it creates.
        initData();
        lv_server_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Only rows with category 0 react, so the header rows built in requestData are
            // ignored. If the item has options, the first checked option goes into the Form. If
            // none is checked, the option at index 1 is used, so the list must hold at least two
            // options, and its select name becomes the parent name with the option name in
            // brackets: item A with option B gives A(B). An item without options goes into the
            // Form as it is.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //执行添加
                if (adapter.getItems().get(i).getCategory() == 0) {
                    ServerItem item = adapter.getItems().get(i);
                    Form mForm = new Form();
                    boolean hasCheckedOption = false;
                    if (item.getServerItemOptions().size() != 0) {
                        for (ServerItem serverItem : item.getServerItemOptions()) {
                            if (serverItem.isChecked()) {
                                hasCheckedOption = serverItem.isChecked();
                                mForm.setFormServerItem(serverItem);
                                break;
                            }
                        }
                        if (!hasCheckedOption) {
                            ServerItem serverItem = item.getServerItemOptions().get(1);
                            serverItem.setSelectName(item.getServerName() + "(" + serverItem.getServerName() + ")");
                            mForm.setFormServerItem(serverItem);
                        }
                    } else {
                        mForm.setFormServerItem(item);
                    }
                    ActivityLauncher.startActivityForResult(
                            SelectServerActivity1.this,
                            AddFormInfoActivity.class,
                            new Intent().putExtra("form", mForm)
                    );
                }

            }
        });
        lv_server_item.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(final AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Every scroll clears the category-tap flag and passes the top visible row to the
                // adapter.
                isClick = false;
                adapter.setFirstVisibleItem(firstVisibleItem);
            }
        });
        lv_server_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Jumps to the header row stored for the category; for example, a category whose
                // position is 4 brings row 4 to the top.
                isClick = true;
                lv_server_item.setSelection( categoryAdapter.getItems().get(i).getPosition());
            }
        });
    }

    private void initData() {
        // Both adapters must exist before requestData so the response can fill them; the activity
        // also receives the item adapter's scroll callbacks.
        categoryAdapter = new ServerCategoryAdapter(this);
        adapter = new ServerItemAdapter(this);
        adapter.setOnScrollListener(this);
        lv_server_category.setAdapter(categoryAdapter);
        lv_server_item.setAdapter(adapter);
        // This adapter-level listener opens the detail screen with the item's id and name; it is
        // separate from the row click handled in initControl.
        adapter.setOnItemClickListener(adapter.new ItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                ServerItem item = adapter.getItems().get(position);
                Intent intent = new Intent(SelectServerActivity1.this, ServerDetailActivity.class);
                intent.putExtra("serverId", item.getServerId());
                intent.putExtra("serverName", item.getServerName());
                startActivity(intent);
            }
        });
        requestData();
    }

    private void requestData() {
        // The server point uuid is read from preferences, where SelectServerPointActivity stores
        // the pick, with an empty string as the default.
        showLoading("正在请求数据...");
        ((MApplication) this.getApplication()).getApiService().queryServerCategories(getSp().getString("server_point_uuid", ""), new ApiResponseHandler(SelectServerActivity1.this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                // Only state 200 replaces the data; any other state leaves both lists as they
                // were.
                if (baseBean.getState() == 200) {
                    adapter.clearItems();
                    categoryAdapter.clearItems();
                    List<ServerItemAll> resultList = new ServerItemAllListParser().parse(baseBean.getResultStr());
                    // Each category takes one header row plus its items, so categoryStart grows by
                    // size + 1. With categories of 3 and 2 items, the headers sit at 0 and 4, and
                    // the items at 1–3 and 5–6.
                    int categoryStart = 0;
                    for (int j = 0; j < resultList.size(); j++) {
                        List<ServerItem> serverItems = resultList.get(j).getServeritem();
                        ServerCategory category = new ServerCategory();
                        category.setPosition(categoryStart);
                        category.setServiceTypeName(resultList.get(j).getServiceTypeName());
                        categoryStart = categoryStart + serverItems.size() + 1;
                        categoryAdapter.addItemQuietly(category, false);

                        // Synthetic header row: category 1 marks it as a header, its position
                        // holds the category index j, and its name is the category name.
                        ServerItem item = new ServerItem();
                        item.setPosition(j);
                        item.setCategory(1);
                        item.setServerName(category.getServiceTypeName());
                        // Items are added quietly, and both adapters are notified once after the
                        // loop.
                        adapter.addItemQuietly(item, false);
                        adapter.addItemsQuietly(serverItems, false);
                    }
                    adapter.notifyDataSetChanged();
                    categoryAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
                ToastUtils.showShort(SelectServerActivity1.this, "服务器连接失败");
            }
        });
    }

    @Override
    public void onScroll(final int position, final int firstVisibleItem) {
        // position is the category index reported by the item adapter; that category row is
        // checked and scrolled into view.
        if(!isClick) {
            lv_server_category.setItemChecked(position, true);
            lv_server_category.setSelection(position);
            isClick = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result 102 comes back from a server point pick; requestData then reloads using the uuid
        // the picker stored in preferences.
        if (requestCode == 101 && resultCode == 102) {
            serverPointId = intent.getStringExtra("server_point_uuid");
            requestData();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears both adapters and unregisters from EventBus, matching the registration in
        // initView.
        adapter.clearItems();
        categoryAdapter.clearItems();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(AddFormInfoActivity.Finish event) {
        finish();
    }
}
