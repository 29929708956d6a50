/*
 * Presents a two-level list: each group is a SubBrand from the given list, and its children are
 * that brand's own getSubBrands entries. Group and child rows use the same layout and differ only
 * in the name they show. Group and child ids are their positions.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.SubBrand;

import java.util.ArrayList;

public class CarBrandExpandableAdapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<SubBrand> brands;

    public CarBrandExpandableAdapter(Context context, ArrayList<SubBrand> brands) {
        this.context = context;
        this.brands = brands;
    }

    @Override
    public int getGroupCount() {
        return brands.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Assumes every group's getSubBrands list is non-null.
        return brands.get(i).getSubBrands().size();
    }

    @Override
    public Object getGroup(int i) {
        return brands.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return brands.get(i).getSubBrands().get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    /**
     * Child ids repeat across groups, since only the child position is used.
     */
    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view is not reused.
        View view1 = LayoutInflater.from(context).inflate(R.layout.list_ex_car_item, null);
        TextView textView = (TextView) view1.findViewById(R.id.cartypename);
        textView.setText(brands.get(i).getCartypename());

        return view1;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.list_ex_car_item, null);
        TextView textView = (TextView) view1.findViewById(R.id.cartypename);
        textView.setText(brands.get(i).getSubBrands().get(i1).getCartypename());
        return view1;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets ExpandableListView deliver child clicks, which SubBrandAdapter uses
        // to record its selection.
        return true;
    }
}
