/*
 * Checks, on both the main screen and the plain web screen, that losing the connection shows one
 * dialog with the connection message. Further loss broadcasts must reuse that dialog, and a
 * restored mobile connection must dismiss it without finishing the activity. The shadow
 * connectivity manager supplies the network state, and a CONNECTIVITY_ACTION broadcast makes the
 * screens read it again.
 */
package com.pelbevo.nuve.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.prirovio.tarti.Host;
import com.prirovio.tarti.MainActivity;
import com.prirovio.tarti.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Connection lost and back, on both screens. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    private void connection(NetworkInfo info) {
        shadowOf(connectivity).setActiveNetworkInfo(info);
        // Changing the shadow's state notifies nobody by itself; the broadcast is what reaches the
        // screens' receivers.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcast receivers run on the main looper, so idling it delivers the broadcast before
        // the asserts run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void lostAndBack(Activity screen) {
        connection(null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Lütfen internet bağlantınızı kontrol edin!",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        connection(null);
        // A repeated loss must not stack a second dialog on top of the first.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());

        connection(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(dialog.isShowing());
        // Recovery only dismisses the dialog; the screen keeps running.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void mainScreenShowsAndDropsTheNoConnectionDialogAfterEveryResume() {
        ActivityController<MainActivity> main = Host.launch();
        lostAndBack(main.get());
        // A pause and resume cycle must leave loss handling working for a second round.
        main.pause().resume();
        lostAndBack(main.get());
    }

    @Test
    public void webScreenShowsAndDropsTheNoConnectionDialog() {
        // The web screen takes its page from the "url" extra.
        lostAndBack(Robolectric.buildActivity(WebActivity.class,
                new Intent().putExtra("url", "http://webapp.example/sayfa")).setup().get());
    }
}
