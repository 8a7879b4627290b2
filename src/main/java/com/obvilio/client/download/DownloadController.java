/*
 * Wraps the system DownloadManager as a process-wide singleton. enqueueDownload starts a download
 * and stores a DownloadRecord for it, and two broadcast receivers then update that record on
 * completion and on package install. The other methods read or change a download's state by its
 * id, given as a decimal string. The DownloadManager handle is static and only the constructor
 * sets it, so query and the status methods rely on getInstance having been called first. Records
 * move from DOWNLOADING to SUCCESS in the completion receiver, and from SUCCESS to INSTALLED in
 * checkInstalledApps.
 */
package com.obvilio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.obvilio.client.check.InstallChecker;
import com.obvilio.client.constant.DownloadStatus;
import com.obvilio.client.db.DownloadDao;
import com.obvilio.client.model.DownloadRecord;
import com.obvilio.client.util.AppConfig;
import com.obvilio.client.util.AppUtil;
import com.obvilio.client.util.LogUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

/**
 * The Class DownloadController. This controller based on android sdk api, use
 * DownloadManager.
 */
public final class DownloadController {
	/* ----------Attributes----------- */

	/** The store. */
	DownloadDao store;

	/** The download id. */
	long downloadId;

	/** The context. */
	Context context;

	/** The download manager. */
	private static DownloadManager downloadManager;

	/** The instance. */
	private static DownloadController instance = null;

	/** The complete receiver. */
	private BroadcastReceiver completeReceiver = new DownloadCompleteReceiver(
			this);

	/** The package receiver. */
	private BroadcastReceiver packageReceiver = new PackageAddedReceiver(this);

	/** Whether the receivers are registered. */
	private boolean receiversRegistered;

	/* ----------Constructor----------- */
	/**
	 * Instantiates a new download controller.
	 *
	 * @param context the context
	 */
	private DownloadController(final Context context) {
		downloadManager = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);
		this.context = context;
		// store is created before checkInstalledApps below, because that call reads and updates
		// records through it; the check runs once for each new instance.
		store = new DownloadDao(this.context);
		checkInstalledApps();
	}

	/**
	 * Gets the single instance of DownloadController.
	 *
	 * @param context the context
	 * @return single instance of DownloadController
	 */
	public static DownloadController getInstance(final Context context) {
		// The first caller's context is kept for the life of the process; later calls ignore their
		// argument and get the same instance.
		if (instance == null) {
			instance = new DownloadController(context);
		}
		return instance;
	}

	/**
	 * Encode url.
	 *
	 * @param url the url
	 * @return the string
	 */
	private static String encodeUrl(String url) {
		int query = url.indexOf('?'); // the query string stays as given
		// The limit of -1 keeps trailing empty strings, so a URL ending in "/" keeps its final
		// slash after rejoining.
		String[] parts = (query < 0 ? url : url.substring(0, query)).split("/",
				-1);
		for (int i = 1; i < parts.length; i++) {
			try {
				if (i > 2) { // the path parts; scheme and host stay
					parts[i] = URLEncoder.encode(parts[i], "GB2312");
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// parts[0] starts as the scheme ("http:") and collects every later part with its
			// slash; index 1 is the empty string between the two slashes and index 2 is the host.
			parts[0] += ("/" + parts[i]);
		}
		// URLEncoder writes a space as "+", and this turns each one into "%20", the path form. A
		// literal "+" was already encoded as "%2B", so it is not affected.
		parts[0] = parts[0].replaceAll("\\+", "%20");
		return query < 0 ? parts[0] : parts[0] + url.substring(query);
	}

	/**
	 * On pause.
	 *
	 * @param sid the download id
	 */
	public final void onPause(final String sid) {
		setControl(sid, 1);
	}

	/**
	 * On resume.
	 *
	 * @param sid the download id
	 */
	public final void onResume(final String sid) {
		setControl(sid, 0);
	}

	/**
	 * Sets the DownloadManager's control of a download: 1 paused, 0 run.
	 *
	 * @param sid the download id
	 * @param control the control
	 */
	private void setControl(final String sid, final int control) {
		// Writes the downloads provider's "control" column directly for the row whose id is sid: 1
		// pauses and 0 lets the download run.
		ContentValues values = new ContentValues();
		values.put("control", control);
		context.getContentResolver().update(
				Uri.parse("content://downloads/my_downloads/" + sid), values,
				null, null);
	}

	/**
	 * Gets the status of a download, as the DownloadManager reports it.
	 *
	 * @param sid the download id
	 * @return the status
	 */
	public final long getDownloadStatus(final String sid) {
		Cursor c = query(sid);
		try {
			// A missing row reports the failed status, so an unknown or removed id reads the same
			// as a failed download; the cursor is closed in finally on both paths.
			return c.moveToFirst() ? c.getInt(c.getColumnIndex(
					DownloadManager.COLUMN_STATUS)) : getFailedStatus();
		} finally {
			c.close();
		}
	}

	/**
	 * Gets the progress of a download in percent, 0 while its size is not
	 * known.
	 *
	 * @param sid the download id
	 * @return the progress
	 */
	public final long getDownloadProgress(final String sid) {
		Cursor c = query(sid);
		try {
			if (!c.moveToFirst()) {
				return 0;
			}
			long total = c.getLong(c.getColumnIndex(
					DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			long soFar = c.getLong(c.getColumnIndex(
					DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			// The guard covers a size that is unknown (reported as -1) or zero. Example: 3,000,000
			// of 12,000,000 bytes gives 25. Multiplying before dividing keeps precision, and
			// integer division truncates, so 99.9% reports 99.
			return total > 0 ? soFar * 100 / total : 0;
		} finally {
			c.close();
		}
	}

	/**
	 * Queries the DownloadManager for a download.
	 *
	 * @param sid the download id
	 * @return the cursor
	 */
	private static Cursor query(final String sid) {
		// sid must be a decimal number, or Long.parseLong throws NumberFormatException.
		return downloadManager.query(new DownloadManager.Query()
				.setFilterById(Long.parseLong(sid)));
	}

	/**
	 * Gets the success status.
	 *
	 * @return the success status
	 */
	public static int getSuccessStatus() {
		return DownloadManager.STATUS_SUCCESSFUL;
	}

	/**
	 * Gets the failed status.
	 *
	 * @return the failed status
	 */
	public static int getFailedStatus() {
		return DownloadManager.STATUS_FAILED;
	}

	/**
	 * Add. means enqueue the download request to DownloadManager;
	 *
	 * @param url the url
	 * @param title the title
	 * @param fileName the file name
	 * @return the download id.
	 */
	public final long enqueueDownload(final String url, final String title,
			final String fileName) {
		// The encoded URL is used for the request and for the MIME lookup, but the record below
		// stores the url as the caller gave it.
		String encodedUrl = encodeUrl(url);
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(encodedUrl));
		// Download over wifi and mobile networks.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		// When the extension has no known type, mimeType is null, and that null is both set on the
		// request and stored in the record.
		String extension = MimeTypeMap.getFileExtensionFromUrl(encodedUrl);
		String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				extension);
		request.setMimeType(mimeType);
		// Show the running download in the status bar.
		request.setShowRunningNotification(true);
		// Show the download in the system Downloads UI.
		request.setVisibleInDownloadsUi(true);
		// app download file path is /storagePath/Download/xxxxx.apk.
		request.setDestinationInExternalPublicDir(
				Environment.DIRECTORY_DOWNLOADS, fileName);
		request.setTitle(title);
		long id = downloadManager.enqueue(request);
		DownloadRecord record = new DownloadRecord();
		record.setDownloadId(Long.toString(id));
		record.setUrl(url);
		record.setTitle(title);
		record.setMimeType(mimeType);
		// This path is built the same way as the request's destination, so the completion receiver
		// finds the downloaded file at the stored path.
		record.setPath(new File(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS), fileName).getPath());
		record.setStatus(DownloadStatus.DOWNLOADING.toString());
		store.insert(record);

		// The receivers are registered only on the first enqueue; later calls return here with the
		// new id.
		if (receiversRegistered) {
			return id;
		}
		receiversRegistered = true;
		context.registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Listen for newly installed packages.
		IntentFilter packageIntentFilter = new IntentFilter();
		packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package-added broadcasts carry a "package:" data URI, so the filter needs this scheme to
		// match them.
		packageIntentFilter.addDataScheme("package");
		context.registerReceiver(packageReceiver, packageIntentFilter);
		return id;
	}

	/**
	 * Check installed apps.
	 */
	public final void checkInstalledApps() {
		// InstallChecker runs once per process, while AppConfig.firstCheck is still true.
		if (AppConfig.firstCheck) {
			new InstallChecker().check(context, store);
			AppConfig.firstCheck = false;
		}

		// Each SUCCESS record's APK title is checked against installed apps. Installed ones become
		// INSTALLED and are reported through onAppInstalled; the rest stay SUCCESS and are checked
		// again on the next package-added broadcast.
		List<DownloadRecord> records = store.findByStatus(DownloadStatus.SUCCESS);
		for (DownloadRecord downloadRecord : records) {
			String appTitle = AppUtil.getApkTitle(context,
					downloadRecord.getPath());
			boolean installed = AppUtil.isInstalled(context, appTitle);

			if (installed) {
				downloadRecord.setStatus(DownloadStatus.INSTALLED.toString());
				AppUtil.formatDate(new Date());
				store.update(downloadRecord);
				LogUtil.log(downloadRecord.getTitle()
						+ "--------Detect Install-------");

				AppUtil.onAppInstalled(context, appTitle,
						downloadRecord.getPackageName(),
						downloadRecord.getAppName());
			} else {
				LogUtil.log(downloadRecord.getTitle()
						+ "--------Detect Not Install-------");
			}

		}
	}
}
