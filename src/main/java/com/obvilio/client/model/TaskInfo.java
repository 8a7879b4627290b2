/*
 * Plain holder of one task's display data: title, MIME type, save path, status, installed time and
 * package name. All are strings, with getters and setters that store and return the values
 * unchanged.
 */
package com.obvilio.client.model;

/**
 * The Class TaskInfo.
 */
public final class TaskInfo {

	/** The title. */
	private String title;

	/** The mime type. */
	private String mimeType;

	/** The path. */
	private String savePath;

	/** The status. */
	private String status;

	/** 安装时间 */
	private String installedTime;

	/** The package name. */
	private String packageName;

	/* ----------Constructor----------- */

	/**
	 * Instantiates a new task info.
	 */
	public TaskInfo() {

	}

	/**
	 * Gets the save path.
	 *
	 * @return the save path
	 */
	public final String getSavePath() {
		return savePath;
	}

	/**
	 * Sets the save path.
	 *
	 * @param path to set
	 */
	public final void setSavePath(final String path) {
		// The parameter is named path, but it sets savePath, which getSavePath returns.
		this.savePath = path;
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
	 * @param type to set
	 */
	public final void setMimeType(final String type) {
		this.mimeType = type;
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
		// Status is free text here; no check ties it to any set of values.
		this.status = status;
	}

	/**
	 * @return the installedTime
	 */
	public final String getInstalledTime() {
		return installedTime;
	}

	/**
	 * @param installedTime the installedTime to set
	 */
	public final void setInstalledTime(final String installedTime) {
		// The installed time is stored as text, so any date formatting happens before it is set.
		this.installedTime = installedTime;
	}

	/**
	 * Gets the Package Name.
	 *
	 * @return the package
	 */
	public final String getPackageName() {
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
		this.title = title;
	}
}
