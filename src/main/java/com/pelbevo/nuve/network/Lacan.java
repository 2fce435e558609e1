/*
 * Answers connectivity questions by reading the system's active network on every call, so its
 * answers follow network changes without re-creating the object.
 */
package com.pelbevo.nuve.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * @title Lacan
 * @desc Ağ bağlantısının durumunu sistemin bağlantı servisinden okur.
 */
public class Lacan {

	private ConnectivityManager connectivity;

	public Lacan(Context context) {
		this.connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	public boolean isNetworkAvailable() {
		NetworkInfo info = this.connectivity.getActiveNetworkInfo();
		// No active network gives null, which is read as not available rather than as an error.
		return info != null && info.isConnected();
	}

	public boolean isWifiConnected() {
		NetworkInfo info = this.connectivity.getActiveNetworkInfo();
		// A mobile-data connection counts as available but not as Wi-Fi.
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
