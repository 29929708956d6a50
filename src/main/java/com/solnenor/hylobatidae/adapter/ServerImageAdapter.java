/*
 * Shows each service entry as its text followed by one image per URL, stacked in a LinearLayout
 * whose first child is the text. Rows are recycled, so getView removes the images added for a
 * row's previous entry before adding the new ones. The new images load asynchronously over a
 * placeholder.
 */
package com.solnenor.hylobatidae.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.ServerDetailBean;
import com.solnenor.hylobatidae.utils.ScreenSize;
import com.huanghaibin.asyncimageloader.AsyncImageLoader;

import java.util.List;

public class ServerImageAdapter extends BaseListAdapter<ServerDetailBean.ServerEntity> {
    private int imageWidth;

    public ServerImageAdapter(Context context, List<ServerDetailBean.ServerEntity> serverEntities) {
        super(context);
        // Uses the given list itself in place of the base class's empty list.
        items = serverEntities;
        int padding = 2*context.getResources().getDimensionPixelOffset(R.dimen.default_padding2);
        // Screen width minus twice default_padding2, e.g. 1080 - 2 × 16 = 1048 pixels. The context
        // must be an Activity for the cast.
        imageWidth = ScreenSize.getScreenWidth((Activity) context) - padding;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageRowViewHolder holder = null;
        if (view == null){
            holder = new ImageRowViewHolder();
            view = inflater.inflate(R.layout.item_image_with_text, null);
            holder.rootLayout = (LinearLayout) view.findViewById(R.id.ll_item_root);
            holder.titleText = (TextView) view.findViewById(R.id.tv_item);
            view.setTag(holder);
        }else {
            holder = (ImageRowViewHolder) view.getTag();
        }

        // An entity with no images gets its title and no images.
        if (items.get(i).getServerImage().size() <= 0) {
            // Both branches first remove every child after index 0, so only the title stays.
            // Example: a recycled row that showed 3 images has 4 children, and removeViews(1, 3)
            // leaves only the title.
            if (holder.rootLayout.getChildCount() > 1)
                holder.rootLayout.removeViews(1, holder.rootLayout.getChildCount()-1);
            holder.titleText.setText(items.get(i).getServerText());
            return view;
        }else{
            if (holder.rootLayout.getChildCount() > 1)
                holder.rootLayout.removeViews(1, holder.rootLayout.getChildCount()-1);
            holder.titleText.setText(items.get(i).getServerText());

            for (int j = 0; j < items.get(i).getServerImage().size(); j++){
                String imageUrl = items.get(i).getServerImage().get(j);
                ImageView imageView = holder.createImageView();
                // The placeholder shows until the loader sets the image.
                imageView.setImageResource(R.drawable.banner_loading);
                AsyncImageLoader.getInstance().DisplayImage(imageUrl, imageView);
                holder.rootLayout.addView(imageView);
            }
            return view;
        }
    }



    class ImageRowViewHolder {
        LinearLayout rootLayout;
        TextView titleText;

        /**
         * Each image fills the width, takes its height from its content, is cropped to the centre
         * and sits 5 dp below the view above it.
         */
        public ImageView createImageView(){
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, ScreenSize.dpToPx(context, 5.0F), 0, 0);
            imageView.setLayoutParams(params);
            return imageView;
        }
    }
}
