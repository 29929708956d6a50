/*
 * Shows a full-width popup with a grid of area names and a current-city row, and reports the
 * user's choice through the default EventBus. The constructor inflates the layout, then initViews
 * finds the grid, city row and city label, and setupListeners wires them. setCities must come
 * after construction, because it fills the adapter that setupListeners creates. Picking the first
 * grid cell posts the string "default" and any other cell posts that cell's item; tapping the city
 * row opens SelectCityActivity for a result. Each of these paths dismisses the popup.
 */
package com.solnenor.hylobatidae.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.SelectCityActivity;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.adapter.CityAreaAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CityAreaPopupWindow extends PopupWindow {
    private GridView areaGrid;
    private LinearLayout cityLayout;
    private TextView cityText;
    private CityAreaAdapter adapter;


    public CityAreaPopupWindow(final Context context) {
        super(LayoutInflater.from(context).inflate(
                R.layout.city_area_popwindow, null), LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets taps outside the window
        // dismiss it.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        initViews();
        setupListeners(context);
    }

    private void initViews(){
        areaGrid = (GridView) getContentView().findViewById(R.id.gv_city);
        cityLayout = (LinearLayout) getContentView().findViewById(R.id.ll_city);
        cityText = (TextView) getContentView().findViewById(R.id.tv_city);
    }

    private void setupListeners(final Context context){
        adapter = new CityAreaAdapter(context);
        areaGrid.setAdapter(adapter);
        areaGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 gets the fixed "default" event, so the adapter's list must line up
                // with grid positions for the other cells.
                if (position == 0)
                    EventBus.getDefault().post("default");
                else
                    EventBus.getDefault().post(adapter.getItems().get(position));
                CityAreaPopupWindow.this.dismiss();
            }
        });
        cityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SelectCityActivity.class);
                ((ToolBarActivity) context).startActivityForResult(intent, 101);
                CityAreaPopupWindow.this.dismiss();
            }
        });
        // Tapping any part of the content that no child handles closes the popup.
        getContentView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CityAreaPopupWindow.this.dismiss();
            }
        });
    }

    public void setCities(List<String> cities, String mCity) {
        // Clearing first makes repeated calls replace the list rather than append to it, and the
        // current city is set on the adapter before the items arrive.
        adapter.clearItems();
        adapter.setCurrentCity(mCity);
        adapter.addItems(cities);
        cityText.setText(mCity);
    }
}
