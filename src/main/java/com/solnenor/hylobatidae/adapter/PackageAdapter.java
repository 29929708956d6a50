/*
 * Shows a user's packages as card rows. getView inflates a row only when none is recycled and
 * passes its holder to bindItem. bindItem writes every text and colour, so nothing from a recycled
 * row's previous package remains.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.UserPackage;

public class PackageAdapter extends BaseListAdapter<UserPackage>{
    public PackageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        PackageViewHolder holder = null;
        if (view == null){
            view = inflater.inflate(R.layout.adapter_package, null);
            holder = new PackageViewHolder(view);
            // The holder is stored in the tag so a recycled row skips the seven view lookups.
            view.setTag(holder);
        }else {
            holder = (PackageViewHolder) view.getTag();
        }

        bindItem(holder, i);
        return view;
    }

    /**
     * Fills one row from the package at position i: the surplus day count goes in the price text
     * between fixed characters, and the expiry text follows a fixed label. The state, name, remark
     * and service account nickname are filled after that.
     */
    private void bindItem(PackageViewHolder holder, int i) {
        UserPackage up = items.get(i);
        holder.priceText.setText("剩"+up.getSurplusDate()+"天");
        holder.validityText.setText("有效期至:"+up.getPackagesExpiredTimeText());
        holder.stateText.setText(up.getPackagesStateText());
        holder.nameText.setText(up.getPackagesName());
        holder.descText.setText(up.getPackagesRemark());
        holder.addressText.setText(up.getServiceAccountNickname());
        // States 2 and 3 get black text, a grey price background and the grey card image. Other
        // states get the styling of R.layout.adapter_package back, as a recycled row may be grey.
        if (up.getPackagesState() == UserPackage.STATE_HAS_EXPIRE || up.getPackagesState() == UserPackage.STATE_HAS_EXHAUST) {
            // Both branches set all six text colours, the price background and the card image, so
            // whatever styling the row had before is fully replaced.
            holder.nameText.setTextColor(Color.BLACK);
            holder.stateText.setTextColor(Color.BLACK);
            holder.descText.setTextColor(Color.BLACK);
            holder.validityText.setTextColor(Color.BLACK);
            holder.priceText.setTextColor(Color.BLACK);
            holder.addressText.setTextColor(Color.BLACK);
            holder.priceText.setBackgroundColor(Color.parseColor("#d4d4d4"));
            holder.background.setImageResource(R.drawable.ycard_grey);
        } else {
            // Resources.getColor resolves the resource to a colour value, which setTextColor
            // needs; passing the resource id directly would be read as a colour.
            int white = context.getResources().getColor(R.color.white);
            holder.nameText.setTextColor(white);
            holder.stateText.setTextColor(white);
            holder.descText.setTextColor(white);
            holder.validityText.setTextColor(white);
            holder.priceText.setTextColor(white);
            holder.addressText.setTextColor(white);
            holder.priceText.setBackgroundResource(R.color.orange);
            holder.background.setImageResource(R.drawable.ycard_bg);
        }
    }

    /**
     * Looks up the card's image view and six text views once per inflated row.
     */
    class PackageViewHolder{
        private ImageView background;
        private TextView stateText;
        private TextView nameText;
        private TextView descText;
        private TextView addressText;
        private TextView validityText;
        private TextView priceText;

        public PackageViewHolder(View view){
            background = (ImageView) view.findViewById(R.id.ivYcardBg);
            stateText = (TextView) view.findViewById(R.id.TVYcardState);
            nameText = (TextView) view.findViewById(R.id.TVYcardName);
            descText = (TextView) view.findViewById(R.id.TVYcardDesc);
            addressText = (TextView) view.findViewById(R.id.TVYcardAddress);
            validityText = (TextView) view.findViewById(R.id.TVYcardValidity);
            priceText = (TextView) view.findViewById(R.id.TVYcardPrice);
        }
    }
}
