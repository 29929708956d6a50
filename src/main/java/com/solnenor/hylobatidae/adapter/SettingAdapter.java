/*
 * Renders settings rows in three layouts chosen by each Setting's category: a title with a toggle,
 * a title with a hint, or a layout with no bound data. getItemViewType maps the category to a
 * type, and getViewTypeCount reports three types so recycled rows stay in their own pool.
 * refreshSettings copies the cache size, the push and gesture flags from the application's data
 * store, and the app's version name into fixed positions of the list.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.app.MApplication;
import com.solnenor.hylobatidae.bean.entity.Setting;

public class SettingAdapter extends BaseListAdapter<Setting> {

    public SettingAdapter(Context context) {
        super(context);
    }

    public void refreshSettings() {
        // These positions are fixed, so the list needs at least eight entries: index 1 holds the
        // cache size, 2 the version, 6 push and 7 gestures. Only the model objects change here;
        // the rows show the new values when they are next drawn.
        items.get(1).setHint(MApplication.getDataStore().getCacheSize());
        items.get(6).setState(MApplication.getDataStore().isPushOpen());
        items.get(7).setState(MApplication.getDataStore().isGestureEnabled());

        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            items.get(2).setHint("当前版本: " + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int pos) {
        int cat = items.get(pos).getCategory();
        // Category 1 gives type 0, category 2 gives type 1, and any other value, such as 0 or 3,
        // gives type 2; the results stay within 0 to 2 to match getViewTypeCount.
        return cat == 1 ? 0 : cat == 2 ? 1 : 2;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SettingToggleHolder toggleHolder = null;
        SettingTextHolder textHolder = null;

        int viewType = getItemViewType(position);

        // A new row is inflated on each call whatever convertView holds, so the holder always
        // matches the row's type.
        switch (viewType) {
            case 0:
                convertView = inflater.inflate(R.layout.adapter_setting_c1, null);
                toggleHolder = new SettingToggleHolder(convertView);
                convertView.setTag(toggleHolder);
                break;
            case 1:
                convertView = inflater.inflate(R.layout.adapter_setting_c2, null);
                textHolder = new SettingTextHolder(convertView);
                convertView.setTag(textHolder);
                break;
            case 2:
                convertView = inflater.inflate(R.layout.adapter_setting_c3, null);
                break;
        }

        Setting setting = items.get(position);

        switch (viewType) {
            case 0:
                toggleHolder.titleText.setText(setting.getTitle());
                toggleHolder.toggle.setChecked(setting.isState());
                break;
            case 1:
                textHolder.hintText.setText(setting.getHint());
                textHolder.titleText.setText(setting.getTitle());
                break;
            case 2:
                break;
        }

        return convertView;
    }

    final class SettingToggleHolder {
        TextView titleText;
        ToggleButton toggle;

        public SettingToggleHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.tv_setting);
            toggle = (ToggleButton) view.findViewById(R.id.tb_setting);
        }
    }

    final class SettingTextHolder {
        TextView titleText;
        TextView hintText;

        public SettingTextHolder(View view) {
            titleText = (TextView) view.findViewById(R.id.tv_setting);
            hintText = (TextView) view.findViewById(R.id.tv_hint);
        }
    }
}
