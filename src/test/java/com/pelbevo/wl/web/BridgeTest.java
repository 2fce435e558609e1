/*
 * Drives the WLJavaScriptInterface that MainActivity registers on its WebView as "JSInterface". It
 * calls the bridge's methods directly, as a page would, and checks the Android side effects
 * through Robolectric shadows. Each test starts from a freshly launched main screen set up in
 * openMainScreen. The tests cover messages and dialogs, intents handed to other apps, page history
 * and cache control, cookies, the file chooser's gallery and camera paths, and device and network
 * info. Several bridge calls queue their work on the main looper, so the tests idle it before
 * checking results.
 */
package com.pelbevo.wl.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.SearchRecentSuggestionsProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbevo.nuve.prefs.Marx;
import com.prirovio.tarti.Host;
import com.prirovio.tarti.MainActivity;
import com.prirovio.tarti.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** The page's calls on the bridge of the main screen, grouped by purpose. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * Kept so restart can be checked: after a restart the controller's get() returns a new
     * activity, not main.
     */
    private ActivityController<MainActivity> screen;
    private MainActivity main;
    private WebView web;
    private WLJavaScriptInterface bridge;

    @Before
    public void openMainScreen() {
        screen = Host.launch();
        main = screen.get();
        web = main.findViewById(R.id.web);
        bridge = (WLJavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
    }

    /**
     * Runs main-looper tasks that fall due within one simulated second, for bridge calls whose
     * effects are posted or delayed.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Reads an AlertDialog's body text through the platform's message view id.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Clicks a button of the newest alert dialog, then runs queued looper work so the button's
     * action has taken place before the caller checks.
     */
    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void messagesShowToastsDialogsAndRunTheirButtons() {
        bridge.showToastShort("kısa");
        assertEquals("kısa", ShadowToast.getTextOfLatestToast());
        bridge.showToast("uzun", true);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // The JSON fourth argument says what the positive button does. Action url starts a screen
        // whose url extra is the value, as the next assert shows; action none only dismisses the
        // dialog.
        bridge.showAlert("Başlık", "Kampanya", new String[] {"Git", "Vazgeç"}, "{\"action\":\"url\",\"value\":\"http://webapp.example/k\"}");
        assertEquals("Kampanya", message(ShadowAlertDialog.getLatestAlertDialog()));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://webapp.example/k", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        bridge.showAlert("Başlık", "Bilgi", new String[] {"Tamam"}, "{\"action\":\"none\"}");
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // close asks for confirmation first, and the process is killed only after the positive
        // button.
        bridge.close();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // Every media source reports a 500 ms clip with no preparation delay, so the sound
        // orderAlert plays can load under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        bridge.orderAlert("Yeni sipariş");
        assertEquals("Yeni sipariş", message(ShadowAlertDialog.getLatestAlertDialog()));
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        bridge.showDialog("Bekleyin");
        // The looper runs before the latest dialog is read, because the dialog appears only after
        // queued work.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        bridge.closeDialog();
        idle();
        assertFalse(waiting.isShowing());

        // The picker lists its choices as items; item 1 must be the gallery entry, and item 0
        // starts the camera, as the chooser test shows.
        bridge.selectImage();
        assertEquals("Galeriden Seç", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()[1].toString());
    }

    @Test
    public void handOffsStartTheRightIntents() {
        bridge.myBrowser("http://webapp.example/detay");
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("com.prirovio.tarti.WebActivity", intent.getComponent().getClassName());
        assertEquals("http://webapp.example/detay", intent.getStringExtra("url"));
        bridge.mySocial("twitter", "https://twitter.example/tarti");
        assertEquals("twitter://user?screen_name=tarti", shadowOf(main).getNextStartedActivity().getDataString());
        // The coordinates appear twice, once as the point and once as the query, at zoom 20. The
        // label Dükkan does not appear in the uri.
        bridge.openMap("41.01", "28.97", "Dükkan");
        assertEquals("geo:41.01,28.97?z=20&q=41.01,28.97", shadowOf(main).getNextStartedActivity().getDataString());
        // The dialled number loses its brackets and spaces: (0212) 555 00 00 becomes
        // tel:02125550000.
        bridge.call("(0212) 555 00 00");
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:02125550000", intent.getDataString());
        bridge.email("destek@webapp.example", "Soru");
        intent = shadowOf(main).getNextStartedActivity();
        assertArrayEquals(new String[] {"destek@webapp.example"}, intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Soru", intent.getStringExtra(Intent.EXTRA_SUBJECT));
        bridge.openWifiManager();
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void pageControlClearsReloadsAndRestarts() throws Exception {
        // clearBrowserHistory only sets a flag. The history is cleared at the next onPageFinished,
        // which then resets historyClearFlag.
        bridge.clearBrowserHistory();
        assertFalse(shadowOf(web).wasClearHistoryCalled());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertFalse(WLJavaScriptInterface.historyClearFlag);

        // clearCache asks the WebView to drop disk files too, while clearHistory empties the app's
        // cache directory, which the vanished sayfa.html shows.
        bridge.clearCache();
        idle();
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
        File cached = new File(main.getCacheDir(), "sayfa.html");
        assertTrue(cached.createNewFile());
        bridge.clearHistory();
        idle();
        assertFalse(cached.exists());

        String home = web.getUrl();
        web.loadUrl("http://webapp.example/baska");
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        shadowOf(main.getPackageManager()).installPackage(other);
        // A "refresh" broadcast sent from another package's context must not move the page, which
        // stays on /baska.
        main.createPackageContext(other.packageName, 0).sendBroadcast(new Intent("refresh"));
        idle();
        assertEquals("http://webapp.example/baska", shadowOf(web).getLastLoadedUrl());
        // browserRefresh loads the start url again rather than reloading the current page.
        bridge.browserRefresh();
        idle();
        assertEquals(home, shadowOf(web).getLastLoadedUrl());

        // restart recreates the main activity. The old one is destroyed, the controller holds a
        // fresh one that is not finishing, and that one loads the start url with deviceId filled
        // from the stored registration_id.
        bridge.restart();
        idle();
        assertTrue(main.isDestroyed());
        assertNotSame(main, screen.get());
        assertFalse(screen.get().isFinishing());
        assertEquals("http://webapp.example/?deviceId=" + new Marx(main).get(String.class, "registration_id"),
                shadowOf((WebView) screen.get().findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void cookiesAreSetReadDeletedAndCleared() {
        // Lookup matches whole cookie names. After sepet_adet is set, getCookie("sepet") gives
        // elma rather than 3, and a fragment of a name or value, such as adet or elma, gives an
        // empty string, as a missing or deleted cookie does.
        bridge.setCookie("sepet", "3");
        assertEquals("3", bridge.getCookie("sepet"));
        bridge.deleteCookie("sepet");
        assertEquals("", bridge.getCookie("sepet"));
        bridge.setCookie("sepet_adet", "3");
        bridge.setCookie("sepet", "elma");
        assertEquals("elma", bridge.getCookie("sepet"));
        assertEquals("", bridge.getCookie("adet"));
        assertEquals("", bridge.getCookie("elma"));
        bridge.setCookie("dil", "tr");
        bridge.clearAllCookies();
        assertEquals("", bridge.getCookie("dil"));
    }

    @Test
    public void pageFileInputGetsThePickedPhotoOrNull() {
        // Collects every value passed to a chooser callback, in order, so the expected list reads
        // picked, null, null.
        List<Uri[]> given = new ArrayList<>();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Returning true means the app answers the chooser itself, through the picker dialog it
        // shows.
        assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, given::add, null));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick is started for a result with request code 2888, and the OK result below
        // delivers picked to the first callback.
        assertEquals(2888, pick.requestCode);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Two more opens but only one camera result: exactly two nulls must follow picked, so each
        // open is answered once even when a newer one takes its place.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, given::add, null);
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, given::add, null);
        // Registers MediaScan under MediaStore.AUTHORITY so calls the camera path makes on that
        // provider get an answer.
        Robolectric.buildContentProvider(MediaScan.class).create(MediaStore.AUTHORITY);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture target is taken from the EXTRA_OUTPUT uri and must lie under the app's
        // external files directory.
        assertTrue(camera.intent.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()
                .startsWith(main.getExternalFilesDir(null).getPath()));
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Uri[][] {{picked}, null, null}, given.toArray());
    }

    /** The device's media scan, which Android runs on a camera's file uri for apps below SDK 30. */
    public static class MediaScan extends SearchRecentSuggestionsProvider {
        /**
         * SearchRecentSuggestionsProvider requires setupSuggestions in the constructor; the
         * authority given here is the media one.
         */
        public MediaScan() {
            setupSuggestions(MediaStore.AUTHORITY, DATABASE_MODE_QUERIES);
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return scanned;
        }
    }

    @Test
    public void deviceInfoTellsVersionNetworkSsidAndTracksPages() {
        // checkNetwork names the active connection type: TYPE_MOBILE gives Cellular Data and
        // TYPE_WIFI gives Wifi.
        assertEquals(1, bridge.getVersion());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Cellular Data", bridge.checkNetwork());
        // On mobile, getSSID falls back to the same label. On Wi-Fi it returns the SSID with its
        // surrounding quotes removed, so "\"Tarti\"" becomes Tarti.
        assertEquals("Cellular Data", bridge.getSSID());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"Tarti\"");
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("Wifi", bridge.checkNetwork());
        assertEquals("Tarti", bridge.getSSID());

        bridge.trackPageView("sepet");
        // Entry 0 of this tag is the startup open event, as MainScreenTest checks, so the page
        // view is entry 1. It carries the tracking id, the screen name as &cd and the type
        // screenview.
        String hit = ShadowLog.getLogsForTag("Analytics").get(1).msg;
        assertTrue(hit, hit.startsWith("UA-00000000-1 ") && hit.contains("&cd=sepet") && hit.contains("&t=screenview"));
    }
}
