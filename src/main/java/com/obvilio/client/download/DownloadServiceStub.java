/*
 * Server-side half of the binder interface. The constructor registers this binder as the local
 * implementation under the interface token, and asInterface turns a received IBinder into an
 * IDownloadService. onTransact unpacks incoming Parcels by code and calls the matching method that
 * a subclass implements. Codes 1 to 5 are enqueue, pause, resume, status and progress, matching
 * DownloadServiceProxy.
 */
package com.obvilio.client.download;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Customized Download Service Stub.
 */
public abstract class DownloadServiceStub extends Binder implements
        IDownloadService {

    /** Constructor. */
    public DownloadServiceStub() {
        // attachInterface makes queryLocalInterface on this binder return this object, which is
        // what asInterface relies on for in-process clients.
        this.attachInterface(this,
                "com.obvilio.client.download.IServiceDownload");
    }


    /**
     * Cast bind as download service
     * 
     * @param obj the obj
     * @return the download service
     */
    public static IDownloadService asInterface(IBinder obj) {
        // In the same process the binder itself is returned and calls run directly without
        // Parcels; from another process queryLocalInterface returns null, and the binder is
        // wrapped in a proxy.
        if (obj == null) {
            return null;
        }
        IInterface iin = obj
                .queryLocalInterface("com.obvilio.client.download.IServiceDownload");
        if (iin != null && (iin instanceof IDownloadService)) {
            return (IDownloadService) iin;
        }
        return new DownloadServiceProxy(obj);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.IInterface#asBinder()
     */
    @Override
    public IBinder asBinder() {
        return this;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.os.Binder#onTransact(int, android.os.Parcel,
     * android.os.Parcel, int)
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        long longres;
        String sid;
        String uri;
        String title;
        String fileName;
        switch (code) {
        // INTERFACE_TRANSACTION is the system's descriptor query; answering with the token tells
        // the caller which interface this binder implements.
        case INTERFACE_TRANSACTION: {
            reply.writeString("com.obvilio.client.download.IServiceDownload");
            return true;
        }
        case 1: {
            // Rejects the Parcel with SecurityException unless the caller wrote the same token
            // first.
            data.enforceInterface("com.obvilio.client.download.IServiceDownload");
            uri = data.readString();
            title = data.readString();
            fileName = data.readString();
            longres = this.enqueueDownload(uri, title, fileName);
            // The no-exception marker goes before the result because the proxy calls readException
            // before readLong.
            reply.writeNoException();
            reply.writeLong(longres);
            return true;
        }
        case 2: {
            data.enforceInterface("com.obvilio.client.download.IServiceDownload");
            sid = data.readString();
            this.pauseDownload(sid);
            reply.writeNoException();
            return true;
        }
        case 3: {
            data.enforceInterface("com.obvilio.client.download.IServiceDownload");
            sid = data.readString();
            this.resumeDownload(sid);
            reply.writeNoException();
            return true;
        }
        case 4: {
            data.enforceInterface("com.obvilio.client.download.IServiceDownload");
            sid = data.readString();
            longres = this.getDownloadStatus(sid);
            reply.writeNoException();
            reply.writeLong(longres);
            return true;
        }
        case 5: {
            data.enforceInterface("com.obvilio.client.download.IServiceDownload");
            sid = data.readString();
            longres = this.getDownloadProgress(sid);
            reply.writeNoException();
            reply.writeLong(longres);
            return true;
        }

        }
        // Codes not handled above fall through to Binder's default handling.
        return super.onTransact(code, data, reply, flags);
    }
}
