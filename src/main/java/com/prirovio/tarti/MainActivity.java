/*
 * Declares an activity with an empty body, so all of its behaviour is inherited from
 * WLDefaultActivity.
 */
package com.prirovio.tarti;

import com.pelbevo.wl.activity.WLDefaultActivity;

public class MainActivity extends WLDefaultActivity{

}
