/*
 * Shows each UserCar as a row with a licence, a type line and a colour. Rows are reused through a
 * CarViewHolder kept in the view's tag, and its constructor looks up the three TextViews once per
 * inflated row.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.UserCar;

public class CarAdapter extends BaseListAdapter<UserCar> {

	public CarAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CarViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_user_car_item, null);
			holder = new CarViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CarViewHolder) convertView.getTag();
		}
		// Every item needs non-null car info, brand and series objects, because they are
		// dereferenced without checks.
		holder.licenseText.setText(items.get(position).getUserCarInfo().getUsercarLicence());
		// Brand and series names are joined with no separator, so brand "A" and series "B3"
		// display as "AB3".
		holder.typeText.setText(items.get(position).getBrand().getCartypename() + items.get(position).getSeries().getCartypename());
		holder.colorText.setText(items.get(position).getUserCarInfo().getUsercarCarcolor());
		
		return convertView;
	}
	
	class CarViewHolder{
		TextView licenseText;
		TextView typeText;
		TextView colorText;
		
		public CarViewHolder(View view) {
			licenseText = (TextView) view.findViewById(R.id.TVCarLicence);
			typeText = (TextView) view.findViewById(R.id.TVCarType);
			colorText = (TextView) view.findViewById(R.id.TVCarColor);
		}
		
	}

}
