/*
 * Shows a grid of provinces from ProvinceAdapter and returns the tapped province's area code to
 * the caller. The content layout, the views and the cancel click are bound through ViewInjector
 * annotations. afterViews then wires the adapter and widens the root to the screen width. Picking
 * a province sets result code 100 with the extra "province"; cancel, or any touch no view handles,
 * finishes with no data.
 */
package com.solnenor.hylobatidae.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ProvinceAdapter;
import com.solnenor.hylobatidae.utils.ScreenSize;
import com.dyh.ioc.ViewInjector;
import com.dyh.ioc.annotation.ContentView;
import com.dyh.ioc.annotation.OnClick;
import com.dyh.ioc.annotation.ViewById;

@ContentView(R.layout.activity_select_car_province)
public class SelectCarProvinceActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final int RESULT_CODE = 100;

    @ViewById(R.id.gv_car_province)
    GridView gv_car_province;
    @ViewById(R.id.layout_province_main)
    View layout_main;
    private ProvinceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before afterViews, which reads the injected fields gv_car_province and
        // layout_main.
        ViewInjector.inject(this);
        afterViews();
    }

    protected void afterViews() {
        adapter = new ProvinceAdapter(this);
        gv_car_province.setAdapter(adapter);
        gv_car_province.setOnItemClickListener(this);
        LayoutParams params = layout_main.getLayoutParams();
        // The existing layout params are edited in place before the first layout pass, so the
        // panel spans the screen width.
        params.width = ScreenSize.getScreenWidth(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return super.onTouchEvent(event);
    }

    // 取消
    @OnClick(R.id.tv_car_province_cancel)
    public void clickCancel(View view) {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter maps a grid position to an area code, so the value sent back is the code and
        // not the visible label.
        String provinceAreaCode = adapter.getAreaCode(position);
        Intent intent = new Intent();
        intent.putExtra("province", provinceAreaCode);
        setResult(RESULT_CODE, intent);
        finish();
    }

}
