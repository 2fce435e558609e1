/*
 * Stand-in for the device's Google Play services (push registration), which no registry serves.
 * register() makes this install's token for the senders and hands it back to the app as the
 * service does: the REGISTRATION broadcast with the extra "registration_id".
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";

    private final Context context;

    private GoogleCloudMessaging(Context context) {
        this.context = context;
    }

    public static GoogleCloudMessaging getInstance(Context context) {
        return new GoogleCloudMessaging(context);
    }

    /**
     * No sender check here; the library throws IllegalArgumentException when no sender ids are
     * given.
     */
    public String register(String... senderIds) throws IOException {
        String token = InstanceID.getInstance(context).getToken(String.join(",", senderIds), INSTANCE_ID_SCOPE, null);
        context.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(context.getPackageName())
                .putExtra("registration_id", token));
        return token;
    }
}
