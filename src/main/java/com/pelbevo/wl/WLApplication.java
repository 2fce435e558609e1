/*
 * Application subclass that holds app-wide settings: code, URL, name, splash, type, limited mode
 * and sensor. onCreate fills them from resources through WLApplicationHelper, so the getters
 * return null until that has run.
 */
package com.pelbevo.wl;

import com.pelbevo.nuve.DefaultApplication;

public class WLApplication extends DefaultApplication implements WLBaseApplication {

	private String appCode;
	private String appUrl;
	private String appName;
	private Boolean hasSplash;
	private WLApplicationTypes appType;
	private Boolean isLimitedMode;
	private Boolean isSensor;

	@Override
	@Deprecated
	public void initializeApp() {}

	@Override
	public void onCreate() {
		super.onCreate();
		// This runs after super.onCreate, and the helper casts the application context back to
		// this class to set every field.
		new WLApplicationHelper(this).help();
	}

	@Override
	public String getAppUrl() {
		return this.appUrl;
	}

	@Override
	public Boolean hasSplash() {
		return this.hasSplash;
	}

	@Override
	public String getAppCode() {
		return this.appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public void hasSplash(Boolean hasSplash) {
		this.hasSplash = hasSplash;
	}

	public void setAppType(WLApplicationTypes appType) {
		this.appType = appType;
	}

	public void setLimitedMode(Boolean isLimitedMode) {
		this.isLimitedMode = isLimitedMode;
	}

	@Override
	public void setSensor(Boolean sensor) {
		this.isSensor = sensor;
	}

	public boolean hasSensor() {
		// This unboxes isSensor, so it depends on setSensor having been called, which help() does
		// on every start.
		return this.isSensor;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppName() {
		return this.appName;
	}

	public WLApplicationTypes getAppType() {
		return this.appType;
	}

	@Override
	public Boolean isLimitedMode() {
		return this.isLimitedMode;
	}

}
