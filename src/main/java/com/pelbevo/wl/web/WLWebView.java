/*
 * Sets up a given WebView for the web app and starts loading it. The constructor stores the views,
 * appends the stored registration id as a deviceId query parameter, then calls initialize, which
 * enables JavaScript, storage and geolocation, installs the bridge and the client objects, and
 * loads the URL. Because initialize runs from the constructor, every field it reads has to be
 * assigned before that call.
 */
package com.pelbevo.wl.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.nuve.prefs.Marx;

public class WLWebView {
    private Context context;
    private Marx prefs;
    private Foucault log;
    private String url;
    private WebView web;
    private ImageView splash;
    private ProgressBar load;
    private Activity activity;

    public Uri imageUri;

    public ValueCallback<Uri> mUploadMessage;
    public Uri mCapturedImageURI = null;

    /**
     * Fixed request code; any result handling for the file chooser has to compare against this
     * same value.
     */
    public static final int FILECHOOSER_RESULTCODE = 2888;

    // swallows long clicks so no context menu appears
    private View.OnLongClickListener listener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            return true;
        }
    };
    /**
     * Returns only after initialize, so the page is already loading when construction finishes.
     */
    public WLWebView(Context context, WebView web, ImageView splash, ProgressBar load, String url, Activity activity) {
        this.context = context;
        this.prefs = new Marx(context);
        this.web = web;
        this.splash = splash;
        this.load = load;
        String deviceId = prefs.get(String.class, "registration_id");
        // Always appends with '?', so url must not already carry a query; a url ending in /app
        // with id 42 becomes /app?deviceId=42.
        this.url = url+"?deviceId="+ deviceId;
        this.activity = activity;
        this.log = new Foucault(context);
        initialize();
    }
    @SuppressLint("SetJavaScriptEnabled")
    private void initialize() {
        this.web.getSettings().setJavaScriptEnabled(true);
        this.web.getSettings().setAllowFileAccess(true);
        this.web.getSettings().setDomStorageEnabled(true);
        this.web.getSettings().setDatabaseEnabled(true);
        this.web.getSettings().setGeolocationEnabled(true);
        this.web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // From API 17, file: pages are kept from reading other file: URLs or content from any
        // origin, while general file access stays enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.web.getSettings().setAllowUniversalAccessFromFileURLs(false);
            this.web.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        this.web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        this.web.getSettings().setPluginState(WebSettings.PluginState.ON);
        this.web.setOnLongClickListener(this.listener);
        // Page script reaches the bridge under the name JSInterface, e.g.
        // JSInterface.showToast(text, true).
        this.web.addJavascriptInterface(new WLJavaScriptInterface(this.context, this.web), "JSInterface");
        this.web.setWebViewClient(new WLWebClient<>(this.context,this.web, this.splash, this.load, this.activity));
        this.web.setWebChromeClient(new WLWebChromeClient(this.context,this.activity,this));
        this.web.getSettings().setGeolocationDatabasePath(this.context.getFilesDir().getPath());
        // Hardware layer from KitKat on, software layer from Honeycomb up to KitKat; older
        // versions keep the default, since setLayerType only exists from API 11.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.web.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)) {
            this.web.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // Read again only to log it; the URL already holds the value from the constructor.
        String deviceId = prefs.get(String.class, "registration_id");
        Log.d("bahri", "deviceId="+deviceId);
        this.web.loadUrl(this.url);
        Log.d("bahri","URL: "+ this.url);
    }
}
