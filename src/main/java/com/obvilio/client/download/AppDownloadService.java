/*
 * Hosts the download service. onCreate stores the process-wide DownloadController in a static
 * field, and onBind gives every client the same binder, whose calls read that field. The
 * controller therefore has to exist before any bound call runs, and Android ensures this by
 * calling onCreate before onBind.
 */
package com.obvilio.client.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * App download service,based on android DownloadManager api.
 *
 */
public class AppDownloadService extends Service {

	/** The log tag. */
	private String logTag = "dlsvc";

	/** The binder. */
	private DownloadServiceStub binder = new DownloadServiceImpl(this);

	/* ------------------------Override Methods-------------------------- */

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onBind(android.content.Intent)
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	/** The download controller. */
	public static DownloadController downloadController;

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Service#onCreate()
	 */
	@Override
	public void onCreate() {
		Log.i(logTag, "AppDownloadService onCreate()");
		downloadController = DownloadController
				.getInstance(getApplicationContext());
	}

}
