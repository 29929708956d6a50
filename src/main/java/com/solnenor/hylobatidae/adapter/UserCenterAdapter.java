/*
 * Shows the user-centre menu in two row layouts. Category 1 items get a detailed row with icon,
 * title, data and hint; all others get a simple row with icon and title. Icons are resolved by
 * resource name at bind time. setFirstItemData changes the first item's data and redraws the list,
 * so that value can be updated after the list is filled.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.UserCenter;

public class UserCenterAdapter extends BaseListAdapter<UserCenter> {

	public UserCenterAdapter(Context context) {
		super(context);
	}

    public void setFirstItemData(String balanceText) {
        // Requires a non-empty list; index 0 is changed in place and notifyDataSetChanged redraws
        // the rows.
        items.get(0).setData(balanceText);
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SimpleItemHolder simpleHolder = null;
		DetailItemHolder detailHolder = null;

		int viewType = getItemViewType(position);

		// A row is inflated on every call and no tag is stored, so each bind builds a fresh holder
		// for its type.
		switch (viewType) {
		case 0:
			convertView = inflater.inflate(R.layout.adapter_user_center_c1,null);
			detailHolder = new DetailItemHolder(convertView);
			break;
		case 1:
			convertView = inflater.inflate(R.layout.adapter_user_center_c2,null);
			simpleHolder = new SimpleItemHolder(convertView);
			break;
		}

		UserCenter item = items.get(position);

		switch (viewType) {
		case 0:
			// getIdentifier with a null type and package needs the full "package:type/entry" name
			// in getItemIcon, and returns 0 when no resource matches.
			detailHolder.icon.setImageResource(context.getResources().getIdentifier(item.getItemIcon(), null, null));
			detailHolder.titleText.setText(item.getTitle());
			detailHolder.dataText.setText(item.getData());
			detailHolder.hintText.setText(item.getHint());
			break;
		case 1:
			simpleHolder.icon.setImageResource(context.getResources().getIdentifier(item.getItemIcon(), null, null));
			simpleHolder.titleText.setText(item.getTitle());
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int pos) {
		// Category 1 gives type 0 and any other category gives type 1, matching the two layouts
		// and getViewTypeCount.
		return items.get(pos).getCategory() == 1 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	class DetailItemHolder {
		ImageView icon;
		TextView titleText;
		TextView dataText;
		TextView hintText;

		public DetailItemHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.iv_icon);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			dataText = (TextView) view.findViewById(R.id.tv_data);
			hintText = (TextView) view.findViewById(R.id.tv_hint);
		}
	}

	class SimpleItemHolder {
		ImageView icon;
		TextView titleText;

		public SimpleItemHolder(View view) {
			icon = (ImageView) view.findViewById(R.id.iv_icon);
			titleText = (TextView) view.findViewById(R.id.tv_title);
		}
	}
}
