/*
 * Lists an order's service photos, taken from the comma-separated image argument, one
 * ServerImageAdapter2 item per entry.
 */
package com.solnenor.hylobatidae.fragment;

import android.widget.ListView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.ServerImageAdapter2;
import com.solnenor.hylobatidae.fragment.base.BaseFragment;

import java.util.Arrays;

/**
 * 服务照片
 */
public class ServerImageFragment extends BaseFragment {

    private String orderImage;
    private ListView lv_server_image;
    private ServerImageAdapter2 adapter;

    @Override
    protected void init() {
        setContentView(R.layout.fragment_server_image);
    }

    @Override
    public void initView() {
        // 服务照片列表
        lv_server_image = (ListView) rootView
                .findViewById(R.id.lv_server_image);
    }

    @Override
    public void initData() {
        adapter = new ServerImageAdapter2(getActivity());
        // 解析出订单的所有照片链接，
        orderImage = getArguments().getString("image");
        // A null or empty argument leaves the list empty. Example: "a.jpg,b.jpg" splits into two
        // items, while a value with no comma is added whole as one item. split drops trailing
        // empty entries, so "a.jpg," yields one item.
        if (orderImage != null && !"".equals(orderImage)) {
            if (orderImage.contains(",")) {
                String[] images = orderImage.split(",");
                // 转换成 item 集合
                adapter.addItems(Arrays.asList(images));
            } else {
                adapter.addItem(orderImage);
            }
        }
        // 适配器为 ServerImageAdapter2
        lv_server_image.setAdapter(adapter);
    }

}
