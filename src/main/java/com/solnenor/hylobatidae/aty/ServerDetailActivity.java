/*
 * Loads and shows one service's detail in a list with a header and a footer. afterViews inflates
 * both extra views and attaches them to the injected list. It then reads the service id and name
 * from the intent, sets the title, shows a loading view and sends the request. On a 200 state the
 * response is parsed into a ServerDetailBean: its entity list feeds a ServerImageAdapter, its
 * content text goes to the header and its remark text to the footer.
 */
package com.solnenor.hylobatidae.aty;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ServerImageAdapter;
import com.solnenor.hylobatidae.aty.base.IocActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.ServerDetailBean;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.dyh.ioc.annotation.ViewById;

public class ServerDetailActivity extends IocActivity {


    @ViewById(R.id.lv_server_detail_content)
    ListView lv_content;

    /**
     * Found in the inflated header and footer rather than in the activity layout, so both stay
     * null until afterViews runs.
     */
    TextView tv_serverContent;
    TextView tv_remark;

    private int serverId;
    private String serverName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_server_detail);
    }

    @Override
    public void initView() {


    }

    @Override
    public void initControl() {

    }

    @Override
    public void afterViews() {
        // Header and footer are attached here, before the adapter is set in the response handler.
        View headerView = getLayoutInflater().inflate(R.layout.activity_server_detail_header, null);
        View footView = getLayoutInflater().inflate(R.layout.activity_server_detail_foot, null);
        lv_content.addHeaderView(headerView);
        lv_content.addFooterView(footView);
        tv_serverContent = (TextView) headerView.findViewById(R.id.tv_serverContent);
        tv_remark = (TextView) footView.findViewById(R.id.tv_server_detail_remark);

        // Falls back to id 1 when the intent carries no serverId.
        serverId = getIntent().getIntExtra("serverId", 1);
        serverName = getIntent().getStringExtra("serverName");

        setTitle(serverName);
        startLoadingView("正在获取服务详情...");
        requestServerDetail();

    }

    public void requestServerDetail() {
        getHttpRequest().getServerDetail(serverId, new ApiResponseHandler(this) {


            @Override
            public void onResult(BaseBean baseBean, String msg) {
                super.onResult(baseBean, msg);
                // Only state 200 counts as success, and the adapter is set only then.
                if (baseBean.getState() == 200) {
                    ServerDetailBean serverDetail = GsonHelper.fromJson(baseBean.getResultStr(), ServerDetailBean.class);
                    ServerImageAdapter adapter = new ServerImageAdapter(ServerDetailActivity.this, serverDetail.getServerEntity());
                    lv_content.setAdapter(adapter);
                        if(!TextUtils.isEmpty(serverDetail.getServerRemark())){
                            // Turns each literal backslash-n pair in the remark into a real line
                            // break, so a remark stored as a\nb shows on two lines. An empty
                            // remark leaves the footer text as laid out.
                            tv_remark.setText(serverDetail.getServerRemark().replace("\\n","\n"));
                        }
                        if(!TextUtils.isEmpty(serverDetail.getServerContent())) {
                            tv_serverContent.setText(serverDetail.getServerContent());
                        }else{
                            // With no content, the header text view is hidden rather than shown
                            // empty.
                            tv_serverContent.setVisibility(View.GONE);
                        }

                    } else {
                        // Any state other than 200 shows the server's message as the toast text.
                        ToastUtils.showShort(ServerDetailActivity.this, msg);
                    }
                }

        });
    }


}
