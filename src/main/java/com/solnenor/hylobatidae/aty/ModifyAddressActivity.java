/*
 * Edits one saved address passed in the launching intent under "address". It checks the three
 * fields and sends the change to the server only if the entered values differ from a backup taken
 * at start. A null address shows a toast and finishes at once. A successful update returns the
 * edited address and closes the screen.
 */
package com.solnenor.hylobatidae.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserAddress;
import com.solnenor.hylobatidae.utils.PhoneUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;

public class ModifyAddressActivity extends ToolBarActivity {

    private EditText locAd;
    private EditText locName;
    private EditText locPhone;
    private UserAddress userAddress;
    /**
     * Built in onCreate before any edit and compared with userAddress to detect whether anything
     * changed.
     */
    private UserAddress userAddressBak;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("编辑地址");
        setContentView(R.layout.activity_loc_car3);
        userAddress = (UserAddress) getIntent().getSerializableExtra("address");
        // On a null address only a toast and finish run, so neither the backup nor the fields are
        // set.
        if(userAddress==null){
            ToastUtils.showShort(this,"地址信息错误 无法修改!");
            finish();
        }else {
            // The backup is built before initViewData and before any edit, so it holds the values
            // as received.
            userAddressBak = new UserAddress(userAddress);
            initViewData();
        }

    }

    @Override
    public void initView() {
        locAd = (EditText)findViewById(R.id.locAd);
        locName = (EditText)findViewById(R.id.locName);
        locPhone = (EditText)findViewById(R.id.locPhone);
        setControlText("完成");
    }

    @Override
    public void initControl() {
        setControlButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkEdit writes the fields into userAddress only when they pass, so the equals
                // check afterwards compares the edited values with the backup. Unchanged input
                // shows a toast and sends nothing.
                if(!checkEdit()){
                   if(userAddress.equals(userAddressBak)){
                       ToastUtils.showShort(ModifyAddressActivity.this,"尚未进行修改");
                   }else {
                       modifyAddress();
                   }
                }
            }
        });
    }

    /**
     * 检查当前输入控件内容是否正确
     *
     * @return true表示content中存在非法域 ,false表示检测无误
     */
    private boolean checkEdit() {
        // Checks run in the order address, phone, name. Only the first failure is reported, and
        // userAddress is changed only when all three pass.
        boolean content = true;
        if (TextUtils.isEmpty(locAd.getText())) {
            ToastUtils.showShort(ModifyAddressActivity.this, "请填写详细地址");
        } else if(!PhoneUtils.isValidPhone(locPhone.getText().toString())){
            ToastUtils.showShort(ModifyAddressActivity.this, "请填写正确的手机号码");
        } else if (TextUtils.isEmpty(locName.getText().toString())) {
            ToastUtils.showShort(ModifyAddressActivity.this, "请填写联系人姓名");
        } else {
            userAddress.setUaAddress(locAd.getText().toString());
            userAddress.setUaContact(TextUtils.isEmpty(locName.getText()) ? null
                    : locName.getText().toString());
            userAddress.setUaPhone(TextUtils.isEmpty(locPhone.getText()) ? null
                    : locPhone.getText().toString());
            content = false;
        }
        return content;
    }


    private void initViewData(){
        locAd.setText(userAddress.getUaAddress());
        locName.setText(userAddress.getUaContact());
        locPhone.setText(userAddress.getUaPhone());
    }


    private void modifyAddress() {
        // The loading view is shown before the request, and the user's uuid comes from the stored
        // user info.
        showLoading("修改中。。。");
        getHttpRequest().updateUserAddress(getSp().getUserInfo().getUuid(), userAddress, new ApiResponseHandler(this) {

            @Override
            public void onResult(BaseBean result, String msg) {
                super.onResult(result, msg);
                ToastUtils.showShort(ModifyAddressActivity.this, msg);
                // Any state other than 200 leaves the screen open after the message toast.
                if (result.getState() == 200) {
                    // Result code 102 carries the edited address back to the caller under
                    // "modifyAddress".
                    ModifyAddressActivity.this.setResult(102, new Intent().putExtra("modifyAddress", userAddress));
                    ModifyAddressActivity.this.finish();
                }
            }

            @Override
            public void onRequestFailed() {
                super.onRequestFailed();
            }
        });
    }
}
