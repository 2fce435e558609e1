/*
 * Gives the tests one way to start the app as a launcher would and to turn the main looper. launch
 * builds MainActivity from the package's launch intent and runs it through to resumed. idleUntil
 * polls a condition between looper turns under a 10 s wall-clock limit, and notificationServer
 * starts a NotificationServer on port 443.
 */
package com.prirovio.tarti;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import noti.NotificationServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** What the Android host does in the tests: start the launcher screen, turn the main looper. */
public final class Host {

    private Host() {
    }

    /** The launcher intent's activity, created, started and resumed as Android does. */
    public static ActivityController<MainActivity> launch() {
        // The package manager's launch intent gives MainActivity the same action and category that
        // a launcher start would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    public static MainActivity startMain() {
        return launch().get();
    }

    /** Turns the main looper until the condition holds, for at most 10 s. */
    public static boolean idleUntil(BooleanSupplier condition) {
        // Real wall-clock time bounds the wait, because turning the looper does not advance it.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                return false;
            // idle runs only the tasks already due. The 20 ms sleep lets other threads post work
            // before the next check.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a failure, just as a timeout does.
                return false;
            }
        }
        return true;
    }

    /** The notification server stand-in on 127.0.0.1:443, where stubs/hosts points noti.example. */
    public static NotificationServer notificationServer() throws Exception {
        // Returned already started. The caller owns the server and must stop it, as MainScreenTest
        // does after its class.
        return new NotificationServer(443).start();
    }
}
