/*
 * Lists car brands with a logo and a name; tapping the name of a brand that has sub brands toggles
 * an expandable list of them beneath it. Taps on a brand name, a group or a child all write into
 * one selection map shared by all rows. A child tap also passes that map to the listener.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.SubBrand;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;

public class SubBrandAdapter extends BaseListAdapter<SubBrand> {
    private DisplayImageOptions displayOptions;
    private BrandSelectListener listener;
    /**
     * Keys used below: 0 brand name, 1 group name, 2 child name, 3 child id. Entries are
     * overwritten but never removed, so the map can hold names from different brands when the user
     * moves between them.
     */
    private HashMap<Integer, Object> selection;

    public SubBrandAdapter(Context context, BrandSelectListener listener) {
        super(context);

        this.listener = listener;
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
        // Initializes the global image loader with default settings each time an adapter is built.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        selection = new HashMap<>();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final SubBrand brand = items.get(i);
        final BrandViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.list_sub_brand_item, null);
            holder = new BrandViewHolder();
            holder.logoView = (ImageView) view.findViewById(R.id.brandLogo);
            holder.nameView = (TextView) view.findViewById(R.id.brandName);
            holder.subList = (ExpandableListView) view.findViewById(R.id.subList);
            view.setTag(holder);
        } else {
            holder = (BrandViewHolder) view.getTag();
        }

        // A brand with no image URL shows the loading drawable, which also replaces a recycled
        // row's old logo.
        if (!TextUtils.isEmpty(brand.getImageUrl())) {
            ImageUtils.displayImage(brand.getImageUrl(), holder.logoView, 0, 0);
        } else {
            holder.logoView.setImageResource(R.drawable.image_loading);
        }
        holder.nameView.setText(brand.getCartypename());
        // Only brands with a nonempty sub brand list get the click handler and a sub adapter; a
        // recycled row of another brand loses both.
        if (brand.getSubBrands() != null && !brand.getSubBrands().isEmpty()) {
            // The sub list is stored in the name view's tag, so the click listener finds the list
            // of the row it was set on.
            holder.nameView.setTag(holder.subList);
            holder.nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selection.put(0, brand.getCartypename());
                    ExpandableListView subList = (ExpandableListView) view.getTag();
                    subList.setVisibility(subList.getVisibility() == View.VISIBLE? View.GONE : View.VISIBLE);
                }
            });
            // A new sub adapter is built on every bind from this brand's sub brands.
            CarBrandExpandableAdapter subAdapter = new CarBrandExpandableAdapter(context, brand.getSubBrands());
            holder.subList.setAdapter(subAdapter);

            holder.subList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView exlist, View view, int groupPosition, int childPosition, long id) {
                    // The child's name and id are recorded, then the whole map is reported.
                    // Returning true consumes the click.
                    selection.put(2, brand.getSubBrands().get(groupPosition).getSubBrands().get(childPosition).getCartypename());
                    selection.put(3, brand.getSubBrands().get(groupPosition).getSubBrands().get(childPosition).getCartypeid());
                    // The listener receives the map itself, so later taps change what it holds.
                    if (listener != null)
                        listener.onSelectionChanged(selection);
                    return true;
                }
            });

            holder.subList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView exlist, View view, int groupPosition, long id) {
                    selection.put(1, brand.getSubBrands().get(groupPosition).getCartypename());
                    // Returning false lets the list expand or collapse the group as usual after
                    // the name is recorded.
                    return false;
                }
            });
        } else {
            holder.nameView.setOnClickListener(null);
            holder.subList.setAdapter((CarBrandExpandableAdapter) null);
        }

        return view;
    }

    /**
     * Called only after a child tap, with the selection map.
     */
    public interface BrandSelectListener {
        void onSelectionChanged(HashMap<Integer, Object> selections);
    }

    private class BrandViewHolder {
        ImageView logoView;
        TextView nameView;
        ExpandableListView subList;
    }
}
