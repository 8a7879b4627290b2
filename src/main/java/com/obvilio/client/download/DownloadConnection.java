/*
 * Receives the result of binding to the download service and publishes it through the static
 * DownloadServiceHelper.service field, which getService returns. asInterface yields the local
 * binder itself when the service runs in the same process and a Parcel proxy otherwise.
 */
package com.obvilio.client.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class DownloadConnection implements ServiceConnection {
    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.ServiceConnection#onServiceConnected(android.content.
     * ComponentName, android.os.IBinder)
     */
    @Override
    public final void onServiceConnected(final ComponentName name,
            final IBinder service) {
        Log.i("DLSVC", "ServiceConnection -> onServiceConnected");
        DownloadServiceHelper.service = DownloadServiceStub.asInterface(service);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.ServiceConnection#onServiceDisconnected(android.content
     * .ComponentName)
     */
    @Override
    public final void onServiceDisconnected(final ComponentName name) {
    }
}
