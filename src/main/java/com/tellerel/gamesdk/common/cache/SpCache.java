/*
 * Wraps one SharedPreferences file behind static helpers. Constructing an instance and calling
 * init opens the file named prefsName, in private mode by default, and stores it in the static
 * prefs field that every static put and get then uses. Until init has run with a non-null context,
 * writes are ignored and reads return the supplied default, or the no-argument overload's default:
 * empty string, empty set, 0, false or a null object. Objects are stored as Gson JSON strings.
 * Because prefs and gson are static, a later instance's init replaces the file used by all
 * callers.
 */
package com.tellerel.gamesdk.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.HashSet;
import java.util.Set;

public class SpCache {

    /**
     * Shared by all instances and all static methods; stays null until init runs with a non-null
     * context.
     */
    private static SharedPreferences prefs;
    private static int MODE_UNSET = -1;
    private static Gson gson;

    private String prefsName = "SDK.SpCache";
    private Context context;
    private int mode;

    public SpCache(Context context) {
        this.context = context;
        gson = new Gson();
        mode = MODE_UNSET;
    }

    private SpCache setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void init() {
        if (context != null) {
            if (prefsName.isEmpty()) {
                prefsName = context.getPackageName();
            }
            // Any mode other than the three listed, including the unset value -1, falls back to
            // MODE_PRIVATE.
            if (mode == MODE_UNSET || (mode != Context.MODE_PRIVATE && mode != Context.MODE_WORLD_READABLE && mode != Context.MODE_WORLD_WRITEABLE)) {
                mode = Context.MODE_PRIVATE;
            }
            prefs = context.getSharedPreferences(prefsName, mode);
        }
    }

    public static void putString(String key, String value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            // apply updates the in-memory copy at once and writes to disk asynchronously, so a
            // following getString sees the value before it is persisted.
            editor.apply();
        }
    }

    public static String getString(String key, String def) {
        if (prefs != null){
            return prefs.getString( key,def );
        }
        return def;
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static void putStringSet(String key, Set<String> value){
        if (prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putStringSet(key, value);
            editor.apply();
        }
    }

    public static Set<String> getStringSet(String key, Set<String> def){
        if (prefs != null){
            // The returned set is the instance SharedPreferences holds, so callers should copy it
            // before changing it.
            return prefs.getStringSet( key,def );
        }
        return def;
    }

    public static Set<String> getStringSet(String key){
        return getStringSet(key, new HashSet<String>());
    }

    public static void putInt(String key, int value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    public static int getInt(String key, int def) {
        if (prefs != null){
            return prefs.getInt(key,def );
        }
        return def;
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static void putFloat(String key, float value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(key, value);
            editor.apply();
        }
    }

    public static float getFloat(String key, float def){
        if(prefs != null){
            return prefs.getFloat(key, def);
        }
        return def;
    }

    public static float getFloat(String key){
        return getFloat(key,(float)0.0);
    }

    public static void putLong(String key, long value){
        if(prefs != null){
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key,value);
            editor.apply();
        }
    }

    public static long getLong(String key, long def){
        if(prefs != null){
            return prefs.getLong(key,def);
        }
        return def;
    }

    public static long getLong(String key){
        return getLong(key,0);
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs != null) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    public static boolean getBoolean(String key, boolean def) {
        if (prefs != null){
            return prefs.getBoolean( key,def );
        }
        return def;
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static void putObject(String key, Object value) {
        if (gson != null && value != null) {
            // A null value leaves any stored entry unchanged; only remove deletes a key.
            putString(key, gson.toJson(value));
        }
    }

    public static <T> T getObject(String key, Class<T> t) {
        if (prefs != null && gson != null) {
            // A missing key reads as the empty string, for which Gson returns null; stored JSON
            // that doesn't fit t throws JsonSyntaxException.
            return gson.fromJson(getString(key), t);
        }
        return null;
    }

    public static void remove(String key) {
        if (prefs != null) {
            prefs.edit().remove(key).apply();
        }
    }

    public static void clear() {
        if (prefs != null) {
            // Empties the whole file, including keys written by other code using the same prefs
            // name.
            prefs.edit().clear().apply();
        }
    }

    private static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (prefs != null) {
            prefs.registerOnSharedPreferenceChangeListener(listener);
        }
    }

    private static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        if (prefs != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(listener);
        }
    }

}
