package com.telrira.aiwirte.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrira.aiwirte.MyApp;

public class SPUtils {

    public static SPUtils instance;

    public static SharedPreferences preferences;
    public static SharedPreferences.Editor editor;

    /**
     * Must run before getString or putString, because it fills the static preferences and editor.
     * MyApp.instance must already be set.
     */
    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            SPUtils utils = new SPUtils();
            preferences = MyApp.instance.getSharedPreferences("sp_preferences", Context.MODE_PRIVATE);
            editor = preferences.edit();
            instance = utils;
        }
        return instance;
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread.
        editor.putString(key, value).commit();
    }
}
