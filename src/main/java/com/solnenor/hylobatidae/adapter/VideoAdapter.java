/*
 * Lists videos by file name, inflating a new row on each call and ignoring any recycled view.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.Video;

public class VideoAdapter extends BaseListAdapter<Video> {
    public VideoAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The file name is the row's only bound field; a null name leaves the text empty.
        View view1 = inflater.inflate(R.layout.list_video_item, null);
        ((TextView)view1.findViewById(R.id.TVVideoName)).setText(items.get(i).getFileName());
        return view1;
    }
}
