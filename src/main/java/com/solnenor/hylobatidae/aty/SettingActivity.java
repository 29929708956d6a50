/*
 * Shows a list of app settings loaded by SettingsLoader and acts on each tap according to the
 * item's category and id. Category 1 items are toggles: the new state is saved through the data
 * store and applied at once. Category 2 items start actions such as sharing, an update check,
 * opening the market page, copying text to the clipboard, or showing a confirm dialog whose right
 * button clears the cache. After every tap the adapter is notified so the rows redraw with their
 * new state or hint.
 */
package com.solnenor.hylobatidae.aty;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.adapter.SettingAdapter;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.aty.base.ToolBarActivity;
import com.solnenor.hylobatidae.social.ShareHelper;
import com.solnenor.hylobatidae.bean.entity.Setting;
import com.solnenor.hylobatidae.dialog.ContentDialog;
import com.solnenor.hylobatidae.dialog.DialogButtonListener;
import com.solnenor.hylobatidae.utils.FileUtils;
import com.solnenor.hylobatidae.utils.StoragePaths;
import com.solnenor.hylobatidae.utils.ToastUtils;
import com.solnenor.hylobatidae.utils.json.SettingsLoader;
import com.solnenor.hylobatidae.utils.navigation.ActivityLauncher;
import com.igexin.sdk.PushManager;
import com.umeng.update.UmengUpdateAgent;

public class SettingActivity extends ToolBarActivity implements DialogButtonListener {
    private ListView lv_setting;
    private SettingAdapter adapter;
    /**
     * Confirmation dialog for clearing the cache; this activity is its listener, so its buttons
     * call onButtonLeftClick and onButtonRightClick.
     */
    private ContentDialog dialog;
    private ClipboardManager clipboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setTitle(getString(R.string.setting));
    }

    @Override
    public void initView() {
        lv_setting = (ListView) findViewById(R.id.lv_setting);
    }

    @Override
    public void initControl() {
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        dialog = new ContentDialog(this);
        dialog.setContentText("是否清除缓存？");
        dialog.setListener(this);

        adapter = new SettingAdapter(this);
        adapter.addItems(SettingsLoader.loadSettingItems());
        adapter.refreshSettings();
        lv_setting.setAdapter(adapter);
        lv_setting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items are looked up by list position, so the adapter's item order must match the
                // ListView rows.
                Setting setting=adapter.getItems().get(position);
                if(setting.getCategory()==1){
                    //设置
                    setting.setState(setting.isState()?false:true);
                    // The state has just been flipped, so the branches below and the data store
                    // see the new value.
                    if(setting.getId()==6){
                        // Id 6 is the push switch: the choice is stored and the push service is
                        // turned on or off to match.
                        MApplication.getDataStore().setPushEnabled(setting.isState());
                        if(setting.isState()){
                            PushManager.getInstance().turnOnPush(getApplicationContext());
                        }else {
                            PushManager.getInstance().turnOffPush(getApplicationContext());
                        }
                    }else if(setting.getId()==7){
                        // Id 7 stores the swipe-back choice and also applies it to this screen
                        // right away.
                        MApplication.getDataStore().setSwipeBackEnabled(setting.isState());
                        setSwipeBackEnable(setting.isState());
                    }
                }else if(setting.getCategory()==2){
                    //其他
                    if(setting.getId()==8){
                        try {
                            // The target activity is resolved from its class name at run time; an
                            // unknown name is only logged and nothing opens.
                            ActivityLauncher.startActivity(SettingActivity.this,Class.forName(setting.getActivityName()));
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }else if(setting.getId()==1){
                        ShareHelper.share(SettingActivity.this);
                    }else if(setting.getId()==2){
                        dialog.show();
                    }else if(setting.getId()==3){
                        UmengUpdateAgent.forceUpdate(SettingActivity.this);
                    }else if(setting.getId()==4){
                        try {
                            String mAddress =  "market://details?id=com.solnenor.hylobatidae";
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mAddress));
                            // NEW_TASK lets the market app open in its own task.
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(marketIntent);
                        } catch (Exception e) {
                            // Shown when startActivity throws, for example when no installed app
                            // handles market: links.
                            ToastUtils.showLong(SettingActivity.this,getString(R.string.app_store_tip));
                        }
                    }else if(setting.getId()==5){
                        ClipData clip = ClipData.newPlainText("data一站式汽车服务", "示例一站式汽车服务");
                        // Puts the plain-text clip on the system clipboard, then confirms with a
                        // toast.
                        clipboard.setPrimaryClip(clip);
                        ToastUtils.showShort(SettingActivity.this,"示例一站式汽车服务 "+getString(R.string.clip_board_tip));
                    }
                }
                // Runs after every tap, including taps that match no branch.
                adapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onButtonLeftClick() {
        //Cancel
    }

    @Override
    public void onButtonRightClick() {
        //Sure
        FileUtils.deleteFileOrDir(StoragePaths.filesDir);
        // Runs after the files directory has been deleted; the 0KB hint is then written to the
        // item at list position 1, not to the item with id 2, so that row must be the cache entry
        // for the list to show the new size.
        getSp().setCacheSize("0KB");
        adapter.getItems().get(1).setHint("0KB");
        adapter.notifyDataSetChanged();
    }
}
