/*
 * Lists the service outlets of the current city, optionally narrowed to one area, in an expandable
 * list built from the parsed response. initControl takes the city from shared preferences: either
 * the saved choice, or the located city with "市" appended. It then queries by the stored area if
 * one is set, or by the whole city. Tapping the city hub fetches that city's areas into a
 * full-screen popup. An area name posted as a String EventBus event resets the hub list and
 * requeries. A child click opens ServerPointDetailActivity with the outlet's uuid and coordinates,
 * and result code 102 switches the city.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.HubAdapter;
import com.solnenor.hylobatidae.adapter.ServerPointAdapter2;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.ServerPoint;
import com.solnenor.hylobatidae.bean.entity.ServerPointWithCity;
import com.solnenor.hylobatidae.bean.parser.ServerPointCityListParser;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.view.CityAreaPopupWindow;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

public class ServerPointActivity extends ToolBarActivity implements View.OnClickListener {

    /**
     * Horizontal hub list that shows the selected area, if any; it is cleared whenever the area or
     * the city changes.
     */
    private HListView hlv_hub;
    private TextView tv_city;
    private TextView tv_area;
    private TextView tv_select_default;
    private View cityHub;
    private ExpandableListView elv_server_point;

    private CityAreaPopupWindow popWindow;
    private HubAdapter adapter;
    private ServerPointAdapter2 pointAdapter;
    /**
     * Current city name, read by every query, so it must be set before any query runs.
     */
    private String city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("服务网点");
        // Registered here and unregistered in onDestroy, so area events arrive only while the
        // activity exists.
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


        popWindow = new CityAreaPopupWindow(this);
        popWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        adapter = new HubAdapter(this);
        hlv_hub.setAdapter(adapter);
        hlv_hub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the hub items change here; no new outlet query is sent.
                adapter.truncateAfter(position);
            }
        });

        pointAdapter = new ServerPointAdapter2(this);
        elv_server_point.setAdapter(pointAdapter);
        elv_server_point.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group index selects the outlet group, and the child index selects the
                // service account within it, from the list last passed to setServerPoints.
                ServerPointWithCity.ServiceAccountsEntity entity = pointAdapter.getServerPoints().get(groupPosition).getServiceAccounts().get(childPosition);
                String accountUuid = entity.getServiceUuid();
                Intent intent = new Intent(ServerPointActivity.this, ServerPointDetailActivity.class);
                intent.putExtra("accountUuid",accountUuid);
                // Coordinates travel as doubles under "long" and "lat", the keys that
                // ServerPointDetailActivity reads.
                intent.putExtra("long", entity.getLongitude());
                intent.putExtra("lat", entity.getLatitude());
                startActivity(intent);
                return true;
            }
        });

        // A saved city wins. Otherwise the located city name gets "市" appended, so a location city
        // X becomes X市.
        if (getSp().isCitySelected()) {
            city = getSp().getString("server_point_city", "深圳");
        } else {
            city = getSp().getLocation().getCity() + "市";
        }

        tv_city.setText(city);
        tv_city.setTextSize(18);
        cityHub.setOnClickListener(this);


        tv_select_default.setText(getSp().getString("server_point_name", "未选择"));
        // With a stored area, the hub shows that area and only it is queried; otherwise the whole
        // city is loaded.
        if(getSp().isAreaSelected()){
            adapter.addItem(getSp().getString("server_point_area",""));
            queryPointByArea(getSp().getString("server_point_area",""));
        }else {
            queryServerPointByCity();
        }

    }


    @Override
    public void onClick(View v) {
        queryArea();
    }

    private void queryArea() {
        showLoading("加载中...");
        getHttpRequest().queryAreas(city, new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    // The result is parsed as a list of area names and handed to the popup
                    // together with the current city; the popup opens only on state 200.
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

    private void queryServerPointByCity() {
        showLoading("加载中...");
        getHttpRequest().queryServerPointsByCity(city, new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    // A whole-city load stores an empty area, replacing any area saved by
                    // queryPointByArea.
                    getSp().put("server_point_area", "");
                    pointAdapter.setServerPoints(new ServerPointCityListParser().parse(baseBean.getResultStr()));
                    tv_area.setText(city + "已开通网点");
                    // City results open with every group expanded, while area results in
                    // queryPointByArea open collapsed.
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
        getHttpRequest().queryServerPointsByArea(city, area, new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    // The area is saved only after a 200 response, and the label below reads it
                    // back, so the label shows this same area.
                    getSp().put("server_point_area", area);
                    pointAdapter.setServerPoints(new ServerPointCityListParser().parse(baseBean.getResultStr()));
                    tv_area.setText(getSp().getString("server_point_area","") + "已开通网点");
                    pointAdapter.expandOrCollapseAll(elv_server_point, false);
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
            }
        });
    }

    public void onEventMainThread(ServerPoint serverPoint) {

    }

    /**
     * The string "default" asks for the whole city, and any other string is taken as an area name.
     * Hub items are cleared first, so at most one area shows after this.
     */
    public void onEventMainThread(String areaName) {
        adapter.clearItems();
        if ("default".equals(areaName)) {
            queryServerPointByCity();
        } else {
            adapter.addItem(areaName);
            queryPointByArea(areaName);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Switches on the result code, not the request code; 102 brings the new city under
        // "nowCity".
        switch (resultCode) {
            case 102:
                // The old area belongs to the previous city, so the hub is emptied before the new
                // city is queried.
                adapter.clearItems();
                city = data.getStringExtra("nowCity");
                // city is assigned first because this query reads the field.
                queryServerPointByCity();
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
