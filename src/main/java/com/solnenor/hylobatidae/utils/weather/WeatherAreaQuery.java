/*
 * Looks up a city's weather area id, Chinese name and English name in the bundled weather_areaid
 * table by matching namecn.
 */
package com.solnenor.hylobatidae.utils.weather;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.solnenor.hylobatidae.bean.entity.WeatherAreaBean;
import com.solnenor.hylobatidae.utils.json.WeatherDatabase;

public class WeatherAreaQuery {

    public static WeatherAreaBean findWeatherArea(Context context, String city) {
        if (TextUtils.isEmpty(city)) {
            // A null or empty city returns null without opening the database.
            return null;
        }
        // The city text is bound as the LIKE pattern, so partial matches happen only if the caller
        // includes wildcards.
        String selection = "namecn like ?";
        String args[] = {city};
        Cursor mCursor = WeatherDatabase.queryWeather(context, "cby_weather.db", "weather_areaid", selection, args);
        WeatherAreaBean bean = new WeatherAreaBean();
        // Only the first matching row is read; with no match the bean is returned with its fields
        // unset.
        if (mCursor.moveToNext()) {
            bean.setAreaid(mCursor.getString(mCursor.getColumnIndex("areaid")));
            bean.setNamecn(mCursor.getString(mCursor.getColumnIndex("namecn")));
            bean.setNameen(mCursor.getString(mCursor.getColumnIndex("nameen")));
        }
        // Closing this wrapped cursor also closes the database.
        mCursor.close();
        return bean;
    }

}
