/*
 * Holds one app entry's metadata as strings plus an array of tag strings. Values are filled by the
 * eight-argument constructor or the setters and read back through getters, and none is checked or
 * converted.
 */
package com.obvilio.client.model;

/**
 * The Class AppInfo.
 */
public final class AppInfo { /* ----------Attributes----------- */

	/** The app id. */
	private String appId;
	
	/** The url. */
	private String url;
	
	/** The md5. */
	private String md5;

	/** 安装包名. */
	private String name;

	/** 安装包大小. */
	private String size;

	/** 应用的tags,比如热门等. */
	private String[] tags;

	/** 应用的icon地址. */
	private String icon;

	/** 安装包版本. */
	private String version;

	/** 文件名称. */
	private String fileName;

	/* ----------Constructor----------- */

	/**
	 * Instantiates a new app info.
	 */
	public AppInfo() {

	}

	/**
	 * Instantiates a new app info.
	 *
	 * @param appId the app id
	 * @param name the name
	 * @param tags the tags
	 * @param url the url
	 * @param icon the icon
	 * @param version the version
	 * @param size the size
	 * @param md5 the md5
	 */
	public AppInfo(final String appId, final String name, final String[] tags,
			final String url, final String icon, final String version,
			final String size, final String md5) {
		// The constructor sets eight of the nine fields; fileName stays null until setFileName is
		// called.
		this.appId = appId;
		this.name = name;
		this.tags = tags;
		this.url = url;
		this.icon = icon;
		this.version = version;
		this.size = size;
		this.md5 = md5;
	}

	/* ----------Attribute Accessor & Mutator----------- */

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name the new name
	 */
	public final void setName(final String name) {
		this.name = name;
	}

	/**
	 * Sets the tags.
	 *
	 * @param tags the new tags
	 */
	public final void setTags(final String[] tags) {
		// The array is kept as given, so later changes by the caller to its elements show through
		// this object.
		this.tags = tags;
	}

	/**
	 * Sets the url.
	 *
	 * @param url the new url
	 */
	public final void setUrl(final String url) {
		this.url = url;
	}

	/**
	 * Gets the tags.
	 *
	 * @return the tags
	 */
	public final String[] getTags() {
		// Returns the stored array itself, so a caller writing into it changes this object's tags.
		return tags;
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
	 * Sets the icon.
	 *
	 * @param icon the new icon
	 */
	public final void setIcon(final String icon) {
		this.icon = icon;
	}

	/**
	 * Gets the icon.
	 *
	 * @return the icon
	 */
	public final String getIcon() {
		return icon;
	}

	/**
	 * Sets the version.
	 *
	 * @param version the new version
	 */
	public final void setVersion(final String version) {
		this.version = version;
	}

	/**
	 * Gets the version.
	 *
	 * @return the version
	 */
	public final String getVersion() {
		return version;
	}

	/**
	 * Sets the size.
	 *
	 * @param size the new size
	 */
	public final void setSize(final String size) {
		this.size = size;
	}

	/**
	 * Gets the size.
	 *
	 * @return the size
	 */
	public final String getSize() {
		return size;
	}

	/**
	 * Sets the file name.
	 *
	 * @param name the new file name
	 */
	public final void setFileName(final String name) {
		// The parameter is named name but it sets fileName, not the name field that getName
		// returns.
		this.fileName = name;
	}

	/**
	 * Gets the file name.
	 *
	 * @return the file name
	 */
	public final String getFileName() {
		return fileName;
	}

	/**
	 * Kept as given text; nothing here checks its length or format.
	 */
	public final void setMd5(final String md5) {
		this.md5 = md5;
	}

	public final String getMd5() {
		return md5;
	}

	public final void setAppId(final String appId) {
		// The id is stored as a string, so numeric ids keep whatever leading zeros or formatting
		// the source had.
		this.appId = appId;
	}

	public final String getAppId() {
		return appId;
	}
}
