/*
 * Lets the user pick a service city. The choice is either the current location city shown in the
 * top row or a city from a list loaded from the server. Both choices return result code 102 with
 * the city name in the extra "nowCity" and then finish. The location row starts checked, and the
 * list is filled by replacing ServerPointAdapter's items with the parsed names.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ServerPointAdapter;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.view.ChoiceCityLinearLayout;

/**
 * 选择城市Activity
 */
public class SelectCityActivity extends ToolBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ChoiceCityLinearLayout llDefaultLoc;
    private TextView tv_loc_city;
    private ListView lv_city;

    private ServerPointAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        // Runs after setContentView because it writes into tv_loc_city, which initView binds.
        initViewData();
    }

    @Override
    public void initView() {
        llDefaultLoc = (ChoiceCityLinearLayout) findViewById(R.id.llDefaultLoc);
        llDefaultLoc.setChecked(true);
        tv_loc_city = (TextView) findViewById(R.id.tv_loc_city);
        lv_city = (ListView) findViewById(R.id.lv_city);
    }

    @Override
    public void initControl() {
        llDefaultLoc.setOnClickListener(this);
        lv_city.setOnItemClickListener(this);

        adapter = new ServerPointAdapter(this);
        lv_city.setAdapter(adapter);
    }

    private void initViewData() {
        setTitle("服务城市");
        // The location city comes from the stored preferences, not from a new location lookup.
        tv_loc_city.setText(getSp().getLocation().getCity());

        getCityListData();

    }

    private void getCityListData() {
        showLoading("加载中...");
        getHttpRequest().listCities(new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                if (baseBean.getState() == 200) {
                    // The result string is parsed as a JSON list of city-name strings; on any
                    // other state the list stays as it was.
                    adapter.replaceItems(GsonHelper.parseListOf(baseBean.getResultStr(), String.class));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDefaultLoc:
                llDefaultLoc.setChecked(true);
                // Unchecks the list row before returning, so only the location row reads as
                // chosen.
                lv_city.setItemChecked(lv_city.getCheckedItemPosition(), false);
                lv_city.clearChoices();
                setResult(102, new Intent().putExtra("nowCity", tv_loc_city.getText().toString()));
                finish();
                break;
            default:
                break;
        }
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns the city name at the tapped position in the adapter's items.
        setResult(102, new Intent().putExtra("nowCity", adapter.getItems().get(position)));
        finish();
    }
}
