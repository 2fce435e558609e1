/*
 * Writes app log lines to Logcat under one fixed tag and filters them by type.
 */
package com.pelbevo.nuve.log;

import android.content.Context;
import android.util.Log;

import com.pelbevo.nuve.debug.Derrida;

/**
 * @title Foucault
 * @desc Uygulamanın log'u. Type 0 lines are chatty and print only in debug mode; other types
 * always print.
 */
public class Foucault {

	public static final String TAG = "nuvelog";

	public Foucault(Context context) {
	}

	public void log(String message, int type) {
		// Example: log(m, 0) prints only when Derrida.debug is true, while log(m, 1) prints either
		// way.
		if (type != 0 || Derrida.debug)
			Log.d(TAG, message);
	}
}
