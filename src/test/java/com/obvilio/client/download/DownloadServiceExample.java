/*
 * Runs one download end to end under Robolectric. The test first plays the host: it creates the
 * service and registers its binder for bindService. It then plays the app: it binds, enqueues a
 * download whose URL, title and file name come from system properties, and prints the id, the
 * reported status and progress, and the stored record.
 */
package com.obvilio.client.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.obvilio.client.model.DownloadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Start example: an app binds the download service and enqueues one download.
 * Run: mvn -B test -Dtest=DownloadServiceExample -Durl=... -Dtitle=... -DfileName=...
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceExample {

    @Test
    public void enqueue() throws Exception {
        // The host's part: the system creates the service and hands its binder to bindService.
        Application app = RuntimeEnvironment.getApplication();
        AppDownloadService service = Robolectric.buildService(AppDownloadService.class).create().get();
        // Registering the binder here is what lets the later bindService call connect to this
        // service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppDownloadService.class), service.onBind(null));

        // The app's part.
        DownloadServiceHelper.bindService(app);
        // Idling the main looper delivers the service connection, so getService has a binder
        // afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        IDownloadService downloads = DownloadServiceHelper.getService();
        long id = downloads.enqueueDownload(System.getProperty("url"),
                System.getProperty("title"), System.getProperty("fileName"));
        // The record is read straight from the controller's store, keyed by the id's decimal text.
        DownloadRecord record = AppDownloadService.downloadController.store
                .findByDownloadId(Long.toString(id));
        System.out.println("download id: " + id);
        System.out.println("status: " + downloads.getDownloadStatus(Long.toString(id))
                + ", progress: " + downloads.getDownloadProgress(Long.toString(id)) + "%");
        System.out.println("record: " + record.getStatus() + " " + record.getTitle() + " "
                + record.getMimeType() + " " + record.getPath() + " " + record.getUrl());
        DownloadServiceHelper.unbindService(app);
    }
}
