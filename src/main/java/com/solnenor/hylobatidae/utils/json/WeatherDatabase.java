/*
 * Copies a bundled SQLite database out of assets once and opens it read-only, then runs table
 * queries on it. queryWeather opens the database itself and returns a cursor whose close also
 * closes that database, so callers must close the cursor to release both.
 */
package com.solnenor.hylobatidae.utils.json;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;

import com.solnenor.hylobatidae.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class WeatherDatabase {

    /**
     * 如果 /data/data/应用包名/cby_weather.db 不存在，
     * 则将程序assets下面的指定文件拷贝过去，
     * 并返回以只读模式操作此数据库文件的 SQLiteDatabase 对象
     *
     * @param context   上下文对象
     * @param assetName assets下的数据库文件名，需要带扩展名
     * @return 数据库对象，出错时为null
     */
    public static SQLiteDatabase openWeatherDb(Context context, String assetName) {
        // Stays null if copying or opening throws IOException.
        SQLiteDatabase weather = null;
        try {
            // The destination file name is fixed, whatever assetName is given.
            String desPath = context.getApplicationInfo().dataDir + "/cby_weather.db";

            // An existing file is never replaced, so a changed asset is not copied while the old
            // file remains.
            if (!(new File(desPath)).exists()) {// 判断cby_weather.db是否存在

                InputStream is = context.getAssets().open(assetName); // assets目录下的数据库文件

                FileUtils.writeStreamToFile(is, desPath);
            }

            // 以只读模式打开cby_weather.db文件
            weather = SQLiteDatabase.openDatabase(desPath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return weather;
    }

    /**
     * 查询天气数据库中的指定table
     */
    public static Cursor queryWeather(Context context, String assetName,
                                      String tableName, String selection, String[] args) {

        final SQLiteDatabase db = openWeatherDb(context, assetName);
        // 关闭游标时一并关闭数据库
        return new CursorWrapper(db.query(tableName, null,
                selection, args, null, null, null)) {
            @Override
            public void close() {
                // Closes the cursor before the database it reads from.
                super.close();
                db.close();
            }
        };
    }


}
