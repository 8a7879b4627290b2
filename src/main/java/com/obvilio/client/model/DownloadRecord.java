/*
 * Mutable row of download data that DownloadController and DownloadCompleteReceiver read and write
 * through DownloadDao. downloadId links it to the DownloadManager entry, path points to the file
 * on disk, and status holds a DownloadStatus name as text. All fields are strings, start null, and
 * are never validated.
 */
package com.obvilio.client.model;

/**
 * The Class DownloadRecord.
 */
public final class DownloadRecord {

	/** The download id. */
	private String downloadId;

	/** The url. */
	private String url;

	/** The title. */
	private String title;

	/** The md5. */
	private String fileMd5;

	/** The mime type. */
	private String mimeType;

	/** The path. */
	private String path;

	/** The status. */
	private String status;

	/** The version code. */
	private String versionCode;

	/** The package name. */
	private String packageName;

	/** The app name. */
	private String appName;

	/* ----------Attribute Accessor & Mutator----------- */

	/**
	 * Gets the download id.
	 *
	 * @return the download id
	 */
	public final String getDownloadId() {
		// Holds the DownloadManager enqueue id as a decimal string; DownloadDao.findByDownloadId
		// looks records up by this text.
		return downloadId;
	}

	/**
	 * Sets the download id.
	 *
	 * @param downloadId the new download id
	 */
	public final void setDownloadId(final String downloadId) {
		this.downloadId = downloadId;
	}

	/**
	 * Gets the url.
	 *
	 * @return the url
	 */
	public final String getUrl() {
		return url;
	}

	/**
	 * Sets the url.
	 *
	 * @param url the new url
	 */
	public final void setUrl(final String url) {
		// Set by enqueueDownload to the URL as the caller gave it, before path encoding.
		this.url = url;
	}

	/**
	 * Sets the md5.
	 *
	 * @param fileMd5 the md5
	 */
	public final void setFileMd5(final String fileMd5) {
		this.fileMd5 = fileMd5;
	}

	/**
	 * Gets the md5.
	 *
	 * @return the md5
	 */
	public final String getFileMd5() {
		return fileMd5;
	}

	/**
	 * Gets the mime type.
	 *
	 * @return the mime type
	 */
	public final String getMimeType() {
		return mimeType;
	}

	/**
	 * Sets the mime type.
	 *
	 * @param type the new mime type
	 */
	public final void setMimeType(final String type) {
		this.mimeType = type;
	}

	/**
	 * Gets the path.
	 *
	 * @return the path
	 */
	public final String getPath() {
		// Set at enqueue to the external Downloads directory plus the file name; the completion
		// receiver checks that this file exists and passes the path to the installer.
		return path;
	}

	/**
	 * Sets the path.
	 *
	 * @param path the new path
	 */
	public final void setPath(final String path) {
		this.path = path;
	}

	/**
	 * Gets the status.
	 *
	 * @return the status
	 */
	public final String getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 *
	 * @param status the new status
	 */
	public final void setStatus(final String status) {
		// Holds DownloadStatus text: DOWNLOADING at enqueue, SUCCESS on completion, and INSTALLED
		// once the install check finds the app.
		this.status = status;
	}

	/**
	 * Gets the title.
	 *
	 * @return the title
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * Sets the title.
	 *
	 * @param title the new title
	 */
	public final void setTitle(final String title) {
		// First the caller's title; on successful completion it is replaced by the title
		// AppUtil.getApkTitle reads from the file.
		this.title = title;
	}

	/**
	 * Gets the version code.
	 *
	 * @return the version code
	 */
	public final String getVersionCode() {
		return versionCode;
	}

	/**
	 * Sets the version code.
	 *
	 * @param versionCode the new version code
	 */
	public final void setVersionCode(final String versionCode) {
		this.versionCode = versionCode;
	}

	/**
	 * Gets the version code as well.
	 *
	 * @return the version code
	 */
	public final String getVersion() {
		// Reads the same versionCode field as getVersionCode; there is no separate version field.
		return versionCode;
	}

	/**
	 * Gets the package name.
	 *
	 * @return the package name
	 */
	public final String getPackageName() {
		// Passed to AppUtil.onAppInstalled together with appName; enqueueDownload sets neither, so
		// they are null unless something sets them on the record.
		return packageName;
	}

	/**
	 * Sets the package name.
	 *
	 * @param packageName the new package name
	 */
	public final void setPackageName(final String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Gets the app name.
	 *
	 * @return the app name
	 */
	public final String getAppName() {
		return appName;
	}

	/**
	 * Sets the app name.
	 *
	 * @param appName the new app name
	 */
	public final void setAppName(final String appName) {
		this.appName = appName;
	}
}
