/*
 * Lists ServerTime.SpecificInfos slots, each row showing an hour range and a booking state,
 * coloured gray when full and blue when open. An empty list still yields one row holding a fixed
 * message, and getCount, getItem and getView all handle that case.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.ServerTime;

public class ServerTimeAdapter extends BaseListAdapter<ServerTime.SpecificInfos>{

	public ServerTimeAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		return items.size() == 0 ? 1 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// For the placeholder row, the position itself (0) stands in as the item.
		return items.size() == 0 ? position : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on each call, whatever convertView holds.
		View view = inflater.inflate(R.layout.grid_list_server_time_item, null);
		TextView timeText = (TextView) view.findViewById(R.id.TVServerTime);
		TextView serverState = (TextView) view.findViewById(R.id.TVServerState);
		
		if (items.size() == 0) {
			timeText.setText("无可预约时间");
		} else {
			ServerTime.SpecificInfos serverTime = items.get(position);
			// Only the start hour is zero-padded: start 8 and end 12 give "08:00 -12:00", while an
			// end hour of 9 stays "9".
			if (serverTime.getStartHour() < 10) {
				timeText.setText("0"+serverTime.getStartHour() + ":00 -" + serverTime.getEndHour() + ":00");
			} else {
				timeText.setText(serverTime.getStartHour() + ":00 -" + serverTime.getEndHour() + ":00");
			}

			if (serverTime.isExceed()) {
				serverState.setText(R.string.full_reserve);
				timeText.setTextColor(context.getResources().getColor(R.color.text_gray));
				serverState.setTextColor(context.getResources().getColor(R.color.text_gray));
			} else if (!(serverTime.getMaxCount() > serverTime
					.getCurrentCount()) || !(serverTime.getMaxCount() > 0)) {
				serverState.setText(R.string.full_reserve);
				timeText.setTextColor(context.getResources().getColor(R.color.text_gray));
				serverState.setTextColor(context.getResources().getColor(R.color.text_gray));
			} else {
				serverState.setText(R.string.reserve);
				timeText.setTextColor(context.getResources().getColor(R.color.radio_blue));
				serverState.setTextColor(context.getResources().getColor(R.color.radio_blue));
			}
		}
		return view;
	}
}
