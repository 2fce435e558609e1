/*
 * Runs token-based GCM registration on the IntentService worker thread. It fetches an InstanceID
 * token for the project_number resource and stores it as registration_id. It then posts the token
 * to the subscribe service and subscribes it to each topic in TOPICS. An exception in these steps
 * sets gcm_register to false. Hegel starts this service while no GCM registration is recorded.
 */
package com.pelbevo.nuve.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.resource.Heidegger;
import com.google.android.gms.gcm.GcmPubSub;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import org.apache.http.Header;
import org.json.JSONObject;

public class RegistrationIntentService extends IntentService {

	private Heidegger res;
	private Marx prefs;
	private Context context;

	private static final String TAG = "RegIntentService";
	/**
	 * subscribeTopics turns each entry into a "/topics/<name>" subscription.
	 */
	private static final String[] TOPICS = {"global"};

	public RegistrationIntentService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// The helpers are created here rather than in the no-argument constructor, because the
		// service has no usable Context until it is attached.
		res = new Heidegger(this);
		prefs = new Marx(this);
		context = this;

		try {
			InstanceID instanceID = InstanceID.getInstance(this);
			// getToken blocks on the network, which is acceptable because onHandleIntent runs off
			// the main thread.
			String token = instanceID.getToken( res.getAnyResource("project_number", String.class), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);

			Log.d("nuvelog", "GCM Registration Token: " + token);
			// saveRegistration commits the token and gcm_register=true immediately, before the
			// post and the topic steps run.
			saveRegistration(context, token);
			sendRegistrationToServer(token);
			subscribeTopics(token);
			prefs.set("gcm_register", true);

		} catch (Exception e) {
			Log.d("nuvelog", "Failed to complete token refresh" + e);
			prefs.set("gcm_register", false);

		}
	}

	private void sendRegistrationToServer(String token) {

		Log.d("nuvelog", "SNS Kaydı başlıyor");
		Log.d("nuvelog", "Kaydet: "+res.getAnyResource("uygulama_kodu", String.class));
		Log.d("nuvelog", "Kaydet: "+token);
		
		// A separate Marx is captured for the callback. The registration_id logged below is the
		// value stored earlier, while the uuid sent is the fresh token.
		final Marx prefs  	   	 = new Marx(context);
		RequestParams params   	 = new RequestParams();
		params.put("uuid",token);
		params.put("appCode", res.getAnyResource("uygulama_kodu", String.class));
		params.put("environment", "android");
		Log.d("nuvelog", "Context'ten gelen: "+prefs.get(String.class, "registration_id"));
		AsyncHttpClient client = new AsyncHttpClient();
		
		
		// post returns at once and the callback fires later. Only a body with a "success" key sets
		// sns_register; otherwise Hegel's next initialize() repeats the SNS post.
		client.post("https://noti.example/api/subscribe", params, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				Log.d("nuvelog","Status: "+Integer.toString(statusCode));
				Log.d("nuvelog","Object: "+response.toString());

				if(response.has("success")){
					prefs.set("sns_register", true);
					prefs.commit();
				}
			}

		});
	}

	private void subscribeTopics(String token) throws IOException {
		GcmPubSub pubSub = GcmPubSub.getInstance(this);
		for (String topic : TOPICS) {
			// A failed subscribe throws IOException, which reaches the catch in onHandleIntent.
			pubSub.subscribe(token, "/topics/" + topic, null);
		}
	}
	
	/**
	 * Does the same null-guarded save as Hegel.saveRegistration.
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
}
