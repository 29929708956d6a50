/*
 * Shows a package's detail page as one mixed list of four row types: section titles, service
 * items, a price row and warning lines. setDetail flattens a PackageDetail into that sequence, and
 * setPrice rewrites the price on rows that carry one. getItemViewType works out each row's type
 * from which fields are set, because the row objects carry no type tag. getView then inflates the
 * matching layout and fills it from the same row.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.PackageDetail;
import com.solnenor.hylobatidae.bean.entity.PackageServerItem;
import com.solnenor.hylobatidae.utils.DecimalFormatter;
import com.huanghaibin.asyncimageloader.AsyncImageLoader;

public class PackageDetailAdapter2 extends BaseListAdapter<PackageServerItem> {

    public PackageDetailAdapter2(Context context) {
        super(context);
    }

    /**
     * Appends rows in this order: a content title, every service from the detail, the price row,
     * then a notes title and one row per warning, but only when warnings exist. Items are not
     * cleared first, so a second call adds a second full set.
     */
    public void setDetail(PackageDetail detail) {
        PackageServerItem titleItem = new PackageServerItem();
        titleItem.setServerItemTitle("套餐详细内容");
        items.add(titleItem);
        // These rows are typed as service items only while their price is zero and their server
        // type is set; see getItemViewType.
        items.addAll(detail.getPackagesServer());

        PackageServerItem priceItem = new PackageServerItem();
        // This row counts as a price row because its price is non-zero or, for a free package,
        // because it has no server type; see getItemViewType.
        priceItem.setServerName("");
        priceItem.setPackagesPrice(detail.getPackagesPrice());
        items.add(priceItem);

        PackageServerItem warnTitleItem = new PackageServerItem();

        // Warnings are read twice, once for the size check and once for the loop, and both rely on
        // getWarns returning a non-null list.
        if (detail.getWarns().size() > 0) {
            warnTitleItem.setServerItemTitle("套餐注意事项");
            items.add(warnTitleItem);

            for (String warn : detail.getWarns()) {
                PackageServerItem warnItem = new PackageServerItem();
                warnItem.setServerWarn(warn);
                items.add(warnItem);
            }
        }
    }

    /**
     * Every row with a non-zero price gets price, rounded to one decimal, as its new price.
     * Zero-price rows are skipped: they are the other rows, or the price row of a free package.
     */
    public void setPrice(float price) {

        for (int i = 0; i < items.size(); i ++) {
            if (items.get(i).getPackagesPrice() != 0f) {
                items.get(i).setPackagesPrice(DecimalFormatter.getInstance().roundToOneDecimal(price));
            }
        }

        // Tells the list to rebind, so price rows show the new value.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TitleViewHolder titleHolder = null;
        ServerItemViewHolder itemHolder = null;
        WarnViewHolder warnHolder = null;
        PriceViewHolder priceHolder = null;

        // The type computed here drives both switches below, so each case must pair a layout with
        // the holder and binding that read it.
        int type = getItemViewType(position);

        // a fresh row is inflated for every position
        switch (type) {
            case 0:
                convertView = inflater.inflate(R.layout.adapter_package_item_title, null);
                titleHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleHolder);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.adapter_package_server_item, null);
                itemHolder = new ServerItemViewHolder(convertView);

                convertView.setTag(itemHolder);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.adapter_package_price, null);
                priceHolder = new PriceViewHolder(convertView);
                convertView.setTag(priceHolder);
                break;
            case 3:
                convertView = inflater.inflate(R.layout.adapter_package_warn, null);
                warnHolder = new WarnViewHolder(convertView);
                convertView.setTag(warnHolder);
                break;
            default:
                break;
        }


        PackageServerItem item = items.get(position);

        switch (type) {
            case 0:
                titleHolder.titleView.setText(item.getServerItemTitle());
                break;
            case 1:
                // The image loads asynchronously into the holder's view.
                AsyncImageLoader.getInstance().DisplayImage(item.getServerImageUrl(), itemHolder.imageView);
                itemHolder.titleView.setText(item.getServerName());
                itemHolder.descView.setText(item.getServerDesc());

                // Server type "2" shows as unlimited uses; any other value shows the remaining
                // count, so 3 left reads "3次". The type is compared as a string and must be
                // non-null here, which getItemViewType ensures, since it returns type 1 only after
                // a null server type has been ruled out.
                if (item.getServerType().equals("2")) {
                    itemHolder.countView.setText("无限次");
                } else {
                    itemHolder.countView.setText(item.getPackagesServerSurplus() + "次");
                }
                break;
            case 2:
                priceHolder.priceView.setText("￥" + item.getPackagesPrice());
                break;
            case 3:
                warnHolder.warnView.setText(item.getServerWarn());
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the types 0 to 3 that getItemViewType returns, or the list can hand back a
        // recycled row of the wrong layout.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks decides the type. A non-zero price wins over a title or warning,
        // then title, then warning; a row without a server type is the price row of a free
        // package, and anything else is a server item.
        PackageServerItem item = items.get(position);

        if (item.getPackagesPrice() != 0f) {
            return 2;
        } else if (item.getServerItemTitle() != null) {
            return 0;
        } else if (item.getServerWarn() != null) {
            return 3;
        } else if (item.getServerType() == null) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * Each holder below caches the views of one layout: service item, title, price and warning.
     */
    class ServerItemViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private TextView descView;
        private TextView countView;

        public ServerItemViewHolder(View v) {
            imageView = (ImageView) v.findViewById(R.id.iv_package);
            titleView = (TextView) v.findViewById(R.id.tv_package_title);
            descView = (TextView) v.findViewById(R.id.tv_package_desc);
            countView = (TextView) v.findViewById(R.id.tv_package_count);
        }
    }

    class TitleViewHolder {
        private TextView titleView;

        public TitleViewHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.tv_package_item_title);
        }
    }

    class PriceViewHolder {
        private TextView priceView;

        public PriceViewHolder(View v) {
            priceView = (TextView) v.findViewById(R.id.tv_price);
        }
    }

    class WarnViewHolder {
        private TextView warnView;

        public WarnViewHolder(View v) {
            warnView = (TextView) v.findViewById(R.id.tv_warn);
        }
    }
}
