package com.lanredor.arktrader.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings (ATraderApp.prefs): the default shared preferences, read with pull(key,
 * default) and written with push(key, value) for String, Boolean, Long and Int values. The
 * default's type decides how the value is read.
 */
class Prefs(context: Context) {
    private val preferences: SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    /**
     * T follows the default's type. Reading a key stored with another type throws
     * ClassCastException, and a null default throws IllegalArgumentException.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> pull(key: String, default: T): T = when (default) {
        is String -> preferences.getString(key, default)
        is Boolean -> preferences.getBoolean(key, default)
        is Long -> preferences.getLong(key, default)
        is Int -> preferences.getInt(key, default)
        else -> throw IllegalArgumentException("Unsupported preference type for $key")
    } as T

    /**
     * Any type other than String, Boolean, Long or Int throws before anything is written.
     */
    fun push(key: String, value: Any) {
        val editor = preferences.edit()
        when (value) {
            is String -> editor.putString(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            else -> throw IllegalArgumentException("Unsupported preference type for $key")
        }
        // apply makes the value readable by pull at once and writes it to disk in the background.
        editor.apply()
    }
}
