/*
 * Reads, writes and removes string values in a named SharedPreferences file, which is opened in
 * private mode on every call. Exceptions are logged instead of thrown, so a failed read returns
 * null and a failed write or removal does nothing.
 */
package com.milavo.taobao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
    /**
     * Whitespace such as " " still counts as not empty.
     */
    public static final Boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }

    public static String getPref(Context context, String domain, String key) {
        String str = null;
        try {
            str = context.getSharedPreferences(domain, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e) {
            Logger.error("getSaveMap", e.getMessage());
        }
        // Null means the read threw; an absent key yields the empty string instead.
        return str;
    }

    public static void savePref(Context context, String domain, String key, String value) {
        // A null value is skipped, so it cannot clear an existing entry.
        if (value != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(domain, Context.MODE_PRIVATE).edit();
                editor.putString(key, value);
                editor.commit();
            } catch (Exception e) {
                Logger.error("saveLocalPrams", e.getMessage());
            }
        }
    }

    public static void removePref(Context context, String domain, String key) {
        if (key != null) {
            try {
                SharedPreferences.Editor editor = context.getSharedPreferences(domain, Context.MODE_PRIVATE).edit();
                editor.remove(key);
                editor.commit();
            } catch (Exception e) {
                Logger.error("saveLocalPrams", e.getMessage());
            }
        }
    }
}
