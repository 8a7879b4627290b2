/*
 * Writes info-level messages to the Android log, either under a caller's tag or under the client's
 * fixed tag through the one-argument form.
 */
package com.obvilio.client.util;

import android.util.Log;

/**
 * The Class LogUtil.
 */
public final class LogUtil {

	/** The client's log tag. */
	private static final String TAG = "obvilio";

	/**
	 * Logs a message under a tag.
	 *
	 * @param tag the tag
	 * @param msg the message
	 */
	public static void log(final String tag, final String msg) {
		Log.i(tag, msg);
	}

	/**
	 * Logs a message under the client's tag.
	 *
	 * @param msg the message
	 */
	public static void log(final String msg) {
		log(TAG, msg);
	}
}
