package com.pelbevo.wl.web;

import android.app.Activity;
import android.content.Context;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

/**
 * Both web screens turn geolocation on; this grants the page's prompt for it.
 */
public class WLWebChromeClient extends WebChromeClient {

    public WLWebChromeClient(Context context, Activity activity) {
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        callback.invoke(origin, true, false);
    }
}
