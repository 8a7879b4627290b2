/*
 * Gathers the client's package-manager helpers: reading the label of a downloaded APK, deciding
 * whether an app is installed, starting the system installer, formatting timestamps, and
 * broadcasting an install under the action and extra keys declared here. getApkTitle and
 * isInstalled work as a pair, because an app is recognized as installed only when its label equals
 * the label read from its APK.
 */
package com.obvilio.client.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The Class AppUtil.
 */
public final class AppUtil {

	/** The broadcast that tells the client an app was installed. */
	public static final String ACTION_APP_INSTALLED = "com.obvilio.client.action.APP_INSTALLED";

	/** The extra of the app's title. */
	public static final String EXTRA_APP_TITLE = "appTitle";

	/** The extra of the package name. */
	public static final String EXTRA_PACKAGE_NAME = "packageName";

	/** The extra of the app name. */
	public static final String EXTRA_APP_NAME = "appName";

	/**
	 * Gets the application label of an APK file.
	 *
	 * @param context the context
	 * @param path the APK's path
	 * @return the label, or null when the file is not a readable APK
	 */
	public static String getApkTitle(final Context context, final String path) {
		PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		if (info == null || info.applicationInfo == null) {
			return null;
		}
		ApplicationInfo appInfo = info.applicationInfo;
		// An archive's ApplicationInfo has no source directory set, so both are pointed at the
		// file. Without them, getApplicationLabel cannot load the label resource from the APK.
		appInfo.sourceDir = path;
		appInfo.publicSourceDir = path;
		CharSequence label = pm.getApplicationLabel(appInfo);
		return label == null ? null : label.toString();
	}

	/**
	 * Whether an installed application carries the title.
	 *
	 * @param context the context
	 * @param title the application label
	 * @return true when installed
	 */
	public static boolean isInstalled(final Context context, final String title) {
		// A null title, as getApkTitle returns for an unreadable file, never counts as installed.
		if (title == null) {
			return false;
		}
		PackageManager pm = context.getPackageManager();
		for (ApplicationInfo appInfo : pm.getInstalledApplications(0)) {
			// String.valueOf keeps a null label from throwing, and the first installed app whose
			// label equals the title ends the scan.
			if (title.equals(String.valueOf(pm.getApplicationLabel(appInfo)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Starts the system installer for an APK file.
	 *
	 * @param context the context
	 * @param path the APK's path
	 */
	public static void installApk(final Context context, final String path) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(path)),
				"application/vnd.android.package-archive");
		// The new-task flag lets the installer start from a service or another non-activity
		// context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Formats a date.
	 *
	 * @param date the date
	 * @return the date as yyyy-MM-dd HH:mm:ss
	 */
	public static String formatDate(final Date date) {
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe, and
		// Locale.US keeps the digits ASCII.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
				.format(date);
	}

	/**
	 * Tells the rest of the client that an app was installed.
	 *
	 * @param context the context
	 * @param appTitle the app's title
	 * @param packageName the package name
	 * @param appName the app name
	 */
	public static void onAppInstalled(final Context context,
			final String appTitle, final String packageName,
			final String appName) {
		Intent intent = new Intent(ACTION_APP_INSTALLED);
		intent.putExtra(EXTRA_APP_TITLE, appTitle);
		intent.putExtra(EXTRA_PACKAGE_NAME, packageName);
		intent.putExtra(EXTRA_APP_NAME, appName);
		// Receivers read the values back under the EXTRA_ keys declared above.
		context.sendBroadcast(intent);
	}
}
