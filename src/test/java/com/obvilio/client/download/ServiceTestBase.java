/*
 * Plays the system's part for the service tests, and before each test simulates a fresh process.
 * The @Before method clears the controller singleton, the first-check flag and the helper's cached
 * binder. It then builds the service, registers its binder for bindService, binds, and idles the
 * main looper so the connection arrives. complete and install drive a download the way the
 * DownloadManager and the package installer would, and each ends with an idle so broadcast
 * receivers run before the assertions.
 */
package com.obvilio.client.download;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.obvilio.client.util.AppConfig;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Does the host's part: creates and binds the service, finishes downloads, installs packages. */
abstract class ServiceTestBase {

    Application app;
    AppDownloadService service;
    IDownloadService downloads;

    /** Where the DownloadManager writes the demo APK. */
    final File apk = new File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "demo.apk");

    /** Starts and binds the service as a new process would (the singletons cleared). */
    @Before
    public void bind() throws Exception {
        // The controller singleton is cleared by reflection so that the next binding creates it
        // again.
        Field instance = DownloadController.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        AppConfig.firstCheck = true;
        // Clearing the cached binder makes getService return only what the new binding delivers.
        DownloadServiceHelper.service = null;
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AppDownloadService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, AppDownloadService.class), service.onBind(null));
        DownloadServiceHelper.bindService(app);
        idle();
        downloads = DownloadServiceHelper.getService();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    DownloadManager downloadManager() {
        return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /** The DownloadManager writes the demo APK and reports download id done. */
    void complete(long id) throws Exception {
        shadowOf(shadowOf(downloadManager()).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The bundled demo APK is copied over any file an earlier test left, so the label and
        // package read from it are always the demo's.
        try (InputStream demo = getClass().getResourceAsStream("/demo/demo.apk")) {
            Files.copy(demo, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle();
    }

    /** The downloaded demo APK's app is installed. */
    void install() {
        PackageInfo info = app.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        shadowOf(app.getPackageManager()).installPackage(info);
        // The package-added broadcast names the package in a package: URI, as the system's does,
        // so the service can find the matching download.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + info.packageName)));
        idle();
    }
}
