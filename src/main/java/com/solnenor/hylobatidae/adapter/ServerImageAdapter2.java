/*
 * Shows service images from a list of path strings, reusing recycled rows through a holder kept in
 * the view tag.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.utils.ImageUtils;

public class ServerImageAdapter2 extends BaseListAdapter<String> {

    public ServerImageAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_server_image, null);
            holder = new ImageViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_server_image);
            convertView.setTag(holder);


        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        // Each item is a path appended to a fixed image host prefix, so items must not already be
        // full addresses; loading is left to ImageUtils.
        ImageUtils.displayImageDefault("http://image.cdn.example/" + items.get(position), holder.imageView);

        return convertView;
    }

    /**
     * Caches the single image view of each inflated row.
     */
    final class ImageViewHolder {
        ImageView imageView;
    }
}
