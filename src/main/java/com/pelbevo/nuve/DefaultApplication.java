/*
 * Gives every app one shared Application subclass with a one-call logger.
 */
package com.pelbevo.nuve;

import android.app.Application;

import com.pelbevo.nuve.log.Foucault;

/**
 * Application base of every nuve app; activities and the push classes cast the application
 * context to it.
 */
public class DefaultApplication extends Application {

	/**
	 * Writes an application log line through Foucault.
	 */
	public void l(String message) {
		// Type 0 means the line is printed only while Derrida.debug is on.
		new Foucault(this).log(message, 0);
	}
}
