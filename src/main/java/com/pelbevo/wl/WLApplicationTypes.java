/*
 * App types; WLApplicationHelper picks one from resource codes 1 through 5.
 */
package com.pelbevo.wl;

public enum WLApplicationTypes {
    MobilMagaza,
    Kendim,
    Enfes,
    Siyasetci,
    Prirovio
}
