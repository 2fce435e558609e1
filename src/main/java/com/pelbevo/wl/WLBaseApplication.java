/*
 * Contract that WLApplication fulfils for reading its settings and setting the sensor flag. It is
 * package-private, so only visible inside com.pelbevo.wl.
 */
package com.pelbevo.wl;

interface WLBaseApplication {
    String getAppCode();
    String getAppUrl();
    Boolean hasSplash();
    Boolean isLimitedMode();
    @Deprecated
    void initializeApp();
    // SENSOR AYARI
    void setSensor(Boolean sensor);
}
