/*
 * Runs push flows against a local NotificationServer that is started before each test and stopped
 * after it. Starting the main screen must register, store a token and subscribe that token with
 * the app code and platform. Rerunning the registration service must restore the same token and
 * the global topic. A failed subscription must leave sns_register false. A message that arrives
 * while the screen is paused must post a notification, and its URL must load on resume.
 */
package com.pelbevo.nuve.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.pelbevo.nuve.debug.Derrida;
import com.pelbevo.nuve.prefs.Marx;
import com.pelbevo.nuve.service.RegistrationIntentService;
import com.prirovio.tarti.Host;
import com.prirovio.tarti.MainActivity;
import com.prirovio.tarti.R;

import java.util.Map;

import noti.NotificationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/** Push registration and push messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private NotificationServer server;
    private Application app = RuntimeEnvironment.getApplication();
    private Marx prefs = new Marx(app);

    @Before
    public void startServer() throws Exception {
        server = Host.notificationServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void mainScreenRegistersForPushAndSubscribes() {
        Host.startMain();
        // Registration finishes asynchronously, so the test waits until the sns_register flag has
        // been committed.
        assertTrue(Host.idleUntil(() -> new Marx(app).getBoolean("sns_register")));
        String token = new Marx(app).get(String.class, "registration_id");
        assertTrue(new Marx(app).getBoolean("gcm_register"));
        Map<String, String> subscription = server.subscriptions().get(token);
        assertEquals("tarti", subscription.get("appCode"));
        assertEquals("android", subscription.get("environment"));

        // The service the screen started is taken from the shadow and replayed directly, after the
        // stored token and the server's subscriptions are wiped.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(RegistrationIntentService.class.getName(), service.getComponent().getClassName());
        prefs.set("registration_id", "");
        prefs.commit();
        server.subscriptions().clear();
        Robolectric.buildIntentService(RegistrationIntentService.class, service).create().handleIntent();
        // The service must write back the same token, so the token stays the same across
        // re-registration.
        assertEquals(token, new Marx(app).get(String.class, "registration_id"));
        assertTrue(Host.idleUntil(() -> server.subscriptions().containsKey(token)));
        // Topic subscriptions are read from the "gms" preferences under one key per token, and
        // that set must include the global topic.
        assertTrue(app.getSharedPreferences("gms", Context.MODE_PRIVATE)
                .getStringSet("topics:" + token, null).contains("/topics/global"));
    }

    @Test
    public void incompleteSubscriptionLeavesSnsUnregistered() {
        // Marks GCM registration as done before Hegel starts.
        prefs.set("gcm_register", true);
        prefs.commit();
        // Debug mode lets type 0 Foucault lines through, so the server's error reply becomes
        // visible in the log.
        Derrida.debug = true;
        try {
            new Hegel(app);
            assertTrue(Host.idleUntil(() -> ShadowLog.getLogsForTag("nuvelog").stream()
                    .anyMatch(line -> line.msg.startsWith("Object: {\"error\""))));
        } finally {
            // Reset in finally so that a failed wait cannot leave the static flag on for later
            // tests.
            Derrida.debug = false;
        }
        assertTrue(server.subscriptions().isEmpty());
        assertFalse(new Marx(app).getBoolean("sns_register"));
    }

    @Test
    public void messageInBackgroundNotifiesAndOpensItsUrlOnResume() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The message arrives while the screen is paused.
        main.pause();
        app.sendBroadcast(new Intent(PushActions.RECEIVE).setPackage(app.getPackageName())
                .putExtra("message", "Yeni kampanya").putExtra("url", "http://webapp.example/kampanya"));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowNotificationManager manager = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Both messages use the same notification id, so the second one replaces the first.
        Notification notification = manager.getNotification(1337);
        assertEquals("Tarti", shadowOf(notification).getContentTitle().toString());
        assertEquals("Yeni kampanya", shadowOf(notification).getContentText().toString());
        app.sendBroadcast(new Intent(PushActions.RECEIVE).setPackage(app.getPackageName())
                .putExtra("default", "Varsayılan").putExtra("message", "{}").putExtra("url", "http://webapp.example/kampanya"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Varsayılan", shadowOf(manager.getNotification(1337)).getContentText().toString());

        // Resuming loads the URL carried by the message into the web view.
        main.resume();
        WebView web = main.get().findViewById(R.id.web);
        assertEquals("http://webapp.example/kampanya", shadowOf(web).getLastLoadedUrl());
    }
}
