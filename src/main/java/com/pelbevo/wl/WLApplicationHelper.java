/*
 * Reads string resources through Heidegger, trims them, and turns them into typed settings on the
 * running WLApplication. When limited mode is on, it also registers one LimitedReceiver for screen
 * on/off and for two custom broadcast actions. help() must run after the values it reads are
 * available, which is why WLApplication calls it from onCreate.
 */
package com.pelbevo.wl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.pelbevo.nuve.resource.Heidegger;
import com.pelbevo.wl.limited.LimitedReceiver;

public class WLApplicationHelper {
    
    private Context                  context;
    private Heidegger                res;
    private WLApplication            app;
    private WLApplicationTypes       type;
    
    public WLApplicationHelper(Context context) {
        this.context = context;
        this.res     = new Heidegger(context);
        // The application context must be a WLApplication, or this cast throws ClassCastException.
        this.app     = (WLApplication) context.getApplicationContext();
    }

    public void help() {
        // UYGULAMA KODUNU ALIYORUZ
        this.app.setAppCode(res.getAnyResource("uygulama_kodu", String.class).trim());
        // APPLICATION URL'INI ALIYORUZ
        this.app.setAppUrl(res.getAnyResource("uygulama_url", String.class).trim());
        // UYGULAMA ADINI AL
        this.app.setAppName(res.getAnyResource("uygulama_adi", String.class).trim());
        // UYGULAMA DONDUR
        if (res.getAnyResource("uygulama_dondur", String.class).trim().matches("e|evet")) {
            // This is reached only when the trimmed value is exactly e or evet, because matches
            // must cover the whole string and is case sensitive; Evet or yes leave the sensor off.
            this.app.setSensor(true);
        } else {
            this.app.setSensor(false);
        }
        // LIMITED MODE AYARI
        if (res.getAnyResource("limited_mode", String.class).trim().equals("true")) {
            // Only the exact lowercase text true turns limited mode on; True or 1 turn it off.
            this.app.setLimitedMode(true);
        } else {
            this.app.setLimitedMode(false);
        }
        // SPLASH VAR MI
        if ( res.getAnyResource("ozel_splash", String.class).trim().matches("e|evet") ) {
            this.app.hasSplash(true);
            app.l("Splash var");
        } else {
            this.app.hasSplash(false);
            app.l("Splash yok");
        }
        // UYGULAMA TURU HANGI 
        if(res.getAnyResource("uygulama_turu", String.class).trim().equals("1")) {
            // Codes 1 to 5 map to types in an order different from the enum's declaration order.
            // The resource is read again for each test, and any other value leaves appType as it
            // was, null on first start.
            this.app.setAppType(WLApplicationTypes.Prirovio);
        } else if(res.getAnyResource("uygulama_turu", String.class).trim().equals("2")) {
            this.app.setAppType(WLApplicationTypes.Kendim);
        } else if(res.getAnyResource("uygulama_turu", String.class).trim().equals("3")) {
            this.app.setAppType(WLApplicationTypes.Enfes);
        } else if(res.getAnyResource("uygulama_turu", String.class).trim().equals("4")) {
            this.app.setAppType(WLApplicationTypes.Siyasetci);
        } else if(res.getAnyResource("uygulama_turu", String.class).trim().equals("5")) {
            this.app.setAppType(WLApplicationTypes.MobilMagaza);
        }
        // LIMITED MODE ISE EGER
        if(app.isLimitedMode()){
            // The same receiver instance handles screen on/off and the two custom actions. Screen
            // broadcasts are only delivered to receivers registered at runtime like this.
            IntentFilter screenState = new IntentFilter(Intent.ACTION_SCREEN_ON); 
            screenState.addAction(Intent.ACTION_SCREEN_OFF);
            BroadcastReceiver receiver = new LimitedReceiver();
            context.registerReceiver(receiver, screenState);
            // These custom actions arrive only if some code holding this app's signature
            // permission sends broadcasts with exactly these names.
            String permission = context.getPackageName() + ".permission.BROADCAST";
            context.registerReceiver(receiver, new IntentFilter("onPause"), permission, null);
            context.registerReceiver(receiver, new IntentFilter("onStop"), permission, null);
        }

    }

}
