/*
 * Reads and writes the application's default shared preferences through static helpers, so callers
 * need no Context. Every call looks the preferences up again from the context that CoreApplication
 * stored, so none of it works before that application's onCreate has run.
 */
package com.tordevia.core.preference;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordevia.core.CoreApplication;

/**
 * The default shared preferences of the application context.
 */
public final class PreferenceUtils {

	private static SharedPreferences preferences() {
		// Each call fetches the preferences object again instead of holding one.
		return PreferenceManager.getDefaultSharedPreferences(CoreApplication.getContext());
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return preferences().getBoolean(key, defValue);
	}

	public static String getString(String key, String defValue) {
		return preferences().getString(key, defValue);
	}

	public static int getInt(String key, int defValue) {
		return preferences().getInt(key, defValue);
	}

	public static long getLong(String key, long defValue) {
		return preferences().getLong(key, defValue);
	}

	/** A playback position stored as a fraction of the duration. */
	public static float getFloatProcess(String key, float defValue) {
		// As with every getter here, a value stored under the key with another type makes
		// SharedPreferences throw ClassCastException instead of returning the default.
		return preferences().getFloat(key, defValue);
	}

	/** True when anything is stored under the key, whatever its type. */
	public static boolean hasString(String key) {
		// contains checks the key alone, so a stored int or boolean also counts.
		return preferences().contains(key);
	}

	public static void putBoolean(String key, boolean value) {
		// Delegates to the put overload, which picks the typed editor method by the argument's
		// type.
		put(key, value);
	}

	public static void putInt(String key, int value) {
		put(key, value);
	}

	public static void put(String key, boolean value) {
		// Each put opens its own editor and commits it, which writes to disk synchronously; the
		// boolean result of commit is ignored.
		preferences().edit().putBoolean(key, value).commit();
	}

	public static void put(String key, long value) {
		preferences().edit().putLong(key, value).commit();
	}

	public static void put(String key, int value) {
		preferences().edit().putInt(key, value).commit();
	}

	public static void put(String key, float value) {
		preferences().edit().putFloat(key, value).commit();
	}

	public static void put(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}
}
