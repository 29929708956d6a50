/*
 * Shows recharge options, inflating a new row for each position with the recharge amount, any
 * bonus and an optional remark.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.Recharge;

public class RechargeAdapter extends BaseListAdapter<Recharge> {

    public RechargeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // The passed-in view is ignored, so every bind costs a new inflate, but no old text can
        // carry over.
        View convertView = inflater.inflate(R.layout.list_recharge_item, null);
        TextView rechargePrice = (TextView) convertView
                .findViewById(R.id.rechargePrice);
        TextView remarkView = (TextView) convertView.findViewById(R.id.tv_recharge_tip);

        Recharge r = items.get(position);

        // With no bonus the text is plain, so 100 reads "充值100元". With a bonus the text becomes
        // HTML so the bonus part can be coloured: 100 with a 20 bonus reads "充值100元送20元", red for
        // a first-recharge offer and green otherwise.
        if (r.getRechargeItemGivingPrice() == 0) {
            rechargePrice.setText("充值" + r.getRechargeItemPrice() + "元");
        } else {
            if (r.isRechargeItemIsFirst()) {
                rechargePrice.setText(Html.fromHtml("充值" + r.getRechargeItemPrice()
                        + "元" + "<font color='#ed5353'>送"
                        + r.getRechargeItemGivingPrice() + "元</font>"));
            } else {
                rechargePrice.setText(Html.fromHtml("充值" + r.getRechargeItemPrice()
                        + "元" + "<font color='#76c55a'>送"
                        + r.getRechargeItemGivingPrice() + "元</font>"));
            }
        }

        // An empty or null remark removes the tip view from the layout rather than leaving blank
        // space.
        if (TextUtils.isEmpty(r.getRechargeItemRemark())) {
            remarkView.setVisibility(View.GONE);
        } else {
            remarkView.setVisibility(View.VISIBLE);
            remarkView.setText(r.getRechargeItemRemark());
        }

        return convertView;
    }
}
