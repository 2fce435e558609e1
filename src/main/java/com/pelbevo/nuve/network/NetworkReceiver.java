/*
 * On each broadcast it receives, asks Lacan whether a network is available and re-broadcasts a
 * bare "play" intent if so or "pause" if not, then logs whether the link is Wi-Fi or cellular.
 */
package com.pelbevo.nuve.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * @title NetworkReceiver
 * @desc BroadcastReceiver levelinde network kontrolü içerir statüsüne göre mesaj gönderim yapar.
 
 */

public class NetworkReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.d("NetworkReceiver", "Received");		
		if(new Lacan(context).isNetworkAvailable()){
			// Both intents carry only an action string and no extras.
			context.sendBroadcast(new Intent("play"));
		}else{
			context.sendBroadcast(new Intent("pause"));
		}
		
		if(new Lacan(context).isWifiConnected()){
			Log.d("nuvelog", "Wifi");
		}else{
			Log.d("nuvelog", "Cellular Data");
		}
	}
}
