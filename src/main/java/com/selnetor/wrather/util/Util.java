/*
 * Reads and writes simple values in one private SharedPreferences file, which it reaches through
 * App.getContext, so the Application must have been created before either method is called.
 */
package com.selnetor.wrather.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnetor.wrather.App;

/**
 * Stores simple values in one SharedPreferences file.
 */
public class Util {
    private static final String FILE = "wrather";

    private static SharedPreferences sp() {
        return App.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void sp_put(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        // Only Booleans keep their type. Everything else is stored as text, so sp_put(k, 5) is
        // later read back as the String "5".
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply changes the in-memory values at once and writes the file in the background.
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultValue when nothing is stored under key. A Boolean
     * default reads a Boolean, any other a String.
     */
    public static Object sp_get(String key, Object defaultValue) {
        if (defaultValue instanceof Boolean) {
            return sp().getBoolean(key, (Boolean) defaultValue);
        }
        // Any default that is neither Boolean nor String fails this cast with a
        // ClassCastException, and a key stored as a Boolean fails getString the same way.
        return sp().getString(key, (String) defaultValue);
    }
}
