package com.obvilio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.obvilio.client.check.InstallChecker;
import com.obvilio.client.constant.DownloadStatus;
import com.obvilio.client.db.DownloadDao;
import com.obvilio.client.model.DownloadRecord;
import com.obvilio.client.util.AppConfig;
import com.obvilio.client.util.AppUtil;
import com.obvilio.client.util.LogUtil;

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
		String[] parts = url.split("/");
		for (int i = 1; i < parts.length; i++) {
			try {
				parts[i] = URLEncoder.encode(parts[i], "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			parts[0] += ("/" + parts[i]);
		}
		parts[0] = parts[0].replaceAll("\\+", "%20");
		return parts[0];
	}

	/**
	 * On pause.
	 */
	public static void onPause() {

	}

	/**
	 * On resume.
	 */
	public static void onResume() {

	}

	/**
	 * Gets the success status.
	 *
	 * @return the success status
	 */
	public static int getSuccessStatus() {
		int res = 1;
		return res;
	}

	/**
	 * Gets the failed status.
	 *
	 * @return the failed status
	 */
	public static int getFailedStatus() {
		int res = 1;
		return res;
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
		Uri u = Uri.parse(encodeUrl(url));
		DownloadManager.Request request = new DownloadManager.Request(u);
		// Download over wifi and mobile networks.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setAllowedOverRoaming(false);
		String extension = MimeTypeMap.getFileExtensionFromUrl(url);
		request.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(
				extension));
		// Show the running download in the status bar.
		request.setShowRunningNotification(true);
		// Show the download in the system Downloads UI.
		request.setVisibleInDownloadsUi(true);
		// app download file path is /storagePath/Download/xxxxx.apk.
		request.setDestinationInExternalPublicDir("/Download/", fileName);
		request.setTitle(title);
		long id = downloadManager.enqueue(request);

		context.registerReceiver(completeReceiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		// Listen for newly installed packages.
		IntentFilter packageIntentFilter = new IntentFilter();
		packageIntentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		packageIntentFilter.addDataScheme("package");
		context.registerReceiver(packageReceiver, packageIntentFilter);
		return id;
	}

	/**
	 * Check installed apps.
	 */
	public final void checkInstalledApps() {
		if (AppConfig.firstCheck) {
			InstallChecker checkInfo = new InstallChecker();
			checkInfo.check(context, store);
			AppConfig.firstCheck = false;
		}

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
