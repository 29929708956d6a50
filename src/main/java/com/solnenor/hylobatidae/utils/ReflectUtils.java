package com.solnenor.hylobatidae.utils;

import java.lang.reflect.Method;

/**
 * 反射调用的辅助工具类
 */
public class ReflectUtils {

    /**
     * Calls the field's getter on target: get&lt;Field&gt;(), or is&lt;Field&gt;() for booleans.
     *
     * @param fieldName 字段名，例如 "uuid" 调用 getUuid()
     * @return the getter's result, or null when there is no such getter or it fails
     */
    public static Object invokeGetter(String fieldName, Object target) {
        String suffix = fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1);
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method getter = target.getClass().getMethod(prefix + suffix);
                return getter.invoke(target);
            } catch (NoSuchMethodException e) {
                // try the next prefix
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }
}
