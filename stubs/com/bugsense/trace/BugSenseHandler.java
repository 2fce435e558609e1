/*
 * Plain stand-in for BugSense crash reporting, which no registry serves: it only logs that a
 * session started.
 */
package com.bugsense.trace;

import android.content.Context;
import android.util.Log;

public class BugSenseHandler {

    public static void initAndStartSession(Context context, String apiKey) {
        Log.i("BugSense", "session started for " + apiKey);
    }

    public static void setLogging(boolean enabled) {
    }
}
