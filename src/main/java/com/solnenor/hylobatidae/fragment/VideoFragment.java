/*
 * Shows a list of videos fetched from the API and hands a tapped video's URL to a player through
 * an ACTION_VIEW intent with type video/mp4. initData sets up the empty adapter and click listener
 * before the request, and a successful reply replaces both the adapter's items and the videos list
 * that the listener reads by row.
 */
package com.solnenor.hylobatidae.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.VideoAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.BaseActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.Video;
import com.solnenor.hylobatidae.bean.parser.VideoListParser;
import com.solnenor.hylobatidae.fragment.base.BaseFragment;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

public class VideoFragment extends BaseFragment {
    private ListView lv_video;
    private VideoAdapter videoListApt;
    private ArrayList<Video> videos;

    @Override
    protected void init() {
        setContentView(R.layout.fragment_video);
    }

    @Override
    public void initView() {
        lv_video = (ListView) rootView.findViewById(R.id.lv_video);
    }

    @Override
    public void initData() {
        videoListApt = new VideoAdapter(getActivity());
        lv_video.setAdapter(videoListApt);
        // Kept equal to the adapter's items, since the click listener looks up the URL by row
        // position.
        videos = new ArrayList<>();
        lv_video.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videos.get(position).getFileUrl()), "video/mp4");
                // If no installed app handles video/mp4, startActivity throws
                // ActivityNotFoundException.
                startActivity(intent);
            }
        });

        getVideoList();
    }

    private void getVideoList() {
        ((MApplication)getActivity().getApplication()).getApiService().getVideoList(new ApiResponseHandler((BaseActivity) getActivity()) {
            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);
                // A non-200 state or a total of 0 leaves the list and adapter as they were.
                if (result.getState() == 200 && result.getTotal() != 0){
                    videos = new VideoListParser().parse(result.getResultStr());
                    videoListApt.setItems(videos);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable t, org.json.JSONObject error) {
                super.onFailure(statusCode, headers, t, error);
            }
        });
    }
}
