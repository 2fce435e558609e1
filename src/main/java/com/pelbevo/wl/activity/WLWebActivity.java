/*
 * Shows a web page, passed in the "url" extra, inside a full-screen WebView, with back, refresh
 * and open-in-browser buttons and a progress dialog. start() builds the screen, and the dialog it
 * shows stays up until a "close" broadcast dismisses it. The private webViewControl receiver lets
 * other parts of the app clear web data, show or hide the dialog, reload the start URL or close
 * the application. That receiver is registered only between onResume and onPause, so broadcasts
 * sent while the activity is paused are missed.
 */
package com.pelbevo.wl.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.pelbevo.nuve.activity.DefaultActivity;
import com.pelbevo.nuve.network.NetworkListener;
import com.pelbevo.wl.WLApplication;
import com.pelbevo.wl.web.WLWebChromeClient;
import com.pelbevo.wl.web.WLWebClient;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

public class WLWebActivity extends DefaultActivity implements WLBaseActivity, NetworkListener {

	WebView web;
	String url;
	ProgressDialog dialog;
	Button back;
	Button refresh;
	Button browser;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		start();
	}

	@Override
	public void start() {
		// If the "url" extra is missing, the activity finishes at once and none of the fields
		// below are set.
		url = getIntent().getExtras().getString("url");
		
		if(url!=null){
			setNetworkListener(this);

			// Views are found by resource name at runtime, so the layout must define ids named
			// back, refresh, open and web, or these lookups return null.
			back = findViewById(getResources().getIdentifier("back", "id", getPackageName()));
			back.setOnClickListener(onClick);
			refresh = findViewById(getResources().getIdentifier("refresh", "id", getPackageName()));
			refresh.setOnClickListener(onClick);
			browser = findViewById(getResources().getIdentifier("open", "id", getPackageName()));
			browser.setOnClickListener(onClick);

			web = findViewById(getResources().getIdentifier("web", "id", getPackageName()));

			web.setOnLongClickListener(onLong);
			
			dialog = new ProgressDialog(this);
			dialog.setMessage("L\u00fctfen bekleyin..");
			dialog.show();
			
			web.setWebViewClient(new WLWebClient<>(this,web,null,null,this));
			web.getSettings().setJavaScriptEnabled(true);
			web.setOnLongClickListener(onLong);
			web.getSettings().setGeolocationEnabled(true);
			web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			web.getSettings().setBuiltInZoomControls(true);
			web.setWebChromeClient(new WLWebChromeClient(this,this));


			web.loadUrl(url);

		}else{
			finish();
		}
	}
	
	@Override
	public void play() {
		
	}

	@Override
	public void pause() {
		
	}

	/**
	 * Returning true consumes every long press, so the WebView's default long-press handling never
	 * runs.
	 */
	private View.OnLongClickListener onLong = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			return true;
		}

	};

	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Matches the clicked view by id against the buttons that start() assigns, so it
			// relies on start() having found all three.
			if(v.getId() == back.getId()){
				Log.d("WLWeb","kapan");
				onBackPressed();
			}else if(v.getId() == refresh.getId()){
				web.reload();
			}else if(v.getId() == browser.getId()){
				// Opens whatever page the WebView currently shows, not the original url.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(web.getUrl()));
				startActivity(browserIntent);
			}
		}

	};

	@Override
	public void onBackPressed() {
		// In limited mode, back only moves through WebView history and never finishes the
		// activity. Otherwise, once history is empty, the WebView is paused and the activity
		// finishes. Any exception falls through to closeApplication().
		WLApplication app = (WLApplication) getApp();
		try{
			if(app.isLimitedMode()){
				if(web.canGoBack()){
					web.goBack();
				}
			}else{
				if(web.canGoBack()){
					web.goBack();
				}else{
					Log.d("WLWeb","eminmisin kapans\u0131n m\u0131");
					web.onPause();
					finish();
				}
			}
		}catch(Exception e){
			closeApplication();
		}
	}

	private BroadcastReceiver webViewControl = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// filterEquals compares action, data, type, class, package and categories, so a
			// broadcast matches a branch only when it carries the bare action and nothing else in
			// those fields.
			if(intent.filterEquals(new Intent("clear"))){
				clear();
			}else if(intent.filterEquals(new Intent("show"))){
				// A "show" broadcast must carry a "message" extra.
				show(intent.getExtras().getString("message"));
			}else if(intent.filterEquals(new Intent("close"))){
				close();
			}else if(intent.filterEquals(new Intent("refresh"))){
				web.loadUrl(url);
			}else if(intent.filterEquals(new Intent("closeApplication"))){
				closeApplication();
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null){
			dialog.dismiss();
		}
		try{
			// onPause has usually unregistered the receiver already, so the exception for an
			// unknown receiver is swallowed here.
			unregisterReceiver(webViewControl);
		}catch(Exception e){

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		try {
		    // Calls WebView.onPause by reflection. Each lookup or invocation failure is only
		    // logged, so the receiver below is still unregistered.
		    Class.forName("android.webkit.WebView")
		            .getMethod("onPause", (Class[]) null)
		            .invoke(web, (Object[]) null);

		} 
		catch(ClassNotFoundException cnfe)
		    {
		    Log.d("WLWeb","ClassNotFoundException");
		    }

		catch(NoSuchMethodException nsme)
		    {
			Log.d("WLWeb","NoSuchMethodException");
		    }

		catch(InvocationTargetException ite)
		    {
			Log.d("WLWeb","InvocationTargetException");
		    }

		catch(IllegalAccessException iae)
		  {
			Log.d("WLWeb","IllegalAccessException");
		  }

		try{
			unregisterReceiver(webViewControl);
		}catch(Exception e){

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only senders holding this app's signature permission reach these receivers.
		String permission = getPackageName() + ".permission.BROADCAST";
		// All five filters are attached to the same receiver object, so the single
		// unregisterReceiver call in onPause removes them all.
		registerReceiver(webViewControl, new IntentFilter("closeApplication"), permission, null);
		registerReceiver(webViewControl, new IntentFilter("close"), permission, null);
		registerReceiver(webViewControl, new IntentFilter("show"), permission, null);
		registerReceiver(webViewControl, new IntentFilter("clear"), permission, null);
		registerReceiver(webViewControl, new IntentFilter("refresh"), permission, null);
	}

	private void clear(){
		try{
			web.clearHistory();
			web.clearCache(true);
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
			File dir = getCacheDir();
			// getCacheDir itself is removed as well, because deleteDir deletes the directory after
			// its children.
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private void show(String message){
		l("Dialog g\u00f6steriliyor", 0);
		// If the dialog is already showing, its message is left unchanged. The 4000 ms dismiss is
		// still scheduled, so repeated calls queue several dismisses.
		if (!dialog.isShowing()) {
			dialog.setCancelable(false);
			dialog.setMessage(message);
			dialog.show();
		}
		Handler h = new Handler();

		h.postDelayed(new Runnable() {
			public void run() {
				dialog.dismiss();
			}
		}, 4000);
	}

	private void close(){
		l("Dialog saklan\u0131yor", 0);
		if(dialog!=null){
			if (dialog.isShowing()) {
				// The dismiss is delayed by 700 ms, and the WebView is raised over other views
				// only once it runs.
				Handler h = new Handler();

				h.postDelayed(new Runnable() {
					public void run() {
						dialog.dismiss();
						web.bringToFront();
					}
				}, 700);
			}
		}
	}

	/**
	 * Deletes depth-first and stops at the first child it cannot delete. For a dir holding
	 * a/b.txt, it deletes b.txt, then a, then dir. On a plain file, it returns that file's
	 * delete() result.
	 */
	public static boolean deleteDir(File dir) {
		if (dir!=null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}


		return dir.delete();
	}

}
