/*
 * Lets the user pick a server point account, filtered by city and optionally by area. initControl
 * picks the city, either the stored choice or the stored location. It shows any stored area as the
 * single entry of the horizontal hub list, then loads points for that area or for the whole city.
 * Tapping the city hub fetches the city's areas into a popup. String events handled below reload
 * the list for a chosen area or, for "default", for the whole city, while a new city comes back
 * through onActivityResult with result 102. Tapping a child account stores it in preferences and,
 * when launched with get_server_point, returns result 102 with its uuid before finishing.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.HubAdapter;
import com.solnenor.hylobatidae.adapter.ServerPointAdapter2;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.ServerPoint;
import com.solnenor.hylobatidae.bean.entity.ServerPointWithCity;
import com.solnenor.hylobatidae.bean.entity.UserPackage;
import com.solnenor.hylobatidae.bean.parser.ServerPointCityListParser;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.view.CityAreaPopupWindow;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.HListView;

/***
 * 选择服务点Activity
 */
public class SelectServerPointActivity extends ToolBarActivity implements View.OnClickListener {
    /**
     * Horizontal list that shows the selected area; tapping an entry drops every entry after it.
     */
    private HListView hlv_hub;
    private TextView tv_city, tv_area, tv_select_default;
    private ExpandableListView elv_server_point;
    private CityAreaPopupWindow popWindow;
    private View cityHub;
    /**
     * City used by every query; set in initControl and replaced in onActivityResult.
     */
    private String city;
    private HubAdapter adapter;
    private ServerPointAdapter2 pointAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择网点");
        // Registered here for the String and ServerPoint events below and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_select_server_point);
    }

    @Override
    public void initView() {
        hlv_hub = (HListView) findViewById(R.id.hlv_hub);
        cityHub = findViewById(R.id.city_hub);
        tv_city = (TextView) cityHub.findViewById(R.id.tv_hub);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_select_default = (TextView) findViewById(R.id.tv_select_default);
        elv_server_point = (ExpandableListView) findViewById(R.id.elv_server_point);
    }

    @Override
    public void initControl() {
        // Full-screen popup; queryArea fills it with the city's areas before showing it.
        popWindow = new CityAreaPopupWindow(SelectServerPointActivity.this);
        popWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        popWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        adapter = new HubAdapter(this);
        hlv_hub.setAdapter(adapter);
        hlv_hub.setOnItemClickListener(new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> adapterView, View view, int position, long id) {
                adapter.truncateAfter(position);
            }
        });
        pointAdapter = new ServerPointAdapter2(this);
        elv_server_point.setAdapter(pointAdapter);
        elv_server_point.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                // groupPosition selects the server point list entry, and childPosition selects
                // its service account.
                ServerPointWithCity.ServiceAccountsEntity account = pointAdapter.getServerPoints().get(groupPosition).getServiceAccounts().get(childPosition);
                // Stores the chosen account under the server_point_ keys, which the service item
                // screens read back (for example server_point_uuid). Latitude and longitude go
                // through Double.valueOf, so they must be numeric strings. A null or empty phone
                // is saved as an empty string.
                sp.put("server_point_uuid", account.getServiceUuid());
                sp.put("server_point_name", account.getServiceName());
                sp.put("server_point_latitude", Double.valueOf(account.getLatitude()));
                sp.put("server_point_longitude", Double.valueOf(account.getLongitude()));
                sp.put("server_point_phone", TextUtils.isEmpty(account.getServicePhone()) ? "" : account.getServicePhone());

                // Only callers that passed get_server_point get result 102 with the uuid and a
                // UserPackage event; in every case the screen closes and the click counts as
                // handled.
                if (getIntent().getBooleanExtra("get_server_point", false)) {
                    setResult(102, new Intent().putExtra("server_point_uuid", account.getServiceUuid()));
                    UserPackage up = new UserPackage();
                    EventBus.getDefault().post(up);
                }
                finish();
                return true;
            }
        });
        // Uses the previously selected city, with a default when the key is missing; otherwise the
        // city of the stored location.
        if (getSp().isCitySelected()) {
            city = getSp().getString("server_point_city", "深圳市");
        } else {
            city = getSp().getLocation().getCity();
        }
        tv_city.setText(city);
        tv_city.setTextSize(18);
        cityHub.setOnClickListener(this);
        // Shows the name of the currently stored server point, or a placeholder when none is
        // stored.
        tv_select_default.setText(getSp().getString("server_point_name", "未选择"));
        // With a stored area, the hub shows it and only that area is queried; otherwise the whole
        // city is queried.
        if (getSp().isAreaSelected()) {
            adapter.addItem(getSp().getString("server_point_area", ""));
            queryPointByArea(getSp().getString("server_point_area", ""));
        } else {
            queryServerPointByCity();
        }
    }

    @Override
    public void onClick(View view) {
        queryArea();
    }

    /**
     * Fetches the current city's area names as a JSON string list and shows the popup from the top
     * of the main layout. On another state or a failed request, the popup stays hidden.
     */
    private void queryArea() {
        showLoading("加载中...");
        getHttpRequest().queryAreas(city, new ApiResponseHandler(SelectServerPointActivity.this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    popWindow.setCities(GsonHelper.parseListOf(baseBean.getResultStr(), String.class), city);
                    popWindow.showAtLocation(getMainLayout(), Gravity.TOP, 0, 0);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
            }
        });
    }
    private void queryServerPointByCity(){
        showLoading("加载中...");
        getHttpRequest().queryServerPointsByCity(city, new ApiResponseHandler(SelectServerPointActivity.this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {

                    // Stores an empty area so that the preferences match the city-wide list now
                    // shown.
                    getSp().put("server_point_area", "");
                    pointAdapter.setServerPoints(new ServerPointCityListParser().parse(baseBean.getResultStr()));
                    tv_area.setText(city + "已开通网点");
                    // City-wide lists pass true to expandOrCollapseAll; area lists in
                    // queryPointByArea pass false.
                    pointAdapter.expandOrCollapseAll(elv_server_point, true);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
            }
        });

    }
    private void queryPointByArea(final String area) {
        showLoading("加载中...");
        getHttpRequest().queryServerPointsByArea(city, area, new ApiResponseHandler(SelectServerPointActivity.this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {

                    // The area is stored only after a successful reply; the label then reads it
                    // back from preferences.
                    getSp().put("server_point_area", area);
                    pointAdapter.setServerPoints(new ServerPointCityListParser().parse(baseBean.getResultStr()));
                    tv_area.setText(getSp().getString("server_point_area", "") + "已开通网点");
                    pointAdapter.expandOrCollapseAll(elv_server_point, false);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
            }
        });

    }


    @SuppressWarnings("unused")
    public void onEventMainThread(ServerPoint event) {
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(String event) {
        // "default" reloads the whole city with an empty hub; any other value becomes the only hub
        // entry and is queried as an area.
        adapter.clearItems();
        if ("default".equals(event)) {
            queryServerPointByCity();
        } else {
            adapter.addItem(event);
            queryPointByArea(event);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. For 102, the new city comes in nowCity and is assigned
        // before the query so the reload uses it; it is then saved as server_point_city.
        switch (resultCode) {
            case 102:
                adapter.clearItems();
                city = data.getStringExtra("nowCity");
                queryServerPointByCity();
                getSp().put("server_point_city", city);
                tv_city.setText(city);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
