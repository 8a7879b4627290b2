/*
 * Holds two settings. One is a static first-check flag that lives only as long as this class stays
 * loaded in the process. The other is a preferences flag recording that the one-time setup has run
 * for this install.
 */
package com.obvilio.client.util;

import android.content.Context;
import android.os.Environment;

/**
 * The client's configuration.
 */
public final class AppConfig {

	/** The first install check of this process is still due. */
	public static boolean firstCheck = true;

	/** The preferences file. */
	private static final String PREFS = "obvilio_client";

	/** The key of the init flag. */
	private static final String KEY_INITED = "inited";

	/**
	 * Whether the client is to be set up.
	 *
	 * @param context the context
	 * @return true until init has run once for this install
	 */
	public static boolean shouldInit(final Context context) {
		// A missing key reads as false, so a fresh install reports that setup is due.
		return !context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getBoolean(KEY_INITED, false);
	}

	/**
	 * Sets the client up: the public Download folder exists.
	 *
	 * @param context the context
	 */
	public static void init(final Context context) {
		Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).mkdirs();
		// apply writes in the background but updates the in-memory preferences at once, so
		// shouldInit turns false straight away.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putBoolean(KEY_INITED, true).apply();
	}
}
