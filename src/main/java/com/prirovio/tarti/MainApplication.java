/*
 * Declares a subclass with an empty body, so all of its behaviour is inherited from WLApplication.
 */
package com.prirovio.tarti;

import com.pelbevo.wl.WLApplication;

public class MainApplication extends WLApplication{


}
