/*
 * Lists city area names from the base list through a recycled view holder, and marks the row whose
 * name equals the current city as selected.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class CityAreaAdapter extends BaseListAdapter<String> {
    private String currentCity;

    public CityAreaAdapter(Context context) {
        super(context);
    }

    /**
     * The row whose text equals this city is drawn selected.
     */
    public void setCurrentCity(String city) {
        currentCity = city;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CityAreaViewHolder holder = null;
        // Each row is inflated once and keeps its TextView in the tag; later calls reuse it.
        if (view == null){
            view = inflater.inflate(R.layout.adapter_city_area, null);
            holder = new CityAreaViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.tv_city_area);
            view.setTag(holder);
        }else {
            holder = (CityAreaViewHolder) view.getTag();
        }

        holder.nameText.setText(items.get(i));
        // Selection is set again on every bind, so a recycled row from the old city loses it. A
        // null current city selects no row.
        holder.nameText.setSelected(items.get(i).equals(currentCity));
        return view;
    }

    class CityAreaViewHolder{
        TextView nameText;
    }
}
