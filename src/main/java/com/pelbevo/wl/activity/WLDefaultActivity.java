package com.pelbevo.wl.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelbevo.nuve.push.Hegel;
import com.pelbevo.wl.WLApplication;
import com.pelbevo.wl.web.WLWebView;

import java.util.Locale;

/**
 * The white-label app's main screen: the configured web app with its splash, push and, in
 * limited mode, the "onPause" / "onStop" broadcasts for LimitedReceiver. Back, the bridge's
 * broadcasts and the connection listener come from WLWebActivity.
 */
public class WLDefaultActivity extends WLWebActivity {

	@Override
	public void start() {
		WLApplication app = (WLApplication) getApp();
		setRequestedOrientation(app.hasSensor() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setNetworkListener(this);

		web = (WebView) find(web, "web");
		ImageView splash = (ImageView) find(null, "splash");
		ProgressBar progress = (ProgressBar) find(null, "progress");
		String splashName = app.hasSplash() ? "splash" : app.getAppType().name().toLowerCase(Locale.ENGLISH);
		splash.setImageDrawable(getRes().getAnyResource(splashName, Drawable.class));
		dialog = new ProgressDialog(this);

		new WLWebView(this, web, splash, progress, app.getAppUrl(), this);
		url = web.getUrl();
		new Hegel(this);
	}

	private BroadcastReceiver restart = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(getIntent());
			finish();
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(restart, new IntentFilter("restart"));
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(restart);
		if (((WLApplication) getApp()).isLimitedMode())
			sendBroadcast(new Intent("onPause"));
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (((WLApplication) getApp()).isLimitedMode())
			sendBroadcast(new Intent("onStop"));
	}
}
