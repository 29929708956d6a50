/*
 * Binds UserAddress records to rows that show contact name, phone and address, using the inherited
 * items list, inflater and context. getView inflates a row only when no recycled view is passed
 * in. It keeps the row's three TextViews in an AddressViewHolder stored as the view's tag, then
 * rewrites text and colours on every call, so a reused row never keeps values from its previous
 * position.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.UserAddress;

public class AddressAdapter extends BaseListAdapter<UserAddress> {

	public AddressAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AddressViewHolder holder;
		// A recycled row already carries its holder in the tag, so findViewById runs only once per
		// inflated row.
		if (convertView == null) {
			holder = new AddressViewHolder();
			convertView = inflater.inflate(R.layout.list_user_address_item,null);
			
			holder.addressText = (TextView) convertView.findViewById(R.id.TVUserAddress);
			holder.nameText = (TextView) convertView.findViewById(R.id.tv_address_name);
			holder.phoneText = (TextView) convertView.findViewById(R.id.tv_address_phone);
			
			convertView.setTag(holder);
		} else {
			holder = (AddressViewHolder) convertView.getTag();
		}

		UserAddress address = items.get(position);
		// A null contact or phone becomes an empty string, so a reused row does not show the
		// previous row's text.
		holder.nameText.setText(address.getUaContact() == null ? "" : address.getUaContact());
		holder.phoneText.setText(address.getUaPhone() == null ? "" : address.getUaPhone());
		
		String addressText = "";
		if (!TextUtils.isEmpty(address.getUaAddress())) {
			addressText = address.getUaAddress();
		}
		holder.addressText.setText(addressText);
		// Rows whose state is 2 are drawn entirely in light gray; other rows get the layout's colours back.
		if (items.get(position).getUaState() == 2) {
			holder.addressText.setTextColor(Color.LTGRAY);
			holder.nameText.setTextColor(Color.LTGRAY);
			holder.phoneText.setTextColor(Color.LTGRAY);
		} else {
			holder.addressText.setTextColor(context.getResources().getColor(R.color.text_gray));
			holder.nameText.setTextColor(context.getResources().getColor(R.color.text_black));
			holder.phoneText.setTextColor(context.getResources().getColor(R.color.text_black));
		}

		return convertView;
	}
	
	class AddressViewHolder{
		TextView addressText;
		TextView nameText;
		TextView phoneText;
	}
	
}
