package com.tellerel.sdk2.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {
    public static final String KYZH_UPID = "kyzh_upid";

    private final SharedPreferences sp;

    public SPUtils(Context context) {
        sp = context.getSharedPreferences("kyzh_sp", Context.MODE_PRIVATE);
    }

    public String getString(String key, String def) {
        return sp.getString(key, def);
    }

    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
