/*
 * Lists service categories as single text rows, reusing recycled rows through a holder kept in the
 * view tag; each row shows the category's type name.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.ServerCategory;

public class ServerCategoryAdapter extends BaseListAdapter<ServerCategory> {

    public ServerCategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;

        // A null convertView means there is nothing to recycle, so the row and its holder are
        // created and tagged together; otherwise the tag is read back as this holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_server_category, null);
            holder = new CategoryViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        holder.categoryView.setText(items.get(position).getServiceTypeName());

        return convertView;

    }

    class CategoryViewHolder {
        TextView categoryView;

        public CategoryViewHolder(View convertView) {
            categoryView = (TextView) convertView.findViewById(R.id.tv_category);
        }
    }
}
