/*
 * Drives loading feedback from WebView page events. Each page start shows the progress bar. Each
 * finish hides the splash and the progress bar, broadcasts "close" and uses up the history-clear
 * flag set by WLJavaScriptInterface. The flag is static, so every web view in the process shares
 * it.
 */
package com.pelbevo.wl.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads. Once it has finished, hides splash and progress,
 * closes the waiting dialog ("close") and, after the bridge's clearBrowserHistory(), clears the
 * history once. splash and load may be null.
 */
public class WLWebClient<T extends Activity> extends WebViewClient {

    private Context context;
    private ImageView splash;
    private ProgressBar load;

    public WLWebClient(Context context, WebView web, ImageView splash, ProgressBar load, T activity) {
        this.context = context;
        this.splash = splash;
        this.load = load;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (this.load != null)
            this.load.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.splash != null)
            this.splash.setVisibility(View.GONE);
        if (this.load != null)
            this.load.setVisibility(View.GONE);
        // Sent after every finished load, not only the first, so a receiver may get it more than
        // once.
        this.context.sendBroadcast(new Intent("close"));
        if (WLJavaScriptInterface.historyClearFlag) {
            // Clearing after the new page has finished removes the pages before it; the flag is
            // then reset so later loads keep their history.
            view.clearHistory();
            WLJavaScriptInterface.historyClearFlag = false;
        }
    }
}
