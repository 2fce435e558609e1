/*
 * Handles GCM broadcasts by action. Registration and register intents store the incoming
 * registration_id and build a Hegel so the registration flow continues. Receive intents become a
 * notification that opens the app's launch activity, and when DefaultActivity reports the app in
 * the background, the message and url are also saved in Marx. Whatever the action, the intent's
 * extras are then dumped to the error log.
 */
package com.pelbevo.nuve.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelbevo.nuve.activity.DefaultActivity;
import com.pelbevo.nuve.prefs.Marx;

import java.util.Iterator;
import java.util.Set;

/**
 * @title PushNotificationReceiver
 * @desc GCM intentleri için eklenir.
 */

public class PushNotificationReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("nuvelog", "push -> "+intent.getAction());
		
		if(PushActions.REGISTRATION.equals(intent.getAction())){
			// The id is saved before the Hegel is built, so its initialize() sees gcm_register
			// true and goes to the SNS post. If the id is null, nothing is saved and the GCM
			// branch runs again.
			Hegel.saveRegistration(context, intent.getExtras().getString("registration_id"));
			new Hegel(context);
		}
		
		else if(PushActions.REGISTER.equals(intent.getAction())){
			Hegel.saveRegistration(context, intent.getExtras().getString("registration_id"));
			new Hegel(context);
		}
		
		else if(PushActions.RECEIVE.equals(intent.getAction())){
			
			Intent mIntent = context.getPackageManager().getLaunchIntentForPackage( context.getPackageName() );
			// CLEAR_TOP together with SINGLE_TOP reuses a running launch activity and clears
			// activities above it, instead of stacking a new copy.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			
			String message;
			// The text comes from "default" when present and from "message" otherwise. For
			// example, extras {default: "A", message: "B"} show "A".
			if(intent.getExtras().getString("default") != null){
				message = intent.getExtras().getString("default");
			}else{
				message = intent.getExtras().getString("message");
			}
			
			// url never reaches the notification; it is only passed to saveToLog.
			String url		= intent.getExtras().getString("url");
			PendingIntent pIntent 	= PendingIntent.getActivity(
										context, 
										1342,
										mIntent, 
										1207959572);
			
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(context.getResources().getIdentifier("icon", "drawable", context.getPackageName()))
				.setContentTitle( context.getResources().getString( context.getResources().getIdentifier("uygulama_adi", "string", context.getPackageName())))
				.setContentText(message)
				.setContentIntent(pIntent)
				.setAutoCancel(true)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
							
				Notification notification = mBuilder.getNotification();		
				// With a fixed notification id, each new push replaces the previous notification
				// instead of adding another.
				mNotificationManager.notify(1337, notification);	
				
				if(DefaultActivity.inBackground){
					saveToLog(message, url, context);
				}
				
			}
		
		// This dump runs for every action, including unmatched ones.
		Bundle extras = intent.getExtras();
		if(extras!=null){
			Set<String> keys = extras.keySet();
			Iterator<String> it = keys.iterator();
			Log.e("Received", "Dumping Intent start");
			while (it.hasNext()) {
				String key = it.next();
				Log.e("Received","["+key+"=" + extras.get(key)+"]");
			}
			Log.e("Received", "Dumping Intent end");
		}
		
	}
	
	
	/**
	 * Overwrites the single stored message/url pair, so only the latest background push is kept.
	 */
	protected static void saveToLog(String message, String url, Context context) {
		
		Marx prefs = new Marx(context);
		prefs.set("message", message);
		prefs.set("url", url);
		prefs.commit();
	}
}
