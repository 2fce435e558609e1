/*
 * Exposes native Android actions to pages shown in a WebView: each @JavascriptInterface method can
 * be called from page script and turns its string arguments into toasts, dialogs, intents, cookie
 * changes, analytics hits or device queries. Several methods don't act directly but broadcast
 * intents with bare actions such as "clear", "show", "close", "refresh" and "restart", leaving the
 * effect to whichever receiver is registered for them. The cookie methods all go through the
 * shared CookieManager and the same fixed host, so setCookie, getCookie and deleteCookie see each
 * other's values. The static historyClearFlag is the only state that outlives a call.
 */
package com.pelbevo.wl.web;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.pelbevo.nuve.log.Foucault;
import com.pelbevo.nuve.network.Lacan;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.resource.Heidegger;
import com.pelbevo.nuve.util.StepDataStore;
import com.pelbevo.nuve.util.TimestampUtils;
import com.pelbevo.wl.WLApplication;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Built with a Context that is used for toasts, dialogs and starting activities, so it needs to be
 * one that can show windows, such as an Activity.
 */
public class WLJavaScriptInterface {
    private Context context;
    private Marx prefs;
    private Foucault log;
    private Heidegger res;
    private WLApplication app;
    private WebView web;
    /**
     * Boxed flag shared by every instance; clearBrowserHistory sets it to true and nothing in this
     * class reads or resets it.
     */
    public static Boolean historyClearFlag = false;
    public WLJavaScriptInterface(Context context, WebView web) {
        this.web = web;
        this.context = context;
        // The application context is cast to WLApplication, so running under any other Application
        // class throws ClassCastException here.
        this.app = (WLApplication) context.getApplicationContext();
        this.log = new Foucault(context);
    }
    @JavascriptInterface
    public void showToastShort(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
    }
    @JavascriptInterface
    public void showToastLong(String toast) {
        Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
    }
    /**
     * Picks the toast length from the flag: true gives the long toast, false the short one.
     */
    @JavascriptInterface
    public void showToast(String message, Boolean isLong) {
        if (isLong) {
            showToastLong(message);
        } else {
            showToastShort(message);
        }
    }
    /**
     * Shows a non-cancelable dialog, so the user has to press a button. str_action is a JSON
     * object whose "action" field picks the effect of a press: "none" dismisses, "url" opens its
     * "value" through myBrowser, "kill" ends the process, and any other value does nothing beyond
     * the button closing the dialog. Every button parses the same str_action, so in a two-button
     * alert both buttons do the same thing.
     */
    @JavascriptInterface
    public void showAlert(String title, String message, String[] buttons, final String str_action) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        // With two or more labels only the first two become buttons; any further entries are
        // ignored.
        if(buttons.length > 1) {
            dialog.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    try {
                        // The JSON is parsed at click time, not when the alert is built, so a
                        // malformed string still shows the dialog and the failure only surfaces on
                        // the press, where it is printed.
                        JSONObject action = new JSONObject(str_action);
                        if(action.get("action").equals("none")
                                ){
                            dialog.dismiss();
                        }else if(action.get("action").equals("url")){
                            myBrowser(action.get("value").toString());
                        }else if(action.get("action").equals("kill")){
                            // Ends the whole app process at once, without finishing activities or
                            // running their lifecycle callbacks.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.setNegativeButton(buttons[1], new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    try {
                        JSONObject action = new JSONObject(str_action);
                        if(action.get("action").equals("none")
                                ){
                            dialog.dismiss();
                        }else if(action.get("action").equals("url")){
                            myBrowser(action.get("value").toString());
                        }else if(action.get("action").equals("kill")){
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }else{
            // Single-label case: one positive button carrying the same action handling.
            dialog.setPositiveButton(buttons[0], new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    try {
                        JSONObject action = new JSONObject(str_action);
                        if(action.get("action").equals("none")
                                ){
                            dialog.dismiss();
                        }else if(action.get("action").equals("url")){
                            myBrowser(action.get("value").toString());
                        }else if(action.get("action").equals("kill")){
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        dialog.show();
    }
    @JavascriptInterface
    public void clearHistory() {
        try {
            // Broadcast with only an action and no package or component, so any receiver
            // registered for "clear" gets it; errors are swallowed so page script never sees one.
            this.context.sendBroadcast(new Intent().setAction("clear"));
        }catch (Exception e){

        }

    }
    @JavascriptInterface
    public void clearBrowserHistory() {
        // Only records the request; the actual clearing is left to whatever code reads the flag.
        historyClearFlag = true;
    }
    @JavascriptInterface
    public void clearCache() {
        // Posted to the WebView's thread because bridge calls arrive on a separate thread while
        // WebView methods must run on its UI thread; true also deletes disk-cached files.
        web.post(new Runnable() {
            public void run() {
                web.clearCache(true);
            }
        });
    }
    @JavascriptInterface
    public void showDialog(String message) {
        // The message travels in the "message" extra; selectImage reuses the same "show" action
        // with different extras.
        this.context.sendBroadcast(new Intent().setAction("show").putExtra("message",message));
    }
    /**
     * Starts the activity named after the app package plus ".WebActivity" by explicit component,
     * passing the link in the "url" extra; for package com.x the target is com.x.WebActivity. The
     * link is passed on as given.
     */
    @JavascriptInterface
    public void myBrowser(String link) {
        Log.d("bahri","myBrowser");
        Log.d("bahri",this.context.getPackageName()+".WebActivity");

        Intent i = new Intent();
        i.setComponent(new ComponentName(this.context.getPackageName(),this.context.getPackageName()+".WebActivity"));
        i.putExtra("url",link);
        this.context.startActivity(i);
    }
    /**
     * Plays notification.mp3 from the assets in a loop and shows a non-cancelable alert with the
     * message; the sound keeps going until the single button is pressed, which stops and releases
     * the player. If the asset can't be opened or prepared, the IOException is printed and no
     * alert appears.
     */
    @JavascriptInterface
    public void orderAlert(String message) {
        try {
            final AssetFileDescriptor afd = context.getAssets().openFd("notification.mp3");
            final MediaPlayer player = new MediaPlayer();
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            player.prepare();
            player.start();
            // Looping is switched on after start and still applies to the running playback, so the
            // tone repeats until stop.
            player.setLooping(true);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Dikkat!");
            alertDialogBuilder.setMessage(message).setCancelable(false).setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                    player.stop();
                    player.release();
                }
            });
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * For "twitter", uses the last path segment of url as the screen name: "a/b/someuser" gives
     * screen_name=someuser, and "a/b/" gives "b" because split drops trailing empty strings. Every
     * other network, and any exception such as no app handling that scheme, falls back to
     * myBrowser with the full url.
     */
    @JavascriptInterface
    public void mySocial(String social, String url){
        try {
            if (social.equals("twitter")) {
                this.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter://user?screen_name=" + url.split("/")[url.split("/").length -1 ])));
            } else if (social.equals("facebook")) {
                myBrowser(url);
            } else {
                myBrowser(url);
            }
        } catch (Exception e) {
            myBrowser(url);
        }
    }
    @JavascriptInterface
    public void closeDialog() {
        this.context.sendBroadcast(new Intent().setAction("close"));
    }
    @JavascriptInterface
    public void openMap (String lat, String lon, String label) {
        // The coordinates serve both as map centre and as the query, at zoom 20; "41.0","29.0"
        // gives geo:41.0,29.0?z=20&q=41.0,29.0.
        String uri = "geo:"+lat+","+lon+"?z=20&q="+lat+","+lon;
        this.context.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(uri)));
    }
    @JavascriptInterface
    public void call (String call) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // needed; spaces and parentheses are stripped, "(0 12) 345" becoming tel:012345, while
        // dashes and plus signs stay.
        this.context.startActivity(new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:"+call.replace(" ", "").replace("(", "") .replace(")", ""))));

    }
    @JavascriptInterface
    public void browserRefresh() {
        this.context.sendBroadcast(new Intent().setAction("refresh"));
    }
    @JavascriptInterface
    public void email(String receiver, String subject) {
        try {
            final Intent email = new Intent(Intent.ACTION_SEND);
            email.setType("text/plain");
            // EXTRA_EMAIL must be a String array even for a single receiver; with type text/plain
            // any app that accepts shared text may be offered, not only mail apps.
            email.putExtra(Intent.EXTRA_EMAIL,new String[] { receiver });
            email.putExtra(Intent.EXTRA_SUBJECT, subject);
            this.context.startActivity(email);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @JavascriptInterface
    public void setCookie(String key, String value) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(web.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        String cookieString = key +"='" + value + "'; domain=webapp.example";
        cookieManager.setCookie("webapp.example", cookieString);
        cookieSyncManager.sync();
    }
    @JavascriptInterface
    public String getCookie(String key) {
        String cookieValue = "";
        CookieSyncManager.createInstance(web.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        String cookies = cookieManager.getCookie("webapp.example");
        if (cookies != null) {
            String[] pairs = cookies.split(";");
            for (String pair : pairs) {
                if (pair.split("=", 2)[0].trim().equals(key)) {
                    cookieValue = pair.split("=", 2)[1].replace("'", "");
                    break;
                }
            }
            return cookieValue;
        } else {
            return cookieValue;
        }
    }
    @JavascriptInterface
    public void deleteCookie(String key) {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(web.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        CookieManager.setAcceptFileSchemeCookies(true);
        String cookieString = key +"=; domain=.webapp.example";
        cookieManager.setCookie("webapp.example", cookieString);
        cookieSyncManager.sync();
    }
    @JavascriptInterface
    public void trackPageView(String page) {
        this.res = new Heidegger(app);
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this.context);
        Tracker tracker = analytics.newTracker(this.res.getAnyResource("ga_trackingId", String.class));
        tracker.setScreenName(page);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
    @JavascriptInterface
    public int getVersion() {
        int verCode = 0;
        try {
            PackageInfo pInfo = this.app.getPackageManager().getPackageInfo(this.app.getPackageName(), 0);
            verCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }
    @JavascriptInterface
    public boolean getStepCounterSensor() {
        this.prefs = new Marx(app);
        return prefs.get(Boolean.class, "step_counter_sensor");
    }
    @JavascriptInterface
    public void clearAllCookies() {
        CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(web.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        CookieManager.setAcceptFileSchemeCookies(true);
        cookieManager.removeAllCookie();
        cookieSyncManager.sync();
    }
    @JavascriptInterface
    public void addEventListener(String method, String trigger) {
        Log.d("bahri","add parameter -> "+method+"<->"+trigger);
    }
    @JavascriptInterface
    public void removeEventListener(String method, String trigger) {
        Log.d("bahri","remove parameter -> "+method+"<->"+trigger);
    }
    @JavascriptInterface
    public void getUUID() {
    }
    @JavascriptInterface
    public String checkNetwork(){
        Lacan lacan = new Lacan(this.context);
        if(lacan.isWifiConnected()){
            Log.d("bahri","Wifi");
            return "Wifi";
        }else{
            Log.d("bahri","Cellular Data");
            return "Cellular Data";
        }
    }
    @JavascriptInterface
    public void openWifiManager(){
        this.context.startActivity(new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK));
    }
    @JavascriptInterface
    public String getSSID(){
        Lacan lacan = new Lacan(this.context);
        if(lacan.isWifiConnected()){
            WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            String ssid = info.getSSID().replace("\"", "");
            Log.d("bahri","getSSID"+ssid);
            return ssid;
        }else{
            return "Cellular Data";
        }
    }
    @JavascriptInterface
    public String stepCounter(){
        Log.d("bahri","stepCounter");
        long sinceBoot = SystemClock.elapsedRealtime();
        // wall-clock time of the last boot
        long bootTime = System.currentTimeMillis() - sinceBoot;
        TimestampUtils.getDate(bootTime);
        StepDataStore.instance.getDatabase(this.web.getContext());
        StepDataStore.instance.getStepsToday();
        StepDataStore.instance.getCountRecords();
        String last7Days = StepDataStore.instance.getLast7Days();
        Log.d("bahri","Json -> " + last7Days);
        return last7Days;
    }
    @JavascriptInterface
    public void selectImage() {
        Log.d("bahri","select Image");
        final CharSequence[] options = { "Fotoğraf Çek", "Galeriden Seç","İptal" };
        AlertDialog.Builder builder = new AlertDialog.Builder(web.getContext());
        builder.setTitle("Fotoğraf ekle!");
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (options[item].equals("Fotoğraf Çek")) {
                    Log.d("bahri","Fotoğraf Çek");
                    web.getContext().sendBroadcast(new Intent().setAction("show").putExtra("TakePhoto",true));
                } else if (options[item].equals("Galeriden Seç")) {
                    Log.d("bahri","Galeriden Seç");
                    web.getContext().sendBroadcast(new Intent().setAction("show").putExtra("ChoosePhoto",true));
                } else if (options[item].equals("İptal")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }
    @JavascriptInterface
    public void close() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(web.getContext());
        alertDialogBuilder.setTitle("Dikkat");
        alertDialogBuilder.setMessage("Uygulamayı kapatmak istiyor musunuz?").setCancelable(false)
                .setNegativeButton("Hayır", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }).setPositiveButton("Evet", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
        alertDialogBuilder.show();
    }
    @JavascriptInterface
    public void restart() {
        Log.d("bahri","restart js");
        try {
            this.context.sendBroadcast(new Intent().setAction("restart"));
        }catch (Exception e){

        }
    }
}
