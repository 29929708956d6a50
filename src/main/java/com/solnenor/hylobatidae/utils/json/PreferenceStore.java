/*
 * Wraps one SharedPreferences file with typed getters and a single put that picks the editor
 * method from the value's runtime class. One editor is created in the constructor and shared by
 * every write. put and remove commit at once, so each call is stored before it returns.
 * handleFields maps an object's private fields to prefixed keys for storing, loading or removing.
 */
package com.solnenor.hylobatidae.utils.json;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.solnenor.hylobatidae.utils.ReflectUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 操纵待store到 SharedPreference中的辅助类
 */
public class PreferenceStore {
    private final String tag = PreferenceStore.class.getSimpleName();
    private SharedPreferences prefs;
    /**
     * Reused for every write; each commit stores all changes pending on it.
     */
    private SharedPreferences.Editor editor;

    public PreferenceStore(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getString(String key, String defVal) {
        return prefs.getString(key, defVal);
    }

    public int getInt(String key, int defVal) {
        return prefs.getInt(key, defVal);
    }

    public float getFloat(String key, float defVal) {
        return prefs.getFloat(key, defVal);
    }

    public boolean getBoolean(String key, boolean defVal) {
        return prefs.getBoolean(key, defVal);
    }

    /**
     * A null key is logged and ignored; a null value writes and commits nothing, so the old value
     * stays.
     */
    private void putValue(String key, Object val, boolean recurse) {
        if(key==null){
            Log.e(tag,"key不能为null");
            return;
        }
        if (val != null) {
            Class<?> cls = val.getClass();
            // The boxed classes are final, so each check matches a value of exactly that type.
            if (cls.isAssignableFrom(String.class)) {
                editor.putString(key, (String) val);
            }
            else if (cls.isAssignableFrom(Integer.class)) {
                editor.putInt(key, (Integer) val);
            }
            else if (cls.isAssignableFrom(Long.class)) {
                editor.putLong(key, (Long) val);
            }
            else if (cls.isAssignableFrom(Boolean.class)) {
                editor.putBoolean(key, (Boolean) val);
            }
            else if (cls.isAssignableFrom(Float.class)) {
                editor.putFloat(key, (Float) val);
            }
            else if (cls.isAssignableFrom(Double.class)) {
                // Doubles are stored as floats through their text form, so 3.14159265358979 is
                // read back as 3.1415927.
                editor.putFloat(key, Float.parseFloat(String.valueOf(val)));
            }
            else {
                // With recurse false, any other type is logged and the method returns before
                // commit, leaving the editor unchanged.
                if (recurse) {
                    // 未处理的数据类型, 当做对象来处理
                    handleFields(key, val, 1);
                } else {
                    Log.e(tag, "不能添加此类型");
                    return;
                }
            }
            editor.commit();
        }
    }

    /**
     * Passes recurse as false, so only strings, ints, longs, booleans, floats and doubles are
     * written.
     */
    public void put(String key, Object val) {
        putValue(key, val, false);
    }

    /**
     * @param key   prefix
     * @param val   object to handle
     * @param flags specifies operation, 1 to put, 2 to load, 3 to delete
     * @return the given object
     */
    private Object handleFields(String key, Object val, int flags) {
        // Example: key "user", a UserInfo value and field nickname give the key
        // user_UserInfo_nickname.
        String keyBase;
        Field fields[] = val.getClass().getDeclaredFields();
        String type = val.getClass().getSimpleName();

        for (int j = 0; j < fields.length; j++) {
            // Only fields whose modifiers equal exactly private pass, so private static or private
            // final fields are skipped.
            if (fields[j].getModifiers() != Modifier.PRIVATE) {
                continue;
            }

            String fieldName = fields[j].getName();
            keyBase = key + "_" + type + "_" + fieldName;
            switch (flags) {
                case 1:
                    // Values come through getters found by field name; each non-null one is stored
                    // and committed on its own.
                    Object v = ReflectUtils.invokeGetter(fieldName, val);
                    if (v != null)
                        putValue(keyBase, v, false);
                    break;
                case 2:
                    fields[j].setAccessible(true);
                    // A missing key or a stored value that does not fit the field's type raises
                    // IllegalArgumentException, and that field is skipped.
                    Object field_val = prefs.getAll().get(keyBase);
                    try {
                        fields[j].set(val, field_val);
                    }
                    catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    catch (IllegalArgumentException e) {
                        continue;
                    }
                    break;
                case 3:
                    remove(keyBase);
                    break;
            }
        }
        return val;
    }

    public void remove(String key) {
        editor.remove(key);
        editor.commit();
    }

}
