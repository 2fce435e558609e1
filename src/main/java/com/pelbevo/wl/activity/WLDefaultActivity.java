/*
 * start() builds the screen. Orientation follows the app's sensor setting, views are found by name
 * and a splash image is chosen. A WLWebView is then wrapped around the web view with the app's
 * URL, and push setup starts. Two receivers are registered only between onResume and onPause, and
 * they accept senders only if they hold the package's BROADCAST permission. The photo flow spans
 * the "show" receiver, which starts the camera or the picker, and onActivityResult, which answers
 * the callback that the page stored.
 */
package com.pelbevo.wl.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelbevo.nuve.push.Hegel;
import com.pelbevo.wl.WLApplication;
import com.pelbevo.wl.web.WLWebView;

import java.io.File;
import java.util.Locale;

/**
 * The white-label app's main screen: the configured web app with its splash, push and, in
 * limited mode, the "onPause" / "onStop" broadcasts for LimitedReceiver. Back, the bridge's
 * broadcasts and the connection listener come from WLWebActivity. The bridge's selectImage()
 * choices open the camera or an image pick, whose picture goes to the page's file input.
 */
public class WLDefaultActivity extends WLWebActivity {

	private WLWebView page;

	@Override
	public void start() {
		WLApplication app = (WLApplication) getApp();
		// Without a sensor the screen stays locked to portrait.
		setRequestedOrientation(app.hasSensor() ? ActivityInfo.SCREEN_ORIENTATION_SENSOR : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setNetworkListener(this);

		web = (WebView) find(web, "web");
		ImageView splash = (ImageView) find(null, "splash");
		ProgressBar progress = (ProgressBar) find(null, "progress");
		// Without its own splash the app uses its type's name in lower case, so a type FITNESS
		// looks up "fitness". Locale.ENGLISH keeps that stable under locales such as Turkish,
		// where "I" would lower to a dotless i.
		String splashName = app.hasSplash() ? "splash" : app.getAppType() == null ? "" : app.getAppType().name().toLowerCase(Locale.ENGLISH);
		splash.setImageDrawable(getRes().getAnyResource(splashName, Drawable.class));
		dialog = new ProgressDialog(this);

		page = new WLWebView(this, web, splash, progress, app.getAppUrl(), this);
		url = web.getUrl();
		new Hegel(this);
	}

	private BroadcastReceiver restart = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			recreate();
		}

	};

	private BroadcastReceiver photo = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("TakePhoto", false)) {
				// Each capture gets a new timestamped file in the app's external pictures
				// directory. The uri is kept on the page because with EXTRA_OUTPUT the result may
				// come back without data, and onActivityResult then falls back to it.
				page.mCapturedImageURI = Uri.fromFile(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
						"IMG_" + System.currentTimeMillis() + ".jpg"));
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
						.putExtra(MediaStore.EXTRA_OUTPUT, page.mCapturedImageURI), WLWebView.FILECHOOSER_RESULTCODE);
			} else if (intent.getBooleanExtra("ChoosePhoto", false)) {
				// Cleared so that an old camera uri cannot stand in for a cancelled pick.
				page.mCapturedImageURI = null;
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						WLWebView.FILECHOOSER_RESULTCODE);
			}
		}

	};

	/** The camera's file uri or the picked one goes to the page's kept callback, null when cancelled. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == WLWebView.FILECHOOSER_RESULTCODE && page.mUploadMessage != null) {
			// Uses the result's data uri when there is one; otherwise it uses the saved camera
			// uri, which is null after a gallery pick.
			Uri picked = data == null || data.getData() == null ? page.mCapturedImageURI : data.getData();
			page.mUploadMessage.onReceiveValue(resultCode == RESULT_OK ? picked : null);
			// Cleared so each callback is answered exactly once; WLWebChromeClient uses a non-null
			// value to tell that a chooser is still pending.
			page.mUploadMessage = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String permission = getPackageName() + ".permission.BROADCAST";
		// Must stay paired with the unregister calls in onPause, since registering twice or
		// unregistering an unregistered receiver does not balance.
		registerReceiver(restart, new IntentFilter("restart"), permission, null);
		registerReceiver(photo, new IntentFilter("show"), permission, null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(restart);
		unregisterReceiver(photo);
		// Only in limited mode are pause and stop announced to other receivers.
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
