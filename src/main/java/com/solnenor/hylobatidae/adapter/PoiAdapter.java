/*
 * Lists map points of interest, showing a name and an address per row and reusing recycled rows
 * through a holder kept in the view tag. Missing names or addresses become empty text. An unnamed
 * first row is labelled as a location placeholder instead.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.solnenor.hylobatidae.R;

public class PoiAdapter extends BaseListAdapter<PoiInfo> {

    public PoiAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoiViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.list_poi_address_item, null);

            holder = new PoiViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PoiViewHolder) convertView.getTag();
        }

        String nameStr = TextUtils.isEmpty(items.get(position).name) ? "" : items
                .get(position).name;

        String addressStr = TextUtils.isEmpty(items.get(position).address) ? ""
                : items.get(position).address;

        // Only position 0 gets the placeholder; an unnamed row further down stays blank, because
        // nameStr was already set to empty above.
        if (TextUtils.isEmpty(items.get(position).name) && position == 0) {
            nameStr = "[位置]";
        }

        holder.nameView.setText(nameStr);
        holder.addressView.setText(addressStr);
        return convertView;
    }

    /**
     * Holds the two text views found once per inflated row.
     */
    class PoiViewHolder {
        TextView nameView;
        TextView addressView;

        public PoiViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.poiName);
            addressView = (TextView) view.findViewById(R.id.poiAddress);
        }
    }

}
