/*
 * Collects the action strings used by the push code: two local broadcast names and the three GCM
 * actions that PushNotificationReceiver compares with intent.getAction().
 */
package com.pelbevo.nuve.push;

/**
 * @title PushActions
 * @desc PushAction turlerini belirler
 */

public class PushActions {

    public final static String REGISTRATION_COMPLETE	= "registrationComplete";
    public static final String SENT_TOKEN_TO_SERVER 	= "sentTokenToServer";
    public static String REGISTRATION            		= "com.google.android.c2dm.intent.REGISTRATION";
    public static String REGISTER           			= "com.google.android.c2dm.intent.REGISTER";
    public static String RECEIVE              			= "com.google.android.c2dm.intent.RECEIVE";

}
