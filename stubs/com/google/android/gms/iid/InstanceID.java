/*
 * Stand-in for the device's Google Play services (instance ids), which no registry serves.
 * Each app install gets a random id, kept in the app's "gms" preferences; a token is made from
 * that id and the sender, so the same sender always gets the same token on this install.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class InstanceID {

    private final SharedPreferences store;

    private InstanceID(Context context) {
        this.store = context.getSharedPreferences("gms", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    /**
     * Works on any thread here, while Play services' getToken throws IOException with MAIN_THREAD
     * on the main thread.
     */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        String id = store.getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            store.edit().putString("install_id", id).commit();
        }
        return UUID.nameUUIDFromBytes((id + ":" + authorizedEntity).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
