/*
 * Grants geolocation prompts from the page. When built with a WLWebView, it also routes HTML file
 * inputs to the native photo choice. Along that path, onShowFileChooser stores an adapter callback
 * on the WLWebView and then asks the bridge to offer camera or gallery. WLDefaultActivity's
 * onActivityResult later answers the callback and clears it.
 */
package com.pelbevo.wl.web;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Both web screens turn geolocation on; this grants the page's prompt for it. On the main screen
 * the page's file input keeps its callback in the WLWebView and offers the bridge's photo choice.
 */
public class WLWebChromeClient extends WebChromeClient {

    private WLWebView page;

    public WLWebChromeClient(Context context, Activity activity) {
    }

    public WLWebChromeClient(Context context, Activity activity, WLWebView page) {
        this.page = page;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // true grants access, and false means the grant is not remembered for later prompts.
        callback.invoke(origin, true, false);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning false tells WebView that no chooser was shown, which is what happens on
        // screens built with the two-argument constructor.
        if (page == null)
            return false;
        // A chooser that is still pending is answered with null first, so WebView never keeps an
        // unanswered callback.
        if (page.mUploadMessage != null)
            page.mUploadMessage.onReceiveValue(null);
        page.mUploadMessage = new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri uri) {
                // Wraps a single uri in the array the page expects and passes null through as a
                // cancel.
                filePathCallback.onReceiveValue(uri == null ? null : new Uri[] {uri});
            }
        };
        new WLJavaScriptInterface(webView.getContext(), webView).selectImage();
        return true;
    }
}
