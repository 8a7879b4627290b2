/*
 * Client-side entry to the download service. bindService both binds and starts AppDownloadService,
 * DownloadConnection later fills the static service field, and getService returns it. getService
 * gives null until the connection callback has run, so callers must bind first and cope with null
 * right afterwards.
 */
package com.obvilio.client.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.obvilio.client.util.AppConfig;

/**
 * App download Request helper.
 */
public final class DownloadServiceHelper {

    /** The service. */
    static IDownloadService service;

    /** The app context. */
    private static Context appContext;

    /** The connection. */
    private static ServiceConnection connection = new DownloadConnection();

    /**
     * Gets the remote service.
     * 
     * @return the service
     */
    public static IDownloadService getService() {
        return service;
    }

    /**
     * Bind service.
     * 
     * @param context the context
     */
    public static void bindService(final Context context) {
        DownloadServiceHelper.appContext = context;
        context.bindService(new Intent(appContext, AppDownloadService.class),
                connection, Context.BIND_AUTO_CREATE);
        // Starting the service as well as binding it keeps it running after unbindService, because
        // a started service stays alive until it is stopped.
        context.startService(new Intent(DownloadServiceHelper.appContext,
                AppDownloadService.class));
        if (AppConfig.shouldInit(appContext)) {
            AppConfig.init(appContext);
        }
    }

    /**
     * Unbind service.
     * 
     * @param context the context
     */
    public static void unbindService(final Context context) {
        context.unbindService(connection);
    }
}
