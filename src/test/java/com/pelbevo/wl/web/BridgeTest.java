package com.pelbevo.wl.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirovio.tarti.Host;
import com.prirovio.tarti.MainActivity;
import com.prirovio.tarti.R;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

/** J9 to J13: the page's calls on the bridge of the main screen, grouped by purpose. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    private MainActivity main;
    private WebView web;
    private WLJavaScriptInterface bridge;

    @Before
    public void openMainScreen() {
        main = Host.startMain();
        web = main.findViewById(R.id.web);
        bridge = (WLJavaScriptInterface) shadowOf(web).getJavascriptInterface("JSInterface");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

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

        bridge.showAlert("Başlık", "Kampanya", new String[] {"Git", "Vazgeç"}, "{\"action\":\"url\",\"value\":\"http://webapp.example/k\"}");
        assertEquals("Kampanya", message(ShadowAlertDialog.getLatestAlertDialog()));
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("http://webapp.example/k", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
        bridge.showAlert("Başlık", "Bilgi", new String[] {"Tamam"}, "{\"action\":\"none\"}");
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        bridge.close();
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        bridge.orderAlert("Yeni sipariş");
        assertEquals("Yeni sipariş", message(ShadowAlertDialog.getLatestAlertDialog()));
        click(AlertDialog.BUTTON_POSITIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        bridge.showDialog("Bekleyin");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        bridge.closeDialog();
        idle();
        assertFalse(waiting.isShowing());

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
        bridge.openMap("41.01", "28.97", "Dükkan");
        assertEquals("geo:41.01,28.97?z=20&q=41.01,28.97", shadowOf(main).getNextStartedActivity().getDataString());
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
        bridge.clearBrowserHistory();
        assertFalse(shadowOf(web).wasClearHistoryCalled());
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertFalse(WLJavaScriptInterface.historyClearFlag);

        bridge.clearCache();
        assertTrue(shadowOf(web).didClearCacheIncludeDiskFiles());
        File cached = new File(main.getCacheDir(), "sayfa.html");
        assertTrue(cached.createNewFile());
        bridge.clearHistory();
        idle();
        assertFalse(cached.exists());

        String home = web.getUrl();
        web.loadUrl("http://webapp.example/baska");
        bridge.browserRefresh();
        idle();
        assertEquals(home, shadowOf(web).getLastLoadedUrl());

        bridge.restart();
        idle();
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cookiesAreSetReadDeletedAndCleared() {
        bridge.setCookie("sepet", "3");
        assertEquals("3", bridge.getCookie("sepet"));
        bridge.deleteCookie("sepet");
        assertEquals("", bridge.getCookie("sepet"));
        bridge.setCookie("dil", "tr");
        bridge.clearAllCookies();
        assertEquals("", bridge.getCookie("dil"));
    }

    @Test
    public void deviceInfoTellsVersionNetworkSsidAndTracksPages() {
        assertEquals(1, bridge.getVersion());
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals("Cellular Data", bridge.checkNetwork());
        assertEquals("Cellular Data", bridge.getSSID());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"Tarti\"");
        shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        assertEquals("Wifi", bridge.checkNetwork());
        assertEquals("Tarti", bridge.getSSID());

        bridge.trackPageView("sepet");
        String hit = ShadowLog.getLogsForTag("Analytics").get(1).msg;
        assertTrue(hit, hit.startsWith("UA-00000000-1 ") && hit.contains("&cd=sepet") && hit.contains("&t=screenview"));
    }
}
