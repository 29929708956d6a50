/*
 * Lists plain strings as single text rows, one per item, reusing recycled rows through a holder
 * kept in the view tag.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class ServerPointAdapter extends BaseListAdapter<String> {
    public ServerPointAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PointViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_server_point, null);
            holder = new PointViewHolder();
            holder.pointView = (TextView) convertView.findViewById(R.id.tv_server_point);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }

        holder.pointView.setText(items.get(position));
        return convertView;
    }

    /**
     * Caches the one text view of each inflated row, so rebinding skips findViewById.
     */
    class PointViewHolder {
        TextView pointView;
    }
}
