/*
 * Shows the car colors from the car_color string array as a full-width grid and returns the tapped
 * one to the caller. A tap sets result code 111 with the color in the extra "carColor" and
 * finishes. The cancel view, and any touch that no child view consumes, finish without data.
 */
package com.solnenor.hylobatidae.aty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.utils.ScreenSize;

public class SelectCarColorActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final int COLOR_RESULT_CODE = 111;
    private GridView colorList;
    private String[] colors;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_color);
        initView();

        colors = getResources().getStringArray(R.array.car_color);
        colorList.setAdapter(new ArrayAdapter<String>(this, R.layout.list_car_color_item, colors));
    }

    /**
     * 初始化
     */
    private void initView() {
        View mainLayout = findViewById(R.id.layout_color_main);
        LayoutParams layoutParams = mainLayout.getLayoutParams();
        // The root is stretched to the screen width by editing its existing layout params before
        // the first layout pass.
        layoutParams.width = ScreenSize.getScreenWidth(this);

        colorList = (GridView) findViewById(R.id.car_color_list);
        colorList.setOnItemClickListener(this);
        findViewById(R.id.tv_car_color_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /* (non-Javadoc)
     * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is built from this same array, so the grid position indexes it directly.
        String color = colors[position];

        Intent intent = new Intent();
        intent.putExtra("carColor", color);
        setResult(COLOR_RESULT_CODE, intent);
        finish();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent only gets touches that no view handled, such as those outside the
        // grid, so those touches dismiss the screen.
        finish();
        return super.onTouchEvent(event);
    }
}
