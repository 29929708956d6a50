/*
 * Builds service rows, inflating a new one each time, showing the image, name, description,
 * current price, struck-through original price and a detail link. A service with options gets a
 * switch: checked picks option 0 and unchecked picks option 1. Flipping the switch writes the
 * choice back into the service and its options and updates the prices straight away. The checked
 * flags and select name set here live on the ServerItem objects, so they outlast the row and are
 * what a later rebind reads.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.ServerDetailActivity;
import com.solnenor.hylobatidae.bean.entity.ServerItem;
import com.solnenor.hylobatidae.view.UISwitchButton;
import com.huanghaibin.asyncimageloader.AsyncImageLoader;

/**
 * Every server type gets the same service row; a null row would crash the list.
 */
@Deprecated
public class ServerAdapter extends BaseListAdapter<ServerItem> {

    public ServerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ServerItem item = items.get(position);
        int serverType = item.getServerTypeId();

        switch (serverType) {
            case 1:
                convertView = buildServerView(position);
                break;
            case 2:
                convertView = buildServerView(position);

                break;
            default:
                convertView = buildServerView(position);
                break;
        }

        return convertView;
    }

    /**
     * A new row is inflated on each call, so the listeners set below never attach to a view reused
     * for another position.
     */
    private View buildServerView(int position) {
        final ServerItem item = items.get(position);

        final View convertView = inflater.inflate(R.layout.list_server_item2, null);
        final ImageView serverImage = (ImageView) convertView.findViewById(R.id.serverImg);
        TextView serverTitle = (TextView) convertView.findViewById(R.id.TVServerTitle);
        TextView serverDesc = (TextView) convertView.findViewById(R.id.TVServerDesc);
        final TextView serverPrice = (TextView) convertView.findViewById(R.id.TVServerPrice);
        final TextView originalPrice = (TextView) convertView.findViewById(R.id.tv_original_price);
        TextView serverDetailBtn = (TextView) convertView.findViewById(R.id.TVServerDetail);
        final TextView serverSelectName = (TextView) convertView.findViewById(R.id.TVSubServerSelect);
        final UISwitchButton switchSelect = (UISwitchButton) convertView.findViewById(R.id.slideSwitch);

        AsyncImageLoader.getInstance().DisplayImage(item.getServerImageUrl(), serverImage);

        serverTitle.setText(item.getServerName());
        serverDesc.setText(item.getServerDesc());
        // Adds the strike-through flag to the original-price paint while keeping its other flags.
        originalPrice.getPaint().setFlags(
                originalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The detail link opens ServerDetailActivity from the adapter's context, with the
        // service's id and name as extras.
        serverDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ServerDetailActivity.class);
                intent.putExtra("serverId", item.getServerId());
                intent.putExtra("serverName", item.getServerName());
                context.startActivity(intent);
            }
        });

        // Any non-empty options list must hold at least two entries: index 0 is the checked choice
        // and index 1 the unchecked one.
        if (item.getServerItemOptions().size() != 0) {
            serverSelectName.setVisibility(View.VISIBLE);
            switchSelect.setVisibility(View.VISIBLE);
            // The saved state is set before the change listener is attached, so restoring it on
            // bind does not rewrite the item's flags.
            switchSelect.setChecked(item.isChecked());

            serverSelectName.setText(item.getServerItemOptions().get(0).getServerName());

            if (item.isChecked()) {
                originalPrice.setText("￥" + item.getServerItemOptions().get(0).getServerOriginalPrice());
                serverPrice.setText("￥" + item.getServerItemOptions().get(0).getServerCurrentPrice());
            } else {
                originalPrice.setText("￥" + item.getServerItemOptions().get(1).getServerOriginalPrice());
                serverPrice.setText("￥" + item.getServerItemOptions().get(1).getServerCurrentPrice());
            }

            // Tapping the option name flips the switch, which runs the change listener below just
            // as tapping the switch does.
            serverSelectName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchSelect.setChecked(!switchSelect.isChecked());
                }
            });

            switchSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Marks exactly one option as checked and records the choice on the parent, so
                    // the row and later rebinds agree.
                    item.setIsChecked(isChecked);

                    ServerItem subItem;

                    if (isChecked) {
                        subItem = item.getServerItemOptions().get(0);

                        item.getServerItemOptions().get(0).setIsChecked(true);
                        item.getServerItemOptions().get(1).setIsChecked(false);
                    } else {
                        subItem = item.getServerItemOptions().get(1);

                        item.getServerItemOptions().get(0).setIsChecked(false);
                        item.getServerItemOptions().get(1).setIsChecked(true);
                    }

                    // The chosen option's select name joins both names: service A with option B
                    // gives "A（B）".
                    subItem.setSelectName(item.getServerName() + "（" + subItem.getServerName() + "）");

                    serverPrice.setText("￥" + subItem.getServerCurrentPrice());
                    originalPrice.setText("￥" + subItem.getServerOriginalPrice());
                }
            });

        } else {
            // A service without options shows its own prices.
            serverPrice.setText("￥" + item.getServerCurrentPrice());
            originalPrice.setText("￥" + item.getServerOriginalPrice());
        }

        return convertView;
    }

}
