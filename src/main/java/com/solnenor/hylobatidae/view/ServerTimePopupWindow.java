/*
 * Lets the user pick a service time slot from up to four days, shown as radio buttons above a grid
 * of slots, and posts the chosen slot on the default EventBus. The constructor shows day 0's
 * slots, and setupViews wires the grid and the day selector and labels each day button.
 * selectedDay is shared between the two listeners. The day listener changes it and reloads the
 * adapter, and the grid listener reads it to find which day's slot list the clicked position
 * belongs to.
 */
package com.solnenor.hylobatidae.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.ServerTime;
import com.solnenor.hylobatidae.adapter.ServerTimeAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ServerTimePopupWindow extends PopupWindow {

    private GridView timeGrid;
    private RadioGroup dayGroup;
    private ServerTimeAdapter adapter;

    /**
     * Index into serverTimes of the day whose slots the grid shows; the constructor needs at least
     * one entry, because it reads entry 0.
     */
    private int selectedDay = 0;
    private ArrayList<ServerTime> serverTimes;

    public ServerTimePopupWindow(Context context, ArrayList<ServerTime> serverTimes) {

        super(LayoutInflater.from(context).inflate(
                R.layout.server_time_popwindow_layout, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        this.serverTimes = serverTimes;
        timeGrid = (GridView) getContentView().findViewById(R.id.gridTime);
        dayGroup = (RadioGroup) getContentView().findViewById(R.id.server_time_title);
        adapter = new ServerTimeAdapter(context);
        timeGrid.setAdapter(adapter);
        adapter.setItems(serverTimes.get(selectedDay).getSpecificInfos());
        setupViews();
    }

    public void setupViews() {
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Returns early when the selected day has no entry, as when the third button is
                // picked but only two days were supplied, and when that day has no slots.
                if (serverTimes.size() <= selectedDay
                        || serverTimes.get(selectedDay).getSpecificInfos().isEmpty())
                    return;
                // A slot is posted only if it still has room, for example maxCount 5 with
                // currentCount 3, and is not flagged as exceeded; otherwise the click does nothing
                // and the popup stays open.
                if (serverTimes.get(selectedDay).getSpecificInfos().get(position).getMaxCount()
                        > serverTimes.get(selectedDay).getSpecificInfos().get(position).getCurrentCount()
                        && !serverTimes.get(selectedDay).getSpecificInfos().get(position).isExceed()) {
                    EventBus.getDefault().post(serverTimes
                            .get(selectedDay).getSpecificInfos().get(position));
                    dismiss();
                }
            }
        });

        dayGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.day1:
                        selectedDay = 0;
                        break;
                    case R.id.day2:
                        selectedDay = 1;
                        break;
                    case R.id.day3:
                        selectedDay = 2;
                        break;
                    case R.id.day4:
                        selectedDay = 3;
                        break;
                    // Unknown ids leave selectedDay unchanged, so the grid is reloaded with the
                    // same day.
                    default:
                        break;
                }
                // If the chosen day has no entry, the grid keeps showing the previous day's slots
                // while selectedDay points past the list, and the guard in the click listener then
                // ignores grid clicks.
                if (serverTimes.size() > selectedDay) {
                    adapter.setItems(serverTimes.get(selectedDay).getSpecificInfos());
                }
            }
        });

        // Button i labels day i, so the group needs at least as many children as serverTimes has
        // entries. A day without slots gets a fixed text, and any other day gets a label built
        // from its month and day.
        for (int i = 0; i < serverTimes.size(); i++) {
            if (serverTimes.get(i).getSpecificInfos().isEmpty()) {
                ((TextView) (dayGroup.getChildAt(i))).setText("无服务");
            } else {
                ((TextView) (dayGroup.getChildAt(i))).setText(serverTimes.get(i).getMonth() + "月" + serverTimes.get(i).getDay() + "日");
            }
        }
    }


}
