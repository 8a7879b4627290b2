/*
 * Server side of the download service. Each call, arriving through DownloadServiceStub.onTransact
 * or directly in-process, is forwarded to the static controller set in
 * AppDownloadService.onCreate. It keeps no state of its own, so all bound clients share one
 * controller and one set of download records.
 */
package com.obvilio.client.download;

final class DownloadServiceImpl extends DownloadServiceStub {

	  DownloadServiceImpl(AppDownloadService appDownloadService) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see IDownloadService#enqueueDownload(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public final long enqueueDownload(String url, String title, String fileName) {
        // The returned id, as a decimal string, is the sid that the pause, resume, status and
        // progress calls expect.
        return AppDownloadService.downloadController.enqueueDownload(url, title, fileName);
    }

    /*
     * (non-Javadoc)
     * 
     * @see IDownloadService#pauseDownload(java.lang.String)
     */
    @Override
    public final void pauseDownload(String sid) {
        AppDownloadService.downloadController.onPause(sid);
    }

    /*
     * (non-Javadoc)
     * 
     * @see IDownloadService#resumeDownload(java.lang.String)
     */
    @Override
    public final void resumeDownload(String sid) {
        AppDownloadService.downloadController.onResume(sid);
    }

    /*
     * (non-Javadoc)
     * 
     * @see IDownloadService#getDownloadStatus(java.lang.String)
     */
    @Override
    public final long getDownloadStatus(String sid) {
        return AppDownloadService.downloadController.getDownloadStatus(sid);
    }

    /*
     * (non-Javadoc)
     * 
     * @see IDownloadService#getDownloadProgress(java.lang.String)
     */
    @Override
    public final long getDownloadProgress(String sid) {
        return AppDownloadService.downloadController.getDownloadProgress(sid);
    }
    
}
