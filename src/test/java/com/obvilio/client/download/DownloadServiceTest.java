/*
 * Exercises the download service through the binder its helper hands out, with Robolectric
 * standing in for the DownloadManager, the package manager and the content resolver. Each test
 * starts from the fresh binding that ServiceTestBase makes and enqueues a download. It then drives
 * the download by setting the shadow request's status and sizes, completing it, or installing its
 * APK. Finally it checks the request the service built, the stored record, the activities started
 * and the broadcasts sent. The last test repeats the calls through a proxy so they cross a Binder
 * transaction.
 */
package com.obvilio.client.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.obvilio.client.constant.DownloadStatus;
import com.obvilio.client.db.DownloadDao;
import com.obvilio.client.model.DownloadRecord;
import com.obvilio.client.util.AppConfig;
import com.obvilio.client.util.AppUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver.UpdateStatement;
import org.robolectric.shadows.ShadowDownloadManager.ShadowRequest;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest extends ServiceTestBase {

    private static final String URL = "http://example.com/apps/demo.apk";

    /**
     * Reads a record by the download id's decimal text, the key the service stores it under, and
     * returns null if there is none.
     */
    private DownloadRecord record(long id) {
        return AppDownloadService.downloadController.store.findByDownloadId(Long.toString(id));
    }

    /**
     * Returns the shadow of the DownloadManager request with this id, so a test can read what was
     * enqueued or set the status and sizes the service will query.
     */
    private ShadowRequest request(long id) {
        return shadowOf(shadowOf(downloadManager()).getRequest(id));
    }

    @Test
    public void bindHandsOutTheServiceAndInitsTheClient() {
        // Within one process, the binder the helper got is the very object onBind returns, not a
        // proxy.
        assertSame(service.onBind(null), downloads);
        // Binding ran init, so the install flag is set and the Downloads folder, the APK's parent,
        // exists.
        assertFalse(AppConfig.shouldInit(app));
        assertTrue(apk.getParentFile().isDirectory());
        DownloadServiceHelper.unbindService(app);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void enqueueRequestsTheDownloadAndKeepsItsRecord() throws Exception {
        // The file name becomes the destination under the public Downloads folder, which is
        // exactly the base class's apk file.
        long id = downloads.enqueueDownload(URL, "Demo", "demo.apk");
        ShadowRequest request = request(id);
        assertEquals(Uri.parse(URL), request.getUri());
        assertEquals(Uri.fromFile(apk), request.getDestination());
        assertEquals("Demo", request.getTitle());
        assertEquals("application/vnd.android.package-archive", request.getMimeType());
        DownloadRecord record = record(id);
        // A new record starts as DOWNLOADING, holding the URL, path and APK MIME type it was
        // requested with.
        assertEquals(DownloadStatus.DOWNLOADING.toString(), record.getStatus());
        assertEquals(URL, record.getUrl());
        assertEquals(apk.getPath(), record.getPath());
        assertEquals("application/vnd.android.package-archive", record.getMimeType());
    }

    @Test
    public void urlPathPartsAreEncodedSchemeHostAndQueryKept() throws Exception {
        // Non-ASCII characters, spaces and plus signs in the path are expected percent-encoded,
        // while scheme, host and port pass through unchanged.
        long id = downloads.enqueueDownload("http://example.com:8080/应用/Demo App+1.apk", "Demo", "d.apk");
        assertEquals(Uri.parse("http://example.com:8080/%D3%A6%D3%C3/Demo%20App%2B1.apk"), request(id).getUri());
        assertEquals("application/vnd.android.package-archive", request(id).getMimeType());
        // A query string is kept exactly as given, even with a slash inside a value.
        id = downloads.enqueueDownload("http://example.com/get/demo.apk?v=2&ch=a/b", "Demo", "d.apk");
        assertEquals(Uri.parse("http://example.com/get/demo.apk?v=2&ch=a/b"), request(id).getUri());
        assertEquals("application/vnd.android.package-archive", request(id).getMimeType());
        // A path that ends in a slash, with no file name, is sent unchanged.
        id = downloads.enqueueDownload("http://example.com/latest/", "Demo", "d.apk");
        assertEquals(Uri.parse("http://example.com/latest/"), request(id).getUri());
    }

    @Test
    public void completionMarksSuccessAndStartsTheInstaller() throws Exception {
        long id = downloads.enqueueDownload(URL, "Demo", "demo.apk");
        // Completion replaces the requested title Demo with the label read from the downloaded
        // APK.
        complete(id);
        DownloadRecord record = record(id);
        assertEquals(DownloadStatus.SUCCESS.toString(), record.getStatus());
        assertEquals("Demo App", record.getTitle());
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(Uri.fromFile(apk), installer.getData());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer is started from the service, not from an activity, so the new-task flag
        // must be set.
        assertTrue((installer.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void failedDownloadIsNotMarkedSuccessful() throws Exception {
        long id = downloads.enqueueDownload(URL, "Demo", "demo.apk");
        // A completion broadcast for a failed request must leave the record as DOWNLOADING and
        // start no installer.
        request(id).setStatus(DownloadManager.STATUS_FAILED);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
        assertEquals(DownloadStatus.DOWNLOADING.toString(), record(id).getStatus());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void addedPackageTurnsItsDownloadInstalled() throws Exception {
        long id = downloads.enqueueDownload(URL, "Demo", "demo.apk");
        complete(id);
        // A package-added broadcast for an unrelated package changes nothing; only the demo APK's
        // own package turns the record INSTALLED.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:other.app")));
        idle();
        assertEquals(DownloadStatus.SUCCESS.toString(), record(id).getStatus());

        install();
        assertEquals(DownloadStatus.INSTALLED.toString(), record(id).getStatus());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The install notice is the last broadcast sent, and it carries the APK's label as the app
        // title.
        Intent installed = sent.get(sent.size() - 1);
        assertEquals(AppUtil.ACTION_APP_INSTALLED, installed.getAction());
        assertEquals("Demo App", installed.getStringExtra(AppUtil.EXTRA_APP_TITLE));
    }

    @Test
    public void firstCheckRevertsRemovedAppsOncePerProcess() throws Exception {
        long id = downloads.enqueueDownload(URL, "Demo", "demo.apk");
        complete(id);
        install();
        // Removing the package while the service is not bound sets up the case that the first
        // check handles.
        shadowOf(app.getPackageManager()).removePackage("com.example.demo");

        // Rebinding clears the singletons and sets firstCheck, so the new binding runs the install
        // check once. The removed app's record goes back to SUCCESS, and firstCheck ends false.
        bind(); // the service starts again in a new process
        assertFalse(AppConfig.firstCheck);
        DownloadDao store = AppDownloadService.downloadController.store;
        DownloadRecord record = record(id);
        assertEquals(DownloadStatus.SUCCESS.toString(), record.getStatus());

        // The record is marked INSTALLED again and the check is called directly. It stays
        // INSTALLED even though the app is still gone, because the check runs only once per
        // process.
        record.setStatus(DownloadStatus.INSTALLED.toString());
        store.update(record);
        AppDownloadService.downloadController.checkInstalledApps();
        assertEquals(DownloadStatus.INSTALLED.toString(), record(id).getStatus());
    }

    @Test
    public void pauseAndResumeSetTheDownloadsControl() throws Exception {
        String sid = Long.toString(downloads.enqueueDownload(URL, "Demo", "demo.apk"));
        // Pause and resume are expected as two content-resolver updates on the download's row in
        // the downloads provider. Pause sets control to 1, and resume sets it back to 0.
        downloads.pauseDownload(sid);
        downloads.resumeDownload(sid);
        List<UpdateStatement> updates = shadowOf(app.getContentResolver()).getUpdateStatements();
        assertEquals(2, updates.size());
        assertEquals(Uri.parse("content://downloads/my_downloads/" + sid), updates.get(0).getUri());
        assertEquals(1, (int) updates.get(0).getContentValues().getAsInteger("control"));
        assertEquals(0, (int) updates.get(1).getContentValues().getAsInteger("control"));
    }

    @Test
    public void statusAndProgressAsTheDownloadManagerReports() throws Exception {
        long id = downloads.enqueueDownload(URL, "Demo", "demo.apk");
        String sid = Long.toString(id);
        request(id).setStatus(DownloadManager.STATUS_RUNNING);
        // With 50 bytes done and the total size unset, progress is 0. Once the total is 200,
        // progress is 50 * 100 / 200 = 25.
        request(id).setBytesSoFar(50);
        assertEquals(DownloadManager.STATUS_RUNNING, downloads.getDownloadStatus(sid));
        assertEquals(0, downloads.getDownloadProgress(sid));
        request(id).setTotalSize(200);
        assertEquals(25, downloads.getDownloadProgress(sid));
    }

    @Test
    public void theFiveCallsCrossProcesses() throws Exception {
        final IBinder stub = service.onBind(null);
        // A plain Binder has no local interface attached, so asInterface returns the proxy. Every
        // call is then marshalled into parcels and replayed on the stub through transact.
        IBinder remote = new Binder() { // the system's IPC between the two processes
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
        IDownloadService proxy = DownloadServiceStub.asInterface(remote);
        assertTrue(proxy instanceof DownloadServiceProxy);
        // A non-ASCII title must survive the parcel round trip into the stored record.
        long id = proxy.enqueueDownload(URL, "演示", "demo.apk");
        String sid = Long.toString(id);
        assertEquals("演示", record(id).getTitle());
        request(id).setStatus(DownloadManager.STATUS_RUNNING);
        request(id).setTotalSize(200);
        request(id).setBytesSoFar(100);
        assertEquals(downloads.getDownloadStatus(sid), proxy.getDownloadStatus(sid));
        // 100 of 200 bytes gives 50 percent through the proxy, matching the local calls.
        assertEquals(50, proxy.getDownloadProgress(sid));
        proxy.pauseDownload(sid);
        proxy.resumeDownload(sid);
        // The two control updates show that pause and resume reach the service across the
        // transaction.
        assertEquals(2, shadowOf(app.getContentResolver()).getUpdateStatements().size());
    }
}
