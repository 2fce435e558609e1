/*
 * The steps a push service exposes: one initialization and two registrations.
 */
package com.pelbevo.nuve.push;

/**
 * A push service's steps; Hegel implements it.
 */
public interface BaseNotification {
	void initialize();
	void gcm_register();
	void sns_register();
}
