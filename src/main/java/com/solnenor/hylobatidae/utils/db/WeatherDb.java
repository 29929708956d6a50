/*
 * Looks up one area row in a bundled weather database by its Chinese name and copies the area id,
 * Chinese name and English name into a bean.
 */
package com.solnenor.hylobatidae.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solnenor.hylobatidae.bean.entity.WeatherAreaBean;
import com.solnenor.hylobatidae.utils.json.WeatherDatabase;

public class WeatherDb {

    /**
     * Returns null for a null or empty name. Otherwise it always returns a bean, with its fields
     * left unset when no row matches, so callers check the fields rather than null.
     */
    public static WeatherAreaBean getLocAera(Context context, String loc) {
        if (TextUtils.isEmpty(loc)) return null;
        String i_nameDb = "cby_weather.db";
        String i_tableName = "weather_areaid";
        // The name is bound unchanged, so "like" matches the whole name unless loc itself contains
        // % or _.
        String i_where = "namecn like ?";
        String[] i_params = {loc};
        Cursor cursor = WeatherDatabase.queryWeather(context, i_nameDb, i_tableName, i_where, i_params);
        WeatherAreaBean weather = new WeatherAreaBean();
        if (cursor.moveToNext()) {
            weather.setAreaid(cursor.getString(cursor.getColumnIndex("areaid")));
            weather.setNamecn(cursor.getString(cursor.getColumnIndex("namecn")));
            weather.setNameen(cursor.getString(cursor.getColumnIndex("nameen")));
        }
        cursor.close();
        return weather;
    }
}
