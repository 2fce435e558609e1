/*
 * Callback pair that lets a screen halt its work when the connection is lost and resume it when
 * the connection returns.
 */
package com.pelbevo.nuve.network;

/**
 * Told by DefaultActivity when the connection goes (pause) and comes back (play).
 */
public interface NetworkListener {
	void play();
	void pause();
}
