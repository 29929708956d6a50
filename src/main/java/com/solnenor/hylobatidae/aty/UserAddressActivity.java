/*
 * Shows the signed-in user's saved addresses in a swipe list whose rows open an edit action and a
 * delete action. When the activity is started with the extra "code" set to 101, tapping a row
 * hands the chosen address back to the caller. queryUserAddress loads the list from the server
 * into userAddresses and the adapter. Editing and adding run in child activities, and their result
 * codes 102 and 103 come back through onActivityResult, which patches the list in place or reloads
 * it. Row positions index straight into userAddresses, and setItems is called after every change
 * so the adapter matches the list.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.AddressAdapter;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.bean.parser.UserAddressListParser;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.utils.ScreenSize;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.solnenor.hylobatidae.view.swipemenulistview.MenuCreator;
import com.solnenor.hylobatidae.view.swipemenulistview.SwipeMenu;
import com.solnenor.hylobatidae.view.swipemenulistview.SwipeMenuItem;
import com.solnenor.hylobatidae.view.swipemenulistview.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class UserAddressActivity extends ToolBarActivity {

    private SwipeMenuListView addressList;
    private Button addAddress;

    private ArrayList<UserAddress> userAddresses;
    private AddressAdapter userAddressApt;
    /**
     * Stays null unless the order entry is used. In that case it is read from stored preferences
     * under "server_point_uuid" and sent with the address query.
     */
    private String serviceUuid = null;
    private boolean isOrder = false;//是否是订单入口，默认是false

    /**
     * Id of the address just added, taken from the add screen's 103 result, where zero means none.
     * When it is set in order mode, the next load selects the matching row by itself.
     */
    private int useraddressId = 0;
    //修改所在位置
    private int modifyPosition;

    /**
     * 右滑修改文字初始化
     */
    MenuCreator creator = new MenuCreator() {

        // Items are added in this order, so edit gets menu index 0 and delete gets index 1, which
        // is what the switch in the menu click listener relies on.
        @Override
        public void create(SwipeMenu menu) {
            // create "edit" item
            SwipeMenuItem editItem = createMenuItem("编辑", R.color.radio_blue);
            // add to menu
            menu.addMenuItem(editItem);

            // create "delete" item
            SwipeMenuItem deleteItem = createMenuItem("删除", R.color.yellow);
            // add to menu
            menu.addMenuItem(deleteItem);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_addresses);
        setTitle("常用地址");

        userAddresses = new ArrayList<>();
        userAddressApt = new AddressAdapter(this);
        addressList.setAdapter(userAddressApt);
        // An extra "code" of 101 marks the order entry. Any other value, or no extra (read as 0),
        // leaves isOrder false and serviceUuid null.
        if(getIntent().getIntExtra("code",0)==101){
            isOrder = getIntent().getIntExtra("code",0)==101?true:false;
            serviceUuid = getSp().getString("server_point_uuid","");
        }

        queryUserAddress();
    }

    @Override
    public void initView() {
        addressList = (SwipeMenuListView) findViewById(R.id.addressList);
        addressList.setMenuCreator(creator);
        addAddress = (Button) findViewById(R.id.addAddress);
    }

    @Override
    public void initControl() {
        addAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started for a result so that a successful add can report back with result code
                // 103 and the new address id.
                ActivityLauncher.startActivityForResult(UserAddressActivity.this,AddUserAddressActivity.class,new Intent());
            }
        });

        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Taps only act in order mode. The tapped UserAddress is posted on the default
                // EventBus for whatever subscriber waits for it, and this screen then closes.
                if(isOrder){
                    EventBus.getDefault().post(userAddresses.get(i));
                    finish();
                }
            }
        });

        addressList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0:
                        // Remembered so that onActivityResult knows which entry the edited address
                        // from result code 102 replaces.
                        modifyPosition = position;
                        ActivityLauncher.startActivityForResult(UserAddressActivity.this,ModifyAddressActivity.class,new Intent().putExtra("address",userAddresses.get(position)));
                        break;
                    case 1:
                        final ContentDialog dialog = new ContentDialog(UserAddressActivity.this);
                        dialog.setTitle(R.string.tip);
                        dialog.setContentText("确定删除？");
                        dialog.setListener(new DialogButtonListener() {
                            @Override
                            public void onButtonLeftClick() {

                            }

                            @Override
                            public void onButtonRightClick() {
                                // Deletion runs only from the right-hand dialog button; the
                                // left-hand handler does nothing.
                                deleteAddress(position);
                            }
                        });
                        dialog.show();
                        break;
                }
                return false;
            }
        });
    }

    private void deleteAddress(final int position){
        showLoading("正在删除您的地址...");
        // The request sends the stored user's uuid and the row's address id. The server message is
        // toasted on every result, and the row is removed locally only when the state is 200.
        getHttpRequest().deleteUserAddress(getSp().getUserInfo().getUuid(),  userAddresses.get(position).getUseraddressId(),  new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);
                ToastUtils.showShort(getApplicationContext(),msg);
                if(result.getState() == 200){
                    userAddresses.remove(position);
                    userAddressApt.setItems(userAddresses);
                }
            }
        });
    }

    private void queryUserAddress() {
        showLoading("正在获取常用地址...");
        getHttpRequest().queryUserAddresses(getSp().getUserInfo().getUuid(), serviceUuid, new ApiResponseHandler(this) {
            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);
                if (result.getState() == 200) {
                    // An empty result sends the user straight to the add screen by clicking the
                    // add button in code, and leaves the current list and adapter untouched.
                    if (result.getTotal() == 0) {
                        addAddress.performClick();
                        return;
                    } else {
                        // A non-empty result replaces the whole list with the parsed one, so the
                        // rows then reflect the server's data.
                        userAddresses = new UserAddressListParser().parseList(result.getResultStr());
                        userAddressApt.setItems(userAddresses);
                        // After an add (useraddressId non-zero) in order mode, the row with the
                        // new id is clicked in code, and the item click listener then posts that
                        // address and closes the screen. For example, a reported id of "57"
                        // selects the row whose getUseraddressId is 57.
                        if(useraddressId!=0&&isOrder){
                            for (int i=0 ;i<userAddresses.size();i++){
                                if(useraddressId==userAddresses.get(i).getUseraddressId()){
                                    addressList.performItemClick(addressList.getChildAt(i),i,addressList.getItemIdAtPosition(i));
                                    break;
                                }
                            }
                        }

                    }
                }
            }
        });
    }

    /**
     * Builds one swipe action 90dp wide, with a white title of size 18 on the given colour
     * resource.
     */
    private SwipeMenuItem createMenuItem(String title, int bgColor) {
        SwipeMenuItem item = new SwipeMenuItem(
                getApplicationContext());
        // set item background
        item.setBackground(bgColor);
        // set item width
        item.setWidth(ScreenSize.dpToPx(this,90f));
        // set item title
        item.setTitle(title);
        // set item title fontsize
        item.setTitleSize(18);
        // set item title font color
        item.setTitleColor(Color.WHITE);
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 102 with data carries the edited address under "modifyAddress". It is
        // removed and re-inserted at modifyPosition, so the list length and the order of the other
        // rows stay the same.
        if (resultCode == 102 && data != null) {//如果修改地址成功，重新显示修改后的数据
            UserAddress upAddress = (UserAddress) data.getSerializableExtra("modifyAddress");
            userAddresses.remove(modifyPosition);
            userAddresses.add(modifyPosition, upAddress);
            userAddressApt.setItems(userAddresses);
        }else if(resultCode == 103){//添加成功，重新显示页面
            useraddressId = Integer.parseInt(data.getStringExtra("useraddressId"));
            queryUserAddress();
        }
    }
}
