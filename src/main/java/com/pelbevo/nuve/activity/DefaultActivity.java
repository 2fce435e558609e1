/*
 * Base activity that builds its helper objects, starts crash reporting and optional analytics,
 * hooks up the shake and step sensors, and shows a layout chosen from the subclass name. Resume
 * and pause register and remove the sensor listener and the broadcast receiver, so they are active
 * only while the activity is in the foreground. The static inBackground flag follows the same
 * states. The receiver turns "pause" and "play" broadcasts into a blocking no-connection dialog
 * and calls into the NetworkListener given through setNetworkListener, which must be set before
 * either broadcast arrives because both paths call it without a null check.
 */
package com.pelbevo.nuve.activity;

import android.R;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bugsense.trace.BugSenseHandler;
import com.pelbevo.nuve.DefaultApplication;
import com.pelbevo.nuve.debug.Derrida;
import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.nuve.network.Lacan;
import com.pelbevo.nuve.network.NetworkListener;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.resource.Heidegger;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Servisler baslatiliyor
 * */
@SuppressLint("NewApi")
public class DefaultActivity extends Activity implements BaseActivity {

	private DefaultApplication app;
	private Heidegger res;
	private Lacan net;
	private Foucault log;
	private Marx prefs;
	
	//adimi sayiyoruz
	private SensorManager sensor;
	private SensorEventListener sensorListener;
	/**
	 * True between a handled pause and the next handled play; pauseApplication acts only when it
	 * is false and playApplication only when it is true, so a repeated broadcast of the same
	 * action does nothing.
	 */
	private Boolean networkReceiverFlag = false;
	
	/**
	 * The one dialog tracked by this activity, shared by the no-connection dialog and the debug
	 * prompt; each path checks it before replacing it.
	 */
	private AlertDialog alert;
	
	private String numOfMissedMessages;
	
	private WebView web;
	public static SharedPreferences savedValues;
	/**
	 * Static, so it holds for the process: false from onCreate and onResume, true from onPause and
	 * onDestroy.
	 */
	public static Boolean inBackground = true;
	private NetworkListener networkListener;
	/**
	 * Set to true when the step counter setting is on, and to false in onPause.
	 */
	boolean activityRunning;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d("nuvelog", "onCreate nuvelog");
		inBackground = false;
		
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the application context, system services and
		// setContentView are ready.
		initialize();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void initialize() {
		this.app = (DefaultApplication) getApplicationContext();
		this.res = new Heidegger(this);
		this.log = new Foucault(this);
		this.net = new Lacan(this);
		this.prefs = new Marx(this);
		
		l("Activity2 başlıyor", 2);
		Log.d("nuvelog","Activity2 başlıyor");
		
		this.sensor = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		this.sensorListener = new SensorEventListener(getBaseContext());

		this.sensorListener.setOnShakeListener(new SensorEventListener.OnShakeListener() {
			
			@Override
			public void onShake() {
				// With debug off, a shake opens the debug prompt only under NETWORK_DEBUG; once
				// debug is on, a shake calls debug() under either type.
				if(!Derrida.debug && Derrida.DEBUG_TYPE == Derrida.TYPES.NETWORK_DEBUG)
					debugAlertDialog();
				else if(Derrida.debug && Derrida.DEBUG_TYPE == Derrida.TYPES.XML_DEBUG)
					debug();
				else if(Derrida.debug && Derrida.DEBUG_TYPE == Derrida.TYPES.NETWORK_DEBUG)
					debug();
			}
		});
		
		// The accelerometer is registered here only when a shake has an effect. With debug off
		// under XML_DEBUG, no shake listener is added.
		if(!Derrida.debug && Derrida.DEBUG_TYPE == Derrida.TYPES.NETWORK_DEBUG)
			sensor.registerListener(sensorListener, sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
		else if(Derrida.debug && Derrida.DEBUG_TYPE == Derrida.TYPES.XML_DEBUG)
			sensor.registerListener(sensorListener, sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
		
		// The same listener object also gets step counter events; onSensorChanged tells the two
		// apart by sensor type. The stored flag records whether the device has the sensor.
		if(this.res.getAnyResource("step_counter", String.class).equals("1")) {
			this.activityRunning = true;
			Sensor countSensor = this.sensor.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			if (countSensor != null) {
		        sensor.registerListener(sensorListener, countSensor, SensorManager.SENSOR_DELAY_UI);
		        prefs.set("step_counter_sensor", true);
		        Log.d("nuvelog", "Step counter sensor available!");
		    } else {
		        prefs.set("step_counter_sensor", false);
		        Log.d("nuvelog", "Step counter sensor not available!");
		    }
			prefs.commit();
		}
		
		//Bugsense baslat
		BugSenseHandler.initAndStartSession(this, res.getAnyResource("bs_trackingId", String.class));
		BugSenseHandler.setLogging(Derrida.debug);
		
		//Analytics baslat
		if(res.getAnyResource("raporlama", String.class).equals("1")) {
			// Analytics starts only when the raporlama resource is "1". The tracker lives only
			// here: it sends one open event and turns on automatic activity tracking.
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			Tracker tracker = analytics.newTracker(res.getAnyResource("ga_trackingId", String.class));
			
			tracker.enableExceptionReporting(true);
			tracker.enableAdvertisingIdCollection(true);
			tracker.enableAutoActivityTracking(true);
			
			tracker.setAppName(getAppName());
			
			tracker.send(new HitBuilders.EventBuilder()
	        .setCategory("webview")
	        .setAction("open")
	        .setLabel("Open App")
	        .build());
		}
	
		l("Layout: " + getLayoutName(), 0);
		l("Layout id: " + Integer.toString(res.getIdentifierByName(getLayoutName(), Layout.class)), 0);
		
		// An identifier of 0 means no layout has that name. For example, a subclass named
		// SplashActivity looks up activity_splash.
		if(res.getIdentifierByName(getLayoutName(), Layout.class) != 0) {
			setContentView(res.getIdentifierByName(getLayoutName(), Layout.class));
			l("Layout tamam", 0);
			
			// FLAG_TRANSLUCENT_STATUS exists only from API 19, hence the version check.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				setTranslucentStatus(true);
			
			// A value of "0" turns tinting off. Any other value goes to Color.parseColor, which
			// throws IllegalArgumentException on a string it cannot parse, such as "red1".
			if(!res.getAnyResource("splash_bar_color", String.class).equals("0")) {
				SystemBarTintManager tintManager = new SystemBarTintManager(this);
				tintManager.setStatusBarTintEnabled(true);
				tintManager.setNavigationBarTintEnabled(true);
				tintManager.setTintColor(Color.parseColor(res.getAnyResource("splash_bar_color", String.class)));
			}
		}
		else
			l("Layout geçerli değil", 0);
		
	}

	/**
	 * Sets or clears only the translucent-status bit and keeps the other window flags.
	 * setAttributes has to be called again for the change to take effect.
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
	
	/**
	 * Empty here; shake events reach it once debug mode is on.
	 */
	@Override
	public void debug() {
		
	}

	public DefaultApplication getApp() {
		return app;
	}

	public Heidegger getRes() {
		return res;
	}

	public Lacan getNet() {
		return net;
	}

	public Marx getPrefs() {
		return prefs;
	}
	
	/**
	 * filterEquals compares action, data, type, class and categories, so an intent with action
	 * "pause" matches only if it has no data Uri or category.
	 */
	public BroadcastReceiver application = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			l("Application Received", 0);
			if(intent.filterEquals(new Intent("pause")))
				pauseApplication();
			else if(intent.filterEquals(new Intent("play"))) {
				l("Play application", 0);
				playApplication();
			}
				
		}
		
	};

	/**
	 * Acts only after a handled pause: it dismisses the no-connection dialog, clears the flag and
	 * resumes the listener.
	 */
	private void playApplication() {
		
		if(this.networkReceiverFlag) {
			l("İnternet bağlantısı var!", 2);
			if(alert != null && alert.isShowing()) 
					alert.dismiss();

			this.networkReceiverFlag = false;
			this.networkListener.play();
		}
		
	}

	/**
	 * The dialog cannot be cancelled with back; its only button closes it. The listener is paused
	 * after the dialog is shown.
	 */
	private void pauseApplication() {
		if(!this.networkReceiverFlag) {
			this.networkReceiverFlag = true;
			
			l("İnternet bağlantısı yok!", 0);
			if(alert != null && alert.isShowing()) 
				alert.dismiss();
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Hata");

			alertDialogBuilder
					.setMessage("Lütfen internet bağlantınızı kontrol edin!")
					.setCancelable(false)
					.setPositiveButton("Tamam",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					});


			alert = alertDialogBuilder.create();
			alert.show();
			
			this.networkListener.pause();
		}
	}

	@Override
	public View find(View view, String viewName) throws Resources.NotFoundException, NullPointerException {
		if(this.res != null) {
			l("Buluyor: " + viewName, 0);
			view = findViewById(this.res.getIdentifierByName(viewName, R.id.class));
		} else {
			l("Resource null", 2);
		}

		return view;
	}

	@Override
	public void changeVisibility(View... views) {
		
		try {
			for(View v : views) {
				if(v.getVisibility() == View.INVISIBLE)
					v.setVisibility(View.VISIBLE);
				else if(v.getVisibility() == View.VISIBLE)
					v.setVisibility(View.INVISIBLE);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
			
	}
	
	@Override
	public void changeAbility(View... views) {
		
		try {
			for(View v : views) {
				if(v.isEnabled())
					v.setEnabled(false);
				else
					v.setEnabled(true);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
			
	}
	
	@Override
	public void changeAlpha(float alpha, View... views) {
		
		try {
			for(View v : views) {
				v.setAlpha(alpha);
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
			
	}

	@Override
	protected void onResume() {
		Log.d("nuvelog", "DefaultActivity - onResume");
		inBackground = false;

		// A pending message clears both keys before loading, so the url loads only once. A url is
		// loaded only when a message is also present. For example, message "x" with url "" clears
		// both and loads nothing.
		String message = prefs.get(String.class, "message");
		String url = prefs.get(String.class, "url");

		if(message.length() != 0) {
			Log.d("nuvelog","onResume Message -> " + message);
			Log.d("nuvelog","onResume Url -> " + url);
			prefs.set("message", "");
			prefs.set("url", "");
			prefs.commit();

			if(url.length() != 0) {

				this.web = (WebView) find(this.web, "web");

				this.web.loadUrl(url);			
			}
		}
		
		super.onResume();
		
		// onPause unregisters it, so it is registered again on every resume, once at a time.
		l("Register pause/play", 0);
		// A single receiver is registered for both "pause" and "play". onReceive tells the two
		// actions apart with filterEquals. Only senders holding this app's signature permission
		// reach it.
		String permission = getPackageName() + ".permission.BROADCAST";
		registerReceiver(this.application, new IntentFilter("pause"), permission, null);
		// Both filters point to the same receiver object, so the single unregisterReceiver in
		// onPause removes both registrations.
		registerReceiver(this.application, new IntentFilter("play"), permission, null);

		// onPause removed the accelerometer, so it is registered again in every case where a shake
		// does something, including debug turned on from the dialog.
		if(Derrida.DEBUG_TYPE == Derrida.TYPES.NETWORK_DEBUG || (Derrida.debug && Derrida.DEBUG_TYPE == Derrida.TYPES.XML_DEBUG))
			sensor.registerListener(sensorListener, sensor.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);		
		
		// onPause removed this listener from every sensor, so the step counter has to be
		// registered again on each resume.
		if(this.res.getAnyResource("step_counter", String.class).equals("1")) {
			this.activityRunning = true;
			Sensor countSensor = this.sensor.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
			if (countSensor != null) {
		        sensor.registerListener(sensorListener, countSensor, SensorManager.SENSOR_DELAY_UI);
		        prefs.set("step_counter_sensor", true);
		        Log.d("nuvelog", "Step counter sensor available!");
		    } else {
		        prefs.set("step_counter_sensor", false);
		        Log.d("nuvelog", "Step counter sensor not available!");
		    }
			prefs.commit();
		}
	}

	@Override
	protected void onPause() {
		Log.d("nuvelog", "DefaultActivity - onPause");
		inBackground = true;
		
		// Without a sensor argument, this removes the listener from every sensor it was registered
		// for.
		sensor.unregisterListener(sensorListener);
		
		try {
			// unregisterReceiver throws IllegalArgumentException when the receiver is not
			// registered. That happens when onDestroy follows onPause, and the exception is
			// swallowed.
			unregisterReceiver(this.application);
		} catch(Exception e) {
			
		}
		
		super.onPause();
		this.activityRunning = false;
	}

	@Override
	protected void onDestroy() {
		Log.d("nuvelog", "DefaultActivity - onDestroy");
		inBackground = true;
		
		sensor.unregisterListener(sensorListener);
		
		try {
			unregisterReceiver(this.application);
		} catch(Exception e) {
			
		}
		super.onDestroy();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Log.d("nuvelog", "DefaultActivity - onStart");
	}

	@Override
	public String getName() {
		String result = null;
		
		try {
			result = getLabel();
		} catch (NullPointerException e) {
			result = getClass().getSimpleName();
		}
		
		return result;
	}
	@Override
	public String getAppName() {
		return this.res.getAnyResource("uygulama_adi", String.class);
	}

	@Override
	public String getLabel() throws NullPointerException {
		try {
			PackageManager pm = getPackageManager();
			ActivityInfo activityInfo = pm.getActivityInfo(getComponentName(), 0);
			return activityInfo.loadLabel(pm).toString();
		} catch (Resources.NotFoundException e) {
			throw new NullPointerException();
		} catch (PackageManager.NameNotFoundException e) {
			throw new NullPointerException();
		}
	}
	
	@Override
	public String getLayoutName() {
		return "activity_" + getClass().getSimpleName().split("Activity")[0].toLowerCase();
	}

	public void setNetworkListener(NetworkListener networkListener) {
		this.networkListener = networkListener;
	}

	/**
	 * The prompt is not shown while another tracked dialog is on screen. Evet sets Derrida.debug,
	 * which makes later shakes call debug() instead; Hayır only cancels. Both branches build the
	 * same dialog.
	 */
	private void debugAlertDialog() {
		if(this.alert != null) {
			if(!this.alert.isShowing()) {
				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
				alertDialogBuilder.setTitle("Dikkat");

				alertDialogBuilder
						.setMessage("Uygulamanın debug modunu açmak ister misiniz?")
						.setCancelable(false)
						.setNegativeButton("Hayır",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								dialog.cancel();
							}
						})
						.setPositiveButton("Evet",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
								try {
									Derrida.debug = true;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});


				this.alert = alertDialogBuilder.create();
				this.alert.show();
			}
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setTitle("Dikkat");

			alertDialogBuilder
					.setMessage("Uygulamanın debug modunu açmak ister misiniz?")
					.setCancelable(false)
					.setNegativeButton("Hayır",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							dialog.cancel();
						}
					})
					.setPositiveButton("Evet",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int id) {
							try {
								Derrida.debug = true;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});


			this.alert = alertDialogBuilder.create();
			this.alert.show();
		}
		
	}
	
	@Override
	public Boolean hasConnection() {
		return this.net.isNetworkAvailable();
	}
	
	@Override
	public void closeApplication() {
		// Ends the process at once, so onPause and onDestroy do not run.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void closeApplication(int delay) {
		// The delay is in milliseconds. The Handler is bound to the calling thread's Looper, so
		// the call needs a thread that has one, such as the main thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				l("Uygulama kapatılıyor", 0);
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}, delay);
		
	}

	@Override
	public void l(String message, int type) {
		this.log.log(message, type);
	}
}
