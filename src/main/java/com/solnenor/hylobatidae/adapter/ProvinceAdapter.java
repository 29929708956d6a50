/*
 * Lists the strings of the area_code array resource, one per row, through a recycled view holder.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class ProvinceAdapter extends BaseListAdapter<String> {
    /**
     * Loaded once in the constructor. The count, the rows and getItem all read this array rather
     * than the base list, so setItems and addItems don't change what is shown.
     */
    private String[] areaCodes;

    @Override
    public Object getItem(int i) {
        // Returns the code string at i, the same text the row shows.
        return getAreaCode(i);
    }

    public ProvinceAdapter(Context context) {
        super(context);
        areaCodes = context.getResources().getStringArray(R.array.area_code);
    }

    public String getAreaCode(int i){
        return areaCodes[i];
    }
    @Override
    public int getCount() {
        return areaCodes.length;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ProvinceViewHolder holder = null;
        if (view == null){
            holder = new ProvinceViewHolder();
            view = inflater.inflate(R.layout.item_car_province, null);
            holder.nameText = (TextView) view.findViewById(R.id.tv_province);
            view.setTag(holder);
        }else{
            holder = (ProvinceViewHolder) view.getTag();
        }

        holder.nameText.setText(areaCodes[i]);
        return view;
    }

    class ProvinceViewHolder{
        TextView nameText;
    }
}
