/*
 * Lists strings with the last one shown in blue, and lets callers drop every entry after a given
 * index.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;

public class HubAdapter extends BaseListAdapter<String>{

    public HubAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Every row is inflated fresh, so only the last row needs its colour set and no earlier
        // colour carries over.
        HubViewHolder holder = new HubViewHolder();
        view = inflater.inflate(R.layout.adapter_hub, null);
        holder.nameText = (TextView) view.findViewById(R.id.tv_hub);
        view.setTag(holder);

        holder.nameText.setText(items.get(i));
        if (i == items.size() - 1)
            holder.nameText.setTextColor(context.getResources().getColor(R.color.radio_blue));
        return view;
    }

    /**
     * Keeps entries 0 through index. Example with 5 entries and index 1: entries 4, 3 and 2 are
     * removed. When the list already ends at index, it returns without notifying.
     */
    public void truncateAfter(int index){
        if (items.size() == index + 1) return;
        for (int i = items.size() - 1; i > index; i--){
            items.remove(i);
        }
        notifyDataSetChanged();
    }
    class HubViewHolder{
        TextView nameText;
    }
}
