/*
 * Stand-in for Google Play services' availability check. The served client library asks the
 * device for Google's signed Play services app, which this host does not have. The push
 * stand-ins beside it are always there, so the services count as available.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }

    /**
     * Always false here, while Play services answers true for codes the user can fix.
     */
    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
