/*
 * Wraps the app's private SharedPreferences file with one editor created up front. Writes from
 * set() accumulate in that editor and reach storage only when commit() runs. Reads go straight to
 * the stored file, so they never see uncommitted writes.
 */
package com.pelbevo.nuve.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelbevo.nuve.R;

/**
 * @title Marx
 * @desc Uygulamanın SharedPreferences değerleri; dosyanın adı "preferences" string'idir.
 * set() changes are kept until commit(). A key never set reads as "" for String and false for
 * Boolean.
 */
public class Marx {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;

	public Marx(Context context) {
		this.preferences = context.getSharedPreferences(context.getString(R.string.preferences), Context.MODE_PRIVATE);
		this.editor = this.preferences.edit();
	}

	public void set(String key, Object value) {
		// Booleans are stored as booleans and everything else as its toString(), so an Integer 5
		// later reads back as the String "5".
		if (value instanceof Boolean)
			this.editor.putBoolean(key, (Boolean) value);
		else
			this.editor.putString(key, value == null ? null : value.toString());
	}

	public boolean commit() {
		return this.editor.commit();
	}

	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> type, String key) {
		if (type.equals(Boolean.class))
			return (T) getBoolean(key);
		// Any requested type other than Boolean is read as a String.
		return (T) this.preferences.getString(key, "");
	}

	public Boolean getBoolean(String key) {
		return this.preferences.getBoolean(key, false);
	}
}
