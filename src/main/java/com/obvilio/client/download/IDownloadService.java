/*
 * Declares the calls the download service offers across processes, implemented by
 * DownloadServiceStub subclasses and by DownloadServiceProxy. Download ids travel as decimal
 * strings, and status and progress come back as longs.
 */
package com.obvilio.client.download;

import android.os.IInterface;
import android.os.RemoteException;

public interface IDownloadService extends IInterface {


    public abstract long enqueueDownload(String uri, String title, String fileName)
            throws RemoteException;

    public abstract void pauseDownload(String sid) throws RemoteException;

    public abstract void resumeDownload(String sid) throws RemoteException;

    public abstract long getDownloadStatus(String sid) throws RemoteException;

    public abstract long getDownloadProgress(String sid) throws RemoteException;
}
