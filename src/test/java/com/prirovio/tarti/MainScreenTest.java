/*
 * Checks the white-label configuration read from string resources and the main screen built from
 * it. A NotificationServer runs for the whole class, started before the first test and stopped
 * after the last. The screen test follows the page load: the start url with an empty deviceId, the
 * JavaScript bridge, the splash image and orientation, the colour tint, and the startup analytics
 * and crash-report log lines. It then steps the progress and splash views through onPageStarted
 * and onPageFinished, and prints a one-line summary of what it found.
 */
package com.prirovio.tarti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.pelbevo.wl.WLApplicationTypes;
import com.pelbevo.wl.web.WLJavaScriptInterface;

import noti.NotificationServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The white-label config and the main screen, whose test also prints what it shows (the README's start). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Static because JUnit's class-level hooks are static, so one server serves every test here.
     */
    private static NotificationServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Host.notificationServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void configIsReadFromTheStringResources() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertEquals("tarti", app.getAppCode());
        assertEquals("http://webapp.example/", app.getAppUrl());
        assertEquals("Tarti", app.getAppName());
        assertTrue(app.hasSensor());
        assertFalse(app.isLimitedMode());
        assertFalse(app.hasSplash());
        assertEquals(WLApplicationTypes.Prirovio, app.getAppType());
    }

    @Test
    public void mainScreenLoadsTheWebAppBehindItsSplash() {
        MainActivity main = Host.startMain();
        WebView web = main.findViewById(R.id.web);
        ImageView splash = main.findViewById(R.id.splash);
        View progress = main.findViewById(R.id.progress);
        String url = shadowOf(web).getLastLoadedUrl();

        // deviceId is empty on this first load, while BridgeTest's restart expects it filled from
        // the stored registration_id.
        assertEquals("http://webapp.example/?deviceId=", url);
        assertTrue(shadowOf(web).getJavascriptInterface("JSInterface") instanceof WLJavaScriptInterface);
        assertEquals(R.drawable.prirovio, shadowOf(splash.getDrawable()).getCreatedFromResId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
        // The tint is found by searching the decor view for any descendant whose background is a
        // ColorDrawable of #1565C0.
        assertTrue(hasTint((ViewGroup) main.getWindow().getDecorView(), Color.parseColor("#1565C0")));
        // Entry 0 of each tag is the startup record: an open event for analytics, and the session
        // start carrying the crash-report key.
        assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("&ea=open"));
        assertTrue(ShadowLog.getLogsForTag("BugSense").get(0).msg.contains("tarti-bugsense"));

        // onPageStarted shows the progress view, and onPageFinished then hides both it and the
        // splash.
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, splash.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        // Prints the loaded url, the splash drawable's resource name, and whether any dialog was
        // shown.
        System.out.println("Main screen: url " + url + ", splash " + main.getResources().getResourceEntryName(
                shadowOf(splash.getDrawable()).getCreatedFromResId()) + ", dialog "
                + (ShadowAlertDialog.getLatestDialog() == null ? "none" : "shown"));
    }

    @Test
    public void mainScreenStartsWithoutTypeImageForAnAppTypeOutsideOneToFive() {
        ((MainApplication) RuntimeEnvironment.getApplication()).setAppType(null);
        MainActivity main = Host.startMain();
        assertEquals("http://webapp.example/?deviceId=", shadowOf((WebView) main.findViewById(R.id.web)).getLastLoadedUrl());
        assertNull(((ImageView) main.findViewById(R.id.splash)).getDrawable());
    }

    /**
     * Depth-first search of the view tree that returns on the first match. It gives false when no
     * descendant's background is a ColorDrawable of exactly that color, and it never tests the
     * group passed in, only its children.
     */
    private static boolean hasTint(ViewGroup group, int color) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getBackground() instanceof ColorDrawable && ((ColorDrawable) child.getBackground()).getColor() == color)
                return true;
            if (child instanceof ViewGroup && hasTint((ViewGroup) child, color))
                return true;
        }
        return false;
    }
}
