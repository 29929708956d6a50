/*
 * Binds purchasable packages into card rows, reusing recycled rows through a holder stored in the
 * view tag. getView fills the name, remark and account nickname, then bindDetails fills the
 * validity and price and chooses the card look from the pay state. Payable packages get the orange
 * card and an optional remaining count. Other packages get the grey card with their own pay-state
 * text.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.Package;

public class PackageAdapter2 extends BaseListAdapter<Package> {
    private int viewMode = 1;

    public PackageAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PackageViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_package, null);
            holder = new PackageViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PackageViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getPackagesName());
        holder.descView.setText(items.get(position).getPackagesRemark());
        holder.addressView.setText(items.get(position).getServiceAccountNickname());

        // bindDetails sets every state-dependent field in both branches, so nothing from a
        // recycled row's previous package survives.
        bindDetails(holder, position);

        return convertView;
    }

    private void bindDetails(PackageViewHolder holder, int position) {

        Package item = items.get(position);
        // A validity text of 30 reads "有效期: 30天". The price gets the yuan sign in front exactly as
        // the package returns it, with no formatting.
        holder.validityView.setText("有效期: " + item.getValidityText() + "天");
        holder.priceView.setText("￥" + item.getPackagesPrice());

        // For a payable package, the remaining count appears only when the limit state is 2. For
        // example, a limit of 5 shows "剩5张". A recycled row gets the layout's card image and
        // price background back.
        if (item.isPayState()) {
            if (item.getLimitNumberState() == 2) {
                holder.stateView.setText("剩" + item.getLimitNumber() + "张");
            } else {
                holder.stateView.setText("");
            }
            holder.bgImage.setImageResource(R.drawable.ycard_bg);
            holder.priceView.setBackgroundResource(R.color.orange);
        } else {
            // Non-payable rows show the package's own pay-state text in place of a count.
            holder.stateView.setText(item.getPayStateText());
            holder.bgImage.setImageResource(R.drawable.ycard_grey);
            holder.priceView.setBackgroundResource(R.color.gray);
        }
    }

    /**
     * Looks up the seven card views once per inflated row, so later binds skip findViewById.
     */
    class PackageViewHolder {
        private TextView addressView;
        private TextView nameView;
        private TextView validityView;
        private TextView stateView;
        private TextView descView;
        private TextView priceView;
        private ImageView bgImage;

        public PackageViewHolder(View v) {
            bgImage = (ImageView) v.findViewById(R.id.ivYcardBg);

            stateView = (TextView) v.findViewById(R.id.TVYcardState);
            nameView = (TextView) v.findViewById(R.id.TVYcardName);
            descView = (TextView) v.findViewById(R.id.TVYcardDesc);

            addressView = (TextView) v.findViewById(R.id.TVYcardAddress);
            validityView = (TextView) v.findViewById(R.id.TVYcardValidity);
            priceView = (TextView) v.findViewById(R.id.TVYcardPrice);
        }
    }
}
