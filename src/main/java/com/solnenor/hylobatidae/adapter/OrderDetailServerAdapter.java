/*
 * Binds order-detail service rows into a list row with a name and a price, reusing recycled rows
 * through a holder stored in the view tag. A row with no sub item shows its main item alone. A row
 * with a sub item shows the main name with the sub name in full-width brackets, and the sub item's
 * price replaces the main one. Prices are formatted to two decimals and followed by the currency
 * string resource.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.OrderDetail;

import java.text.DecimalFormat;
import java.util.List;

public class OrderDetailServerAdapter extends BaseListAdapter<OrderDetail.OrderDetailServerItem> {
    DecimalFormat priceFormat = new DecimalFormat("0.00");

    /**
     * The adapter keeps the caller's list itself as items, not a copy, so the adapter and the
     * caller share one list.
     */
    public OrderDetailServerAdapter(Context context, List<OrderDetail.OrderDetailServerItem> list) {
        super(context);
        this.items = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerViewHolder holder;

        if (convertView == null) {
            holder = new ServerViewHolder();
            convertView = inflater.inflate(R.layout.list_form_server_info_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.TVFormServerName);
            holder.priceView = (TextView) convertView.findViewById(R.id.TVFormServerPrice);
            convertView.setTag(holder);
        } else {
            holder = (ServerViewHolder) convertView.getTag();
        }

        OrderDetail.OrderDetailServerItem item = items.get(position);
        OrderDetail.OrderDetailServerItemDetail mainItem = item.getItem();
        OrderDetail.OrderDetailServerItemDetail sonItem = item.getSonItem();

        holder.nameView.setTextSize(15f);
        holder.priceView.setTextSize(15f);

        if (sonItem == null) {
            holder.nameView.setText(mainItem.getServerName());
            holder.priceView.setText(priceFormat.format(mainItem.getServerCurrentPrice()) + context.getString(R.string.count_rmb));
        } else {
            holder.nameView.setText(mainItem.getServerName() + "（" + sonItem.getServerName() + "）");
            // With a sub item, the sub price is shown whatever the main price is: a sub price of 8
            // shows "8.00" plus the currency suffix.
            holder.priceView.setText(priceFormat.format(sonItem.getServerCurrentPrice()) + context.getString(R.string.count_rmb));
        }
        return convertView;
    }

    class ServerViewHolder {
        TextView nameView;
        TextView priceView;
    }
}
