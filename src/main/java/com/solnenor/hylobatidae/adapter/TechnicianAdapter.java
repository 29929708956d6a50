/*
 * Lists technicians from a service point's detail, each row showing a head image, a name and a
 * description. Rows are reused through a TechnicianViewHolder kept in the view's tag. The image is
 * loaded through ImageUtils.displayImage, with the image_loading drawable passed for both of its
 * last two arguments.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.ServerPointDetail;
import com.solnenor.hylobatidae.utils.ImageUtils;

public class TechnicianAdapter extends BaseListAdapter<ServerPointDetail.TechniciansEntity> {

	public TechnicianAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TechnicianViewHolder holder = null;
		// The holder looks up its three views once, only when a row is first inflated.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.list_technician_item, null);
			holder = new TechnicianViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (TechnicianViewHolder) convertView.getTag();
		}
		ImageUtils.displayImage(items.get(position).getServiceTechnicianHead(), holder.head,R.drawable.image_loading,R.drawable.image_loading);
		holder.nameText.setText(items.get(position).getServiceTechnicianName());
		// Text is set on every bind, so a reused row never keeps an earlier technician's name or
		// description.
		holder.descText.setText(items.get(position).getServiceTechnicianDesc());
		return convertView;
	}
	
	class TechnicianViewHolder{
		private ImageView head;
		private TextView nameText;
		private TextView descText;
		
		public TechnicianViewHolder(View view){
			head = (ImageView) view.findViewById(R.id.ivTechnicianHead);
			nameText = (TextView) view.findViewById(R.id.ivTechnicianName);
			descText = (TextView) view.findViewById(R.id.ivTechnicianDesc);
		}
	}
}
