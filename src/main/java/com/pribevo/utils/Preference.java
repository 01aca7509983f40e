/*
 * Thin access to the app's default SharedPreferences. Each getEditor call returns a new editor
 * whose changes need commit or apply to be stored.
 */
package com.pribevo.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {

	public static SharedPreferences getPreference(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static SharedPreferences.Editor getEditor(Context context) {
		return getPreference(context).edit();
	}
}
