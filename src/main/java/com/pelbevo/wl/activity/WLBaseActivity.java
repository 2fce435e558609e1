package com.pelbevo.wl.activity;

/**
 * Package-private, so only types in com.pelbevo.wl.activity can implement or call it.
 */
interface WLBaseActivity {
    void start();
}
