/*
 * Wraps one private SharedPreferences store in static load and save methods for boolean, int and
 * string values, opening the store again on each call. Saves use commit, which writes before it
 * returns, so a saved value can be read at once, as the tests do right after a tap.
 */
package net.norlebex.bible.util;

import android.content.Context;
import android.content.SharedPreferences;

import net.norlebex.bible.config.C;

/**
 * Reads and writes the settings in the preferences store C.pref.PREF_NAME. A key never written
 * reads as false, C.pref.DEFAULT_INT (-1) or null.
 */
public class PreferenceIO {

	/**
	 * MODE_PRIVATE keeps the file readable only by this app.
	 */
	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(C.pref.PREF_NAME, Context.MODE_PRIVATE);
	}

	public static boolean loadPreferenceBoolean(Context context, String key) {
		return getPreferences(context).getBoolean(key, false);
	}

	public static int loadPreferenceInt(Context context, String key) {
		return getPreferences(context).getInt(key, C.pref.DEFAULT_INT);
	}

	public static String loadPreferenceString(Context context, String key) {
		return getPreferences(context).getString(key, null);
	}

	public static void savePreferenceBoolean(Context context, String key, boolean value) {
		// Each save takes a fresh editor and commits just the one key, so keys saved one after
		// another never overwrite each other.
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void savePreferenceInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void savePreferenceString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}
}
