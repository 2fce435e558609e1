/*
 * Declares what every screen's activity must provide: view lookup by resource name, bulk changes
 * to groups of views, naming, a connectivity check, shutdown and logging.
 */
package com.pelbevo.nuve.activity;

import android.content.res.Resources;
import android.view.View;

/**
 * What every nuve screen offers; DefaultActivity implements it.
 */
public interface BaseActivity {
	void initialize();
	void debug();
	View find(View view, String viewName) throws Resources.NotFoundException, NullPointerException;
	void changeVisibility(View... views);
	void changeAbility(View... views);
	void changeAlpha(float alpha, View... views);
	String getName();
	String getAppName();
	String getLabel() throws NullPointerException;
	String getLayoutName();
	Boolean hasConnection();
	void closeApplication();
	void closeApplication(int delay);
	void l(String message, int type);
}
