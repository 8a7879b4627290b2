package com.obvilio.client.constant;

/**
 * The states of a download record.
 */
public enum DownloadStatus {

	/** The DownloadManager is downloading the file. */
	DOWNLOADING,

	/** The file is downloaded. */
	SUCCESS,

	/** The downloaded app is installed. */
	INSTALLED
}
