/*
 * Checks the second web screen from end to end. The main screen's JavaScript bridge is asked to
 * open a link, and the activity intent it records is built into a WebActivity. The test then
 * drives that screen's WebView client and its refresh, open and back buttons. The waiting dialog
 * must close once the page finishes, and back steps through web history before it finishes the
 * screen.
 */
package com.pelbevo.wl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pelbevo.wl.web.WLJavaScriptInterface;
import com.prirovio.tarti.Host;
import com.prirovio.tarti.MainActivity;
import com.prirovio.tarti.R;
import com.prirovio.tarti.WebActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The second web screen opened by the bridge's myBrowser(link). */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    @Test
    public void myBrowserOpensTheLinkWithItsButtons() {
        MainActivity main = Host.startMain();
        WebView mainWeb = main.findViewById(R.id.web);
        ((WLJavaScriptInterface) shadowOf(mainWeb).getJavascriptInterface("JSInterface")).myBrowser("http://webapp.example/detay");
        // myBrowser only records a started intent on the main activity. Building WebActivity from
        // that intent is what hands the new screen its url extra.
        WebActivity screen = Robolectric.buildActivity(WebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        WebView web = screen.findViewById(R.id.web);
        assertEquals("http://webapp.example/detay", shadowOf(web).getLastLoadedUrl());

        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://webapp.example/detay");
        // Runs main-looper work that falls due within one simulated second, so any dismissal
        // queued or delayed after onPageFinished has happened before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(waiting.isShowing());

        screen.findViewById(R.id.refresh).performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        screen.findViewById(R.id.open).performClick();
        // The open button hands the current url to an outside viewer as an ACTION_VIEW intent.
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://webapp.example/detay", browser.getDataString());

        // With history available, back calls goBack and keeps the screen open. Without history,
        // the same button finishes the activity.
        shadowOf(web).setCanGoBack(true);
        screen.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        shadowOf(web).setCanGoBack(false);
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
