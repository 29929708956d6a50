/*
 * Lets the user view and edit their nickname and avatar, then save both to the server in one
 * request. The isBack flag tracks unsaved changes. It starts true, turns false when the nickname
 * differs from the stored one or when an activity result with data arrives, and turns true again
 * after a successful save. Choosing a photo goes through the list dialog's onClick, which starts
 * the camera or gallery with fresh CropParams, and CropHelper hands the cropped file back through
 * onPhotoCropped. Leaving by the back button or back key asks for confirmation while changes are
 * unsaved.
 */
package com.solnenor.hylobatidae.aty;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.aty.base.IocActivity;
import com.solnenor.hylobatidae.bean.entity.BaseBean;
import com.solnenor.hylobatidae.bean.entity.UserInfo;
import com.solnenor.hylobatidae.croplibrary.CropCallback;
import com.solnenor.hylobatidae.croplibrary.CropHelper;
import com.solnenor.hylobatidae.croplibrary.CropParams;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.dialog.DialogUtils;
import com.solnenor.hylobatidae.utils.ImageUtils;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.http.ApiResponseHandler;
import com.solnenor.hylobatidae.utils.json.GsonHelper;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.dyh.ioc.annotation.OnClick;
import com.dyh.ioc.annotation.ViewById;

import java.io.File;

public class UserDataActivity extends IocActivity implements DialogInterface.OnClickListener, TextWatcher, View.OnTouchListener, CropCallback {

    @ViewById(R.id.iv_user_data_head)
    ImageView iv_head;
    @ViewById(R.id.ed_user_data_name)
    EditText ed_name;

    private CropParams mCropParams;
    private String imagePath = "";
    /**
     * True means nothing is unsaved. While it is true, clickTitleRight refuses to save and
     * backActivity exits without asking.
     */
    private boolean isBack = true;
    /**
     * Nickname as loaded from stored user info, used by onTextChanged as the baseline for
     * detecting an edit.
     */
    private String savedNickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_user_data);
        setBackButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backActivity();
            }
        });
    }

    @Override
    public void afterViews() {
        setTitle("用户资料");
        ((Button) getTitleLayout().getChildAt(2)).setText("保存");
        // The name field starts read-only and centred. Touching it or the nickname row makes it
        // editable.
        setEditTextEditable(ed_name, false);
        UserInfo info = getSp().getUserInfo();
        savedNickname = info.getNickname();
        // savedNickname is set and the watcher attached before setViewData writes the stored
        // nickname. That first setText therefore equals the baseline and leaves isBack true.
        ed_name.addTextChangedListener(this);
        ed_name.setOnTouchListener(this);
        setViewData(info);
    }

    private void setViewData(UserInfo info) {
        ed_name.setText(info.getNickname());
        ImageUtils.loadAvatar(info.getHeadImg(), iv_head);
    }

    @OnClick(R.id.tv_user_data_update_pwd)
    public void clickUpdatePwd(View v) {
        ActivityLauncher.startActivity(this, ForgetPwdActivity.class);
    }

    @OnClick(R.id.tv_user_data_nickname)
    public void clickNickName(View v) {
        setEditTextEditable(ed_name, true);
        startOrColseKeyboard();
    }

    @OnClick(R.id.rl_user_data_head)
    public void clickHead(View v) {
        DialogUtils.showListDialog(this, getResources().getStringArray(R.array.select_photo), this);
    }


    @Override
    public void clickTitleRight() {
        // Spaces are stripped only for the checks, which run in order: unchanged, empty, longer
        // than 14. The request sends the raw field text, so "  ab " passes as "ab" (2 characters)
        // but is sent with its spaces.
        String name = ed_name.getText().toString().replace(" ", "");

        if (isBack) ToastUtils.showShort(this, "您还没有做任何修改");
        else if (TextUtils.isEmpty(name)) ToastUtils.showShort(this, "昵称不能为空");
        else if (name.length() > 14) ToastUtils.showShort(this, "昵称不能超过14个字符");
        else {
            showLoading("正在修改资料...");
            // The postfix is the text after the last dot of imagePath, so "/x/crop.jpg" gives
            // "jpg". With no dot, including when no photo was picked and imagePath is "", it is
            // "".
            String postfix = imagePath.lastIndexOf(".") == -1 ? "" : imagePath.substring(imagePath.lastIndexOf(".") + 1, imagePath.length());
            getHttpRequest().updateUserInfo(getSp().getUserInfo().getUuid(), ed_name.getText().toString(), new File(imagePath), postfix, new ApiResponseHandler(this) {
                @Override
                public void onResult(BaseBean result, String msg) {
                    super.onResult(result, msg);
                    ToastUtils.showShort(UserDataActivity.this, msg);
                    // On state 200 the returned user info replaces the stored copy and is shown,
                    // and isBack is reset so leaving no longer asks.
                    if (result.getState() == 200) {
                        UserInfo info = GsonHelper.fromJson(result.getResultStr(), UserInfo.class);
                        getSp().saveUserInfo(info);
                        setViewData(info);
                        isBack = true;
                    }
                }
            });
        }
    }

    public void backActivity() {
        if (!isBack) {
            final ContentDialog dialog = new ContentDialog(this);
            dialog.setTitle(R.string.tip);
            dialog.setContentText("您还没有保存，是否退出");
            dialog.setListener(new DialogButtonListener() {
                @Override
                public void onButtonLeftClick() {

                }

                @Override
                public void onButtonRightClick() {
                    // The qualified super call reaches the activity's inherited finish from inside
                    // the anonymous listener, closing without going through backActivity again.
                    UserDataActivity.super.finish();
                }
            });
            dialog.show();
        } else {
            super.finish();
        }
    }

    @Override
    public void onBackPressed() {
        backActivity();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new CropParams is made for each choice, so getCropParams gives CropHelper the
        // parameters of the latest request.
        mCropParams = new CropParams();
        // which is the index of the chosen entry in R.array.select_photo. 0 starts the camera
        // writing to the params' outputUri, and 1 starts the gallery picker.
        switch (which) {
            case 0:
                // CropHelper.handleResult receives both request codes in onActivityResult.
                startActivityForResult(CropHelper.buildCaptureIntent(mCropParams.outputUri), CropHelper.REQUEST_CAMERA);
                break;
            case 1:
                startActivityForResult(CropHelper.buildGalleryIntent(mCropParams), CropHelper.REQUEST_CROP);
                break;
        }
    }

    @Override
    public void onPhotoCropped(Uri uri) {
        // The cropped file's path is kept for the save request. The avatar preview updates only
        // when that path is non-empty.
        imagePath = uri.getPath();
        if (!TextUtils.isEmpty(imagePath)) {
            ImageUtils.loadAvatar(imagePath, iv_head);
        }
    }

    @Override
    public void onCropCancel() {

    }

    @Override
    public void onCropFailed(String message) {

    }

    @Override
    public CropParams getCropParams() {
        return mCropParams;
    }

    @Override
    public Activity getContext() {
        return this;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CropHelper.handleResult(this, requestCode, resultCode, data);
        // Any result carrying data counts as an unsaved change. A null intent (a cancelled pick)
        // leaves isBack as it was.
        if (data != null) isBack = false;
    }

    /**
     * 设置编辑还是非编辑状态
     */
    private void setEditTextEditable(EditText editText, boolean can) {
        // Editable mode left-aligns the field and takes focus, while read-only mode centres it and
        // clears focus. The same field thus serves as both display and input.
        if (can) {
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setGravity(Gravity.LEFT);
        } else {
            editText.setFocusableInTouchMode(false);
            editText.clearFocus();
            editText.setGravity(Gravity.CENTER);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any text differing from savedNickname marks unsaved. Typing back to the original name does
        // not clear the flag.
        if (!s.toString().equals(savedNickname)) isBack = false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        setEditTextEditable(ed_name, true);
        // Returning false lets the EditText still handle the touch itself, such as placing the
        // cursor.
        return false;
    }
}
