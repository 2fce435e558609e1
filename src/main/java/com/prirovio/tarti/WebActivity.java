/*
 * Declares an activity with an empty body, so all of its behaviour is inherited from
 * WLWebActivity.
 */
package com.prirovio.tarti;

import com.pelbevo.wl.activity.WLWebActivity;

public class WebActivity extends WLWebActivity{

}
