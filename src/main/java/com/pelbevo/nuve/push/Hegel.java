/*
 * Drives push registration in two stages, tracked by the "gcm_register" and "sns_register" flags
 * kept in Marx. Building a Hegel runs initialize() at once. While the GCM flag is unset, it
 * requests a GCM registration in the background, registers a local REGISTRATION_COMPLETE receiver
 * and, when Play services are usable, starts RegistrationIntentService. Once the GCM flag is set
 * but the SNS flag is not, it posts the stored registration_id to the subscribe service.
 * PushNotificationReceiver calls the static saveRegistration to record an id and then builds a new
 * Hegel, which moves to the second stage.
 */
package com.pelbevo.nuve.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.ProgressBar;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelbevo.nuve.DefaultApplication;
import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.resource.Heidegger;
import com.pelbevo.nuve.service.RegistrationIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * @title Hegel
 * @desc Push servisinin default implementasyonunu içeren sınıftır.
 */

public class Hegel implements BaseNotification {
	
	/**
	 * Guards registerReceiver so one Hegel registers with LocalBroadcastManager at most once.
	 */
	private boolean isReceiverRegistered;
	private BroadcastReceiver mRegistrationBroadcastReceiver;
	private DefaultApplication app;
	private Heidegger res;
	private Marx prefs;
	private Context context;
	private ProgressBar mRegistrationProgressBar;
	private GoogleCloudMessaging gcm;
	private Foucault log;

	private static final String TAG = "MainActivity";
	@SuppressWarnings("unused")
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * The helpers must exist before initialize() runs, because it reads prefs and res immediately.
	 * The application context must be a DefaultApplication, or the cast throws ClassCastException.
	 */
	public Hegel(Context mContext){
		context = mContext;
		app = (DefaultApplication) context.getApplicationContext();
		prefs = new Marx(context);
		res = new Heidegger(context);
		log = new Foucault(context);
		gcm = GoogleCloudMessaging.getInstance(app.getBaseContext());	
		initialize();
	}
	
	@Override
	public void initialize(){
		Log.d("nuvelog", "PNS sistemi başlıyor");
		Log.d("nuvelog", "gcm_register -> "+prefs.getBoolean("gcm_register").toString());
		Log.d("nuvelog", "sns_register -> "+prefs.getBoolean("sns_register").toString());
		
		// With no GCM registration, both registration routes start. With GCM but no SNS, only the
		// server subscription is left. With both flags set, nothing happens.
		if(!prefs.getBoolean("gcm_register")){
			gcm_register();
			registerReceiver();
			
			// Only the service start depends on this check; gcm_register() above has already run
			// either way.
			if (checkPlayServices()){
				Intent intent = new Intent(app, RegistrationIntentService.class);
				context.startService(intent);
			}
			
		}else{
			if(!prefs.getBoolean("sns_register")){
				sns_register();
			}
		}
	}
	
	@Override
	public void gcm_register(){
		
		Log.d("nuvelog", "GCM Kaydı başlıyor");
		// gcm.register blocks on network I/O, so it runs in an AsyncTask. Its returned id is not
		// kept here, and exceptions are only printed, so no flag changes in this method.
		new AsyncTask<Void,Void,Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				try {
					gcm.register( res.getAnyResource("project_number", String.class) );
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				return null;
			}
		}.execute();

	}
	

	@Override
	public void sns_register(){
		Log.d("nuvelog", "old SNS Kaydı başlıyor");
		Log.d("nuvelog", "Kaydet: "+res.getAnyResource("uygulama_kodu", String.class));
		Log.d("nuvelog", "Kaydet: "+prefs.get(String.class, "registration_id"));

		// A fresh Marx is captured by the response handler and shadows the field of the same name.
		final Marx prefs  	   	 = new Marx(context);
		RequestParams params   	 = new RequestParams();
		// The uuid sent is the registration_id that saveRegistration stored earlier.
		params.put("uuid",prefs.get(String.class, "registration_id"));
		params.put("appCode", res.getAnyResource("uygulama_kodu", String.class));
		params.put("environment", "android");
		Log.d("nuvelog", prefs.get(String.class, "registration_id"));
		AsyncHttpClient client = new AsyncHttpClient();
		client.post("https://noti.example/api/subscribe", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				
				log.log("Status: "+Integer.toString(statusCode), 0);
				log.log("Object: "+response.toString(), 0);
				
				// Only a JSON body containing a "success" key sets sns_register. Any other reply
				// leaves it unset, so the post is repeated on a later initialize().
				if(response.has("success")){
					prefs.set("sns_register", true);
					prefs.commit();
				}
			}

		});
	}
	
	/**
	 * This is static so receivers can store an id without an instance. A null id leaves both
	 * stored values as they were.
	 */
	public static void saveRegistration(Context context, String registration_id) {
		
		Log.d("nuvelog", "saveRegistration");
		
		if(registration_id != null){
			Marx prefs = new Marx(context);
			prefs.set("gcm_register", true);
			prefs.set("registration_id", registration_id);
			prefs.commit();
		}
	}
	
    private void registerReceiver(){
        if(!isReceiverRegistered) {
            LocalBroadcastManager.getInstance(context).registerReceiver(mRegistrationBroadcastReceiver,
                    new IntentFilter(PushActions.REGISTRATION_COMPLETE));
            isReceiverRegistered = true;
        }
    }

	/**
	 * Returns true only for ConnectionResult.SUCCESS. User-resolvable and unsupported results are
	 * both just logged and reported as false, and no resolution dialog is shown.
	 */
	private boolean checkPlayServices() {
		GoogleApiAvailability apiInstance = GoogleApiAvailability.getInstance();
	    int resultCode = apiInstance.isGooglePlayServicesAvailable(context);
	    if (resultCode != ConnectionResult.SUCCESS) {
	    	if (apiInstance.isUserResolvableError(resultCode)) {
	    		Log.d("nuvelog","Hata" + String.valueOf(resultCode));
	    	} else {
	    		Log.d("nuvelog", "This device is not supported.");
	    	}
	        return false;
	    }
	    return true;
	}
}
