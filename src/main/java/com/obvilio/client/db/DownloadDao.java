/*
 * Persists download records in one SQLite table keyed by download id, with every field stored as
 * text. Writes go through toValues and reads go through find, and both rely on COLUMNS for the
 * column order. find maps cursor index i to the i-th field, and toValues pairs the i-th getter
 * with the i-th name. A column change must therefore touch COLUMNS, the CREATE statement and both
 * mappings together. Status is stored as the enum constant's text.
 */
package com.obvilio.client.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.obvilio.client.constant.DownloadStatus;
import com.obvilio.client.model.DownloadRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The download store: one SQLite table of download records.
 */
public final class DownloadDao extends SQLiteOpenHelper {

	/** The table. */
	private static final String TABLE = "download_record";

	/** The columns, the download id first. */
	private static final String[] COLUMNS = { "download_id", "url", "title",
			"file_md5", "mime_type", "path", "status", "version_code",
			"package_name", "app_name" };

	/**
	 * Instantiates a new download dao.
	 *
	 * @param context the context
	 */
	public DownloadDao(final Context context) {
		// This is version 1 of the database file, and onCreate builds the table the first time a
		// readable or writable database is opened.
		super(context, "download.db", null, 1);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (download_id TEXT PRIMARY KEY,"
				+ " url TEXT, title TEXT, file_md5 TEXT, mime_type TEXT,"
				+ " path TEXT, status TEXT, version_code TEXT,"
				+ " package_name TEXT, app_name TEXT)");
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
	}

	/**
	 * Adds a record.
	 *
	 * @param record the record
	 */
	public void insert(final DownloadRecord record) {
		// SQLiteDatabase.insert returns -1 instead of throwing when the download id already
		// exists, so a duplicate leaves the old row as it was.
		getWritableDatabase().insert(TABLE, null, toValues(record));
	}

	/**
	 * Saves a record's fields under its download id.
	 *
	 * @param record the record
	 */
	public void update(final DownloadRecord record) {
		// Every column is rewritten, including the id, and a record with no matching row changes
		// nothing.
		getWritableDatabase().update(TABLE, toValues(record),
				"download_id = ?", new String[] { record.getDownloadId() });
	}

	/**
	 * Finds the record of a download.
	 *
	 * @param downloadId the download id
	 * @return the record, or null
	 */
	public DownloadRecord findByDownloadId(final String downloadId) {
		List<DownloadRecord> records = find("download_id = ?", downloadId);
		// The download id is the primary key, so at most one row matches and an unknown id gives
		// null.
		return records.isEmpty() ? null : records.get(0);
	}

	/**
	 * Finds the records in a state.
	 *
	 * @param status the state
	 * @return the records
	 */
	public List<DownloadRecord> findByStatus(final DownloadStatus status) {
		// DownloadStatus does not override toString, so the match is on the constant's name, the
		// same text InstallChecker writes back.
		return find("status = ?", status.toString());
	}

	private List<DownloadRecord> find(final String selection, final String arg) {
		List<DownloadRecord> records = new ArrayList<DownloadRecord>();
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, selection,
				new String[] { arg }, null, null, null);
		try {
			while (c.moveToNext()) {
				DownloadRecord r = new DownloadRecord();
				r.setDownloadId(c.getString(0));
				r.setUrl(c.getString(1));
				r.setTitle(c.getString(2));
				r.setFileMd5(c.getString(3));
				r.setMimeType(c.getString(4));
				r.setPath(c.getString(5));
				r.setStatus(c.getString(6));
				r.setVersionCode(c.getString(7));
				r.setPackageName(c.getString(8));
				r.setAppName(c.getString(9));
				records.add(r);
			}
		} finally {
			// Closing in finally frees the cursor even if reading a row throws.
			c.close();
		}
		return records;
	}

	private static ContentValues toValues(final DownloadRecord r) {
		String[] values = { r.getDownloadId(), r.getUrl(), r.getTitle(),
				r.getFileMd5(), r.getMimeType(), r.getPath(), r.getStatus(),
				r.getVersionCode(), r.getPackageName(), r.getAppName() };
		ContentValues cv = new ContentValues();
		for (int i = 0; i < COLUMNS.length; i++) {
			// A null field is stored as SQL NULL and comes back from find as null.
			cv.put(COLUMNS[i], values[i]);
		}
		return cv;
	}
}
