/*
 * Walks every INSTALLED record, reads the label of its downloaded APK, and sends the record back
 * to SUCCESS through the store when no installed app carries that label.
 */
package com.obvilio.client.check;

import android.content.Context;

import com.obvilio.client.constant.DownloadStatus;
import com.obvilio.client.db.DownloadDao;
import com.obvilio.client.model.DownloadRecord;
import com.obvilio.client.util.AppUtil;

/**
 * Checks the store against the installed apps: an app removed while the
 * client was not running can be installed again.
 */
public final class InstallChecker {

	/**
	 * Each INSTALLED record whose app is no longer installed goes back to
	 * SUCCESS.
	 *
	 * @param context the context
	 * @param store the store
	 */
	public void check(final Context context, final DownloadDao store) {
		for (DownloadRecord record : store.findByStatus(DownloadStatus.INSTALLED)) {
			String title = AppUtil.getApkTitle(context, record.getPath());
			// A missing or unreadable APK gives a null title, which isInstalled treats as not
			// installed, so such records revert too.
			if (!AppUtil.isInstalled(context, title)) {
				record.setStatus(DownloadStatus.SUCCESS.toString());
				store.update(record);
			}
		}
	}
}
