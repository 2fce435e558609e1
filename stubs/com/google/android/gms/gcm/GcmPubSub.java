/*
 * Stand-in for the device's Google Play services (topic subscriptions), which no registry
 * serves. A subscription is recorded in the app's "gms" preferences under "topics:<token>".
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

public class GcmPubSub {

    private final SharedPreferences store;

    private GcmPubSub(Context context) {
        this.store = context.getSharedPreferences("gms", Context.MODE_PRIVATE);
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context);
    }

    /**
     * No topic check here; the library throws IllegalArgumentException unless the topic matches
     * /topics/ followed by a name.
     */
    public void subscribe(String token, String topic, Bundle extras) throws IOException {
        Set<String> topics = new HashSet<>(store.getStringSet("topics:" + token, new HashSet<String>()));
        topics.add(topic);
        store.edit().putStringSet("topics:" + token, topics).commit();
    }
}
