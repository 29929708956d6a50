/*
 * Lists services grouped under category headers, using two view types chosen from each item's
 * category field: 0 means an ordinary service row, and any other value means a header. Binding a
 * header reports it to the scroll listener, using the firstVisibleItem value the caller supplies.
 * Each service row's detail button carries its position in the view tag, and ItemClickListener
 * reads it back on click.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.huanghaibin.asyncimageloader.AsyncImageLoader;

public class ServerItemAdapter extends BaseListAdapter<ServerItem> {
    private ItemClickListener itemClickListener;
    private OnScrollListener scrollListener;
    private int firstVisibleItem = 0;
    /**
     * Holds the type of the row being bound; it is written and read within a single getView call.
     */
    private int viewType;

    public ServerItemAdapter(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callers pass in the list's first visible index here; it only changes which values later
     * header binds report.
     */
    public void setFirstVisibleItem(int firstVisibleItem) {
        this.firstVisibleItem = firstVisibleItem;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The result must stay within 0 and 1 to match getViewTypeCount.
        return items.get(position).getCategory() == 0 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder itemHolder = null;
        CategoryViewHolder categoryHolder = null;

        viewType = getItemViewType(position);

        // The list passes back only rows of the same type, so the cast in the else branch matches
        // the holder created here.
        if (convertView == null) {
            switch (viewType) {
                case 0:
                    convertView = inflater.inflate(R.layout.adapter_server_item_category, null);
                    categoryHolder = new CategoryViewHolder(convertView);
                    convertView.setTag(categoryHolder);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.adapter_server_item_1, null);
                    itemHolder = new ItemViewHolder(convertView);
                    convertView.setTag(itemHolder);
                    break;
            }
        } else {
            switch (viewType) {
                case 0:
                    categoryHolder = (CategoryViewHolder) convertView.getTag();
                    break;
                case 1:
                    itemHolder = (ItemViewHolder) convertView.getTag();
                    break;
            }
        }

        ServerItem item = items.get(position);
        switch (viewType) {
            case 0:
                categoryHolder.categoryView.setText(item.getServerName());

                // When firstVisibleItem is above 1, every header except position 0 reports its
                // category index. Otherwise every header reports category 0. Either way
                // scrollListener must be set before any header is bound.
                if (firstVisibleItem > 1) {
                    if (position != 0) {
                        scrollListener.onScroll(item.getPosition(), position);
                    }
                } else {
                    scrollListener.onScroll(0, position);
                }
                break;
            case 1:
                AsyncImageLoader.getInstance().DisplayImage(item.getServerImageUrl(), itemHolder.imageView);
                itemHolder.titleView.setText(item.getServerName());
                itemHolder.descView.setText(item.getServerDesc());
                itemHolder.originalPriceView.setText("￥" + item.getServerOriginalPrice());
                itemHolder.priceView.setText("￥" + item.getServerCurrentPrice());

                // Storing the position in the tag lets one listener serve every row;
                // ItemClickListener reads it back, so the tag must stay an Integer.
                itemHolder.detailView.setTag(position);
                // Each rebind replaces the listener, so a recycled row never keeps a stale one; a
                // null listener leaves the button with none.
                itemHolder.detailView.setOnClickListener(itemClickListener);
                break;
        }
        return convertView;
    }

    final class CategoryViewHolder {
        TextView categoryView;

        public CategoryViewHolder(View convertView) {
            categoryView = (TextView) convertView.findViewById(R.id.tv_item_category);
        }
    }

    class ItemViewHolder {
        ImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView originalPriceView;
        TextView detailView;
        TextView descView;

        public ItemViewHolder(View convertView) {
            imageView = (ImageView) convertView.findViewById(R.id.iv_server);
            titleView = (TextView) convertView.findViewById(R.id.tv_server_title);
            priceView = (TextView) convertView.findViewById(R.id.tv_server_price);
            originalPriceView = (TextView) convertView.findViewById(R.id.tv_original_price);
            detailView = (TextView) convertView.findViewById(R.id.tv_detail);
            descView = (TextView) convertView.findViewById(R.id.tv_server_desc);

            // Strike-through is set once per inflated row, and the flag stays on the paint across
            // rebinds.
            originalPriceView.getPaint().setFlags(originalPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Receives the header item's getPosition value and the header's own adapter position.
     */
    public interface OnScrollListener {
        public void onScroll(int categoryIndex, int headerPosition);
    }

    /**
     * Subclasses implement onItemClick; onClick unboxes the Integer position tag set in getView
     * and passes it on with the clicked view. As an inner class, it is created through an adapter
     * instance.
     */
    public abstract class ItemClickListener implements View.OnClickListener {
        public abstract void onItemClick(int position, View view);

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            onItemClick(position, v);
        }
    }

}
