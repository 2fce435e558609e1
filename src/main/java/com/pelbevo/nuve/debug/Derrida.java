/*
 * Holds a process-wide debug switch and the kind of debugging it selects, both as mutable statics
 * that other code reads.
 */
package com.pelbevo.nuve.debug;

/**
 * @title Derrida
 * @desc Debug modu. Off when the app starts; a shake offers to turn it on.
 */
public class Derrida {

	public enum TYPES { NETWORK_DEBUG, XML_DEBUG }

	public static boolean debug = false;
	public static TYPES DEBUG_TYPE = TYPES.NETWORK_DEBUG;
}
