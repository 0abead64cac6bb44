/*
 * Provides static getters and setters for app settings stored in the default shared preferences.
 * Each setting has one fixed key string, shared by its setter and getter, so both must change
 * together. Each setter uses commit(), which writes to disk before it returns. Each getter
 * supplies its own default for when nothing has been stored.
 */
package com.welvinor.bsocr.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Settings Preference Utility based on shared preference.
 */
public class PrefsStore {
    public static void setPushToken(Context context, String token) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("preferences_unique_pushtoken_value", token);
        // commit() blocks until the write finishes; its boolean success result is not checked.
        editor.commit();
    }

    public static String getPushToken(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // "NONE" is returned when no token has been saved, so callers can tell a missing token
        // apart from a stored one.
        return settings.getString("preferences_unique_pushtoken_value", "NONE");
    }

    // Setter and Getter for Tutorial state.
    public static void setTutorialShown(Context context, boolean shown) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("preferences_tutorial_show", shown);
        editor.commit();
    }

    public static boolean isTutorialShown(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Reads false until setTutorialShown(context, true) has been called, so a fresh install
        // reports the tutorial as not yet shown.
        return settings.getBoolean("preferences_tutorial_show", false);
    }

    // Setter and Getter for admin registration state.
    public static void setAdminRegistered(Context context, boolean registered) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("preferences_admin_reg", registered);
        editor.commit();
    }

    public static boolean isAdminRegistered(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false, so registration counts as absent until setAdminRegistered stores
        // true.
        return settings.getBoolean("preferences_admin_reg", false);
    }

    public static boolean isAppSkinMode(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // No setter for this key exists in this class. Reading it gives false unless something
        // else has written preferences_app_skin_mode.
        return settings.getBoolean("preferences_app_skin_mode", false);
    }

    // Setter and Getter for Vibrate setting.
    public static void setVibeEnabled(Context context, boolean isVibe) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("preferences_vibe_state", isVibe);
        editor.commit();
    }

    public static boolean isVibeEnabled(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // Vibration defaults to true, unlike every other boolean here, so it is on until the user
        // turns it off.
        return settings.getBoolean("preferences_vibe_state", true);
    }

    // Setter and Getter for limit setting.
    public static void setLimitCount(Context context, int _count) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("preferences_limit_count", _count);
        editor.commit();
    }

    public static int getLimitCount(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 means no limit count has been stored, which keeps it distinct from a real stored
        // count of 0.
        return settings.getInt("preferences_limit_count", -1);
    }

    public static void setLimitUpdateDate(Context context, long _update_date) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putLong("preferences_limit_update_date", _update_date);
        editor.commit();
    }

    public static long getLimitUpdateDate(Context context) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // -1 likewise means the update date was never stored. It is a long, so the stored value
        // must also be written with putLong.
        return settings.getLong("preferences_limit_update_date", -1);
    }
}
