/*
 * Reacts to any package-installed broadcast by rerunning the controller's installed-app check over
 * every record in SUCCESS state, not only the package named in the intent.
 */
package com.obvilio.client.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Check Package in store DB when install new Package.
 */
final class PackageAddedReceiver extends BroadcastReceiver {
    private DownloadController controller;

    PackageAddedReceiver(DownloadController controller){
        this.controller  = controller;
    }
    /*
     * (non-Javadoc)
     * 
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        controller.checkInstalledApps();
    }
}
