/*
 * Turns a package detail into a flat list of four row kinds: headings, service items, a price row
 * and warning rows. loadDetail builds the list in display order. getItemViewType tells the kinds
 * apart by which fields each item has set, and getView inflates the matching layout and fills it.
 * The type numbers must stay in step with getViewTypeCount and with both switches in getView.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.PackageServerItem;
import com.solnenor.hylobatidae.bean.entity.UserPackageDetail;
import com.huanghaibin.asyncimageloader.AsyncImageLoader;

public class PackageDetailAdapter extends BaseListAdapter<PackageServerItem> {
    public PackageDetailAdapter(Context context) {
        super(context);
    }

    /**
     * Appends, in order, a heading row, one row per service and a price row. When there are
     * warnings, it then appends a second heading and one row per warning. It neither clears nor
     * notifies, so a second call duplicates the rows and the caller must call
     * notifyDataSetChanged.
     */
    public void loadDetail(UserPackageDetail detail){
        PackageServerItem serverItem = new PackageServerItem();
        serverItem.setServerItemTitle("套餐详细内容");
        items.add(serverItem);
        items.addAll(detail.getPackagesServer());
        serverItem = new PackageServerItem();
        // Only the price is set on this row, so every other field keeps its default.
        serverItem.setPackagesPrice(detail.getPackagesPrice());
        items.add(serverItem);
        if (detail.getWarns().size() > 0) {
            serverItem = new PackageServerItem();
            serverItem.setServerItemTitle("套餐注意事项");
            items.add(serverItem);
            for (String warn : detail.getWarns()) {
                serverItem = new PackageServerItem();
                serverItem.setServerWarn(warn);
                items.add(serverItem);
            }
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ServerItemViewHolder sViewHolder = null;
        TitleViewHolder tViewHolder = null;
        PriceViewHolder pViewHolder = null;
        WarnViewHolder wViewHolder = null;

        // Each call inflates a fresh layout for the type and ignores the recycled view. Exactly
        // one holder is therefore non-null, and the second switch uses only that one.
        int type = getItemViewType(i);
        switch (type){
            case 1:
                view = inflater.inflate(R.layout.adapter_package_server_item, null);
                sViewHolder = new ServerItemViewHolder(view);
                view.setTag(sViewHolder);
                break;
            case 0:
                view = inflater.inflate(R.layout.adapter_package_item_title, null);
                tViewHolder = new TitleViewHolder(view);
                view.setTag(tViewHolder);
                break;
            case 2:
                view = inflater.inflate(R.layout.adapter_package_price, null);
                pViewHolder = new PriceViewHolder(view);
                view.setTag(pViewHolder);
                break;
            case 3:
                view = inflater.inflate(R.layout.adapter_package_warn, null);
                wViewHolder = new WarnViewHolder(view);
                view.setTag(wViewHolder);
                break;
        }

        PackageServerItem item = items.get(i);
        switch (type){
            case 1:
                // Type 1 is reached only when getServerType is non-null, so the equals call below
                // cannot throw on a null type.
                AsyncImageLoader.getInstance().DisplayImage(item.getServerImageUrl(), sViewHolder.imageView);
                sViewHolder.titleText.setText(item.getServerName());
                sViewHolder.descText.setText(item.getServerDesc());
                // Server type "2" shows fixed text in place of a count and makes the car licence
                // field visible. Any other type shows getUserPackagesServerSurplus followed by a
                // fixed suffix.
                if (item.getServerType().equals("2")) {
                    sViewHolder.countText.setText("无限次");
                    sViewHolder.carNumberText.setVisibility(View.VISIBLE);
                    sViewHolder.carNumberText.setText(item.getServerCarlicence());
                }else {
                    sViewHolder.countText.setText(item.getUserPackagesServerSurplus() + "次");
                }
                break;
            case 0:
                tViewHolder.titleText.setText(item.getServerItemTitle());
                break;
            case 2:
                pViewHolder.priceText.setText("￥"+item.getPackagesPrice());
                break;
            case 3:
                wViewHolder.warnText.setText(item.getServerWarn());
                break;
        }
        return view;
    }

    /**
     * Checks run in this order: a nonzero price gives 2 (price), then a set title gives 0 (title),
     * then a set warning gives 3 (warning), then a missing server type gives 2 (the price row of a
     * free package), and anything else gives 1 (server item). A server item with a nonzero price
     * would be drawn as a price row.
     */
    @Override
    public int getItemViewType(int position) {
        // Example: a service item with price 0, no title, no warning and server type "1" falls
        // through to 1. The row loadDetail adds for a price of 50 returns 2 at the first check.
        PackageServerItem item = items.get(position);
        return item.getPackagesPrice() != 0 ? 2 : item.getServerItemTitle() != null ?0:
                item.getServerWarn() != null ? 3: item.getServerType() == null ? 2 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns; types stay within 0 to 3.
        return 4;
    }

    /**
     * Holds the image, title, description, count and car number views of a service row.
     */
    class ServerItemViewHolder{
        private ImageView imageView;
        private TextView titleText;
        private TextView descText;
        private TextView countText;
        private TextView carNumberText;

        public ServerItemViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_package);
            titleText = (TextView) view.findViewById(R.id.tv_package_title);
            descText = (TextView) view.findViewById(R.id.tv_package_desc);
            countText = (TextView) view.findViewById(R.id.tv_package_count);
            carNumberText = (TextView) view.findViewById(R.id.tv_car_number);
        }
    }
    class TitleViewHolder{
        private TextView titleText;
        public TitleViewHolder(View view){
            titleText = (TextView) view.findViewById(R.id.tv_package_item_title);
        }
    }
    class PriceViewHolder{
        private TextView priceText;
        public PriceViewHolder(View view){
            priceText = (TextView) view.findViewById(R.id.tv_price);
        }
    }
    class WarnViewHolder{
        private TextView warnText;
        public WarnViewHolder(View view){
            warnText = (TextView) view.findViewById(R.id.tv_warn);
        }
    }
}
