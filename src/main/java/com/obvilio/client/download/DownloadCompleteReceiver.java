/*
 * Handles the DownloadManager completion broadcast for the controller that registered it. It reads
 * the finished download's id and looks up the stored record for that id. When the DownloadManager
 * reports success, it marks the record successful, retitles it from the downloaded package, saves
 * it, and starts installing the file if the file is still on disk.
 */
package com.obvilio.client.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvilio.client.constant.DownloadStatus;
import com.obvilio.client.model.DownloadRecord;
import com.obvilio.client.util.AppUtil;
import com.obvilio.client.util.LogUtil;

import java.io.File;

/** Download Complete Receiver. */
final class DownloadCompleteReceiver extends BroadcastReceiver {
    private DownloadController controller;

    DownloadCompleteReceiver(DownloadController controller){
        this.controller  = controller;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * android.content.BroadcastReceiver#onReceive(android.content.Context,
     * android.content.Intent)
     */
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        LogUtil.log("intent",
                "" + intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));

        // The id is written into the controller's shared downloadId field, so that field holds the
        // last completed download; 0 is used when the extra is missing.
        controller.downloadId = intent
                .getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

        DownloadRecord currentRecord = controller.store.findByDownloadId(
                Long.toString(controller.downloadId));
        // Only the successful status is acted on; a failed or other status leaves the stored
        // record as it was, still DOWNLOADING.
        if (controller.getDownloadStatus(Long.toString(controller.downloadId))
                == DownloadController.getSuccessStatus()) {
            LogUtil.log("down", "下载完成");
            currentRecord.setStatus(DownloadStatus.SUCCESS.toString());
            currentRecord.setTitle(AppUtil.getApkTitle(
                    controller.context, currentRecord.getPath()));
            controller.store.update(currentRecord);
            File file = new File(currentRecord.getPath());
            if (file.exists()) {
                AppUtil.installApk(controller.context,
                        currentRecord.getPath());
            }
        }
    }
}
