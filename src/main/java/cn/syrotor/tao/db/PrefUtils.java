/*
 * Static shortcuts over SharedPreferences. Each setter opens an editor, puts one key and saves it
 * with commit(), which writes synchronously on the calling thread. Each getter returns the stored
 * value or a default.
 */
package cn.syrotor.tao.db;

import android.content.SharedPreferences;

public final class PrefUtils {

    /**
     * Unlike the other getters, this one takes no default; a missing key reads as 0.0f.
     */
    public static float getFloat(SharedPreferences userPreferences, String key) {
        return userPreferences.getFloat(key, 0.0f);
    }

    public static void setFloat(SharedPreferences userPreferences, String key, float value) {
        // Each call makes its own editor, so setting several keys means several separate
        // synchronous writes.
        userPreferences.edit().putFloat(key, value).commit();
    }

    public static void setInt(SharedPreferences activitySetting, String key, int value){
        activitySetting.edit().putInt(key, value).commit();
    }
    public static void setLong(SharedPreferences userPreferences, String key, long value){
        userPreferences.edit().putLong(key, value).commit();
    }

    public static void setString(SharedPreferences userPreferences, String key, String value) {
        userPreferences.edit().putString(key, value).commit();
    }

    public static void setBoolean(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).commit();
    }

    public static int getInt(SharedPreferences activitySetting, String key, int defaultValue) {
        return activitySetting.getInt(key, defaultValue);
    }

    public static long getLong(SharedPreferences userPreferences, String key, long defaultValue) {
        return userPreferences.getLong(key, defaultValue);
    }

    public static String getString(SharedPreferences userPreferences, String key, String defaultValue) {
        return userPreferences.getString(key, defaultValue);
    }

    public static boolean getBoolean(SharedPreferences sp, String key, boolean defaultValue) {
       return sp.getBoolean(key , defaultValue);
    }
}
