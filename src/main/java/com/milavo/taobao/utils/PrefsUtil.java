package com.milavo.taobao.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsUtil {
    public static final Boolean isNotEmpty(String str) {
        return str != null && !"".equals(str);
    }

    /**
     * Returns "" when the key is absent; null is returned only if reading the preferences throws.
     */
    public static String getPref(Context context, String domain, String key) {
        String str = null;
        try {
            str = context.getSharedPreferences(domain, Context.MODE_PRIVATE).getString(key, "");
        } catch (Exception e2) {
            Logger.error("getSaveMap", e2.getMessage());
        }
        return str;
    }

    /**
     * A null value is ignored and leaves any stored entry as is; removePref deletes a key.
     * commit() writes synchronously on the calling thread.
     */
    public static void savePref(Context context, String domain, String key, String value) {
        if (value != null) {
            try {
                SharedPreferences.Editor editer = context.getSharedPreferences(domain, 0).edit();
                editer.putString(key, value);
                editer.commit();
            } catch (Exception e2) {
                Logger.error("saveLocalPrams", e2.getMessage());
            }
        }
    }

    public static void removePref(Context context, String domain, String key) {
        if (key != null) {
            try {
                SharedPreferences.Editor editer = context.getSharedPreferences(domain, 0).edit();
                editer.remove(key);
                editer.commit();
            } catch (Exception e2) {
                Logger.error("saveLocalPrams", e2.getMessage());
            }
        }
    }
}
