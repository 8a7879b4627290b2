/*
 * Client-side half of the binder interface, used when the service runs in another process. Each
 * method packs its arguments into a Parcel behind the interface token, sends it with transact
 * using the method's code, and unpacks the reply. The codes 1 to 5 and the token must match
 * DownloadServiceStub.onTransact, and arguments must be written in the order the stub reads them.
 */
package com.obvilio.client.download;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The Class DownloadServiceProxy.
 */
final class DownloadServiceProxy implements IDownloadService {
  /** The remote. */
  private IBinder remote;

  /**
   * Customized Download Service Proxy.
   *
   * @param remote the remote
   */
  DownloadServiceProxy(IBinder remote) {
      this.remote = remote;
  }

  /*
   * (non-Javadoc)
   * 
   * @see android.os.IInterface#asBinder()
   */
  @Override
  public final IBinder asBinder() {
      return remote;
  }

  /*
   * (non-Javadoc)
   * 
   * @see IDownloadService#enqueueDownload(java.lang.String,
   * java.lang.String, java.lang.String)
   */
  @Override
  public final long enqueueDownload(String uri, String title, String fileName)
          throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      long res;
      try {
          // The stub's enforceInterface compares this token with its own and throws
          // SecurityException on a mismatch.
          data.writeInterfaceToken("com.obvilio.client.download.IServiceDownload");
          data.writeString(uri);
          data.writeString(title);
          data.writeString(fileName);
          // Flag 0 makes the call synchronous: transact returns only after the remote onTransact
          // has filled the reply.
          remote.transact(1, data, reply, 0);
          // readException rethrows locally any exception the remote side wrote into the reply. It
          // must come before readLong, because the stub writes its no-exception marker ahead of
          // the result.
          reply.readException();
          res = reply.readLong();
      } finally {
          // Both parcels go back to the pool even when transact throws RemoteException, which then
          // propagates to the caller.
          reply.recycle();
          data.recycle();
      }
      return res;
  }

  /*
   * (non-Javadoc)
   * 
   * @see IDownloadService#pauseDownload(java.lang.String)
   */
  @Override
  public final void pauseDownload(String sid) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
          data.writeInterfaceToken("com.obvilio.client.download.IServiceDownload");
          data.writeString(sid);
          remote.transact(2, data, reply, 0);
          reply.readException();
      } finally {
          reply.recycle();
          data.recycle();
      }
  }

  /*
   * (non-Javadoc)
   * 
   * @see IDownloadService#resumeDownload(java.lang.String)
   */
  @Override
  public final void resumeDownload(String sid) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      try {
          data.writeInterfaceToken("com.obvilio.client.download.IServiceDownload");
          data.writeString(sid);
          remote.transact(3, data, reply, 0);
          reply.readException();
      } finally {
          reply.recycle();
          data.recycle();
      }
  }

  /*
   * (non-Javadoc)
   * 
   * @see IDownloadService#getDownloadStatus(java.lang.String)
   */
  @Override
  public final long getDownloadStatus(String sid) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      long res;
      try {
          data.writeInterfaceToken("com.obvilio.client.download.IServiceDownload");
          data.writeString(sid);
          remote.transact(4, data, reply, 0);
          reply.readException();
          res = reply.readLong();
      } finally {
          reply.recycle();
          data.recycle();
      }
      return res;
  }

  /*
   * (non-Javadoc)
   * 
   * @see IDownloadService#getDownloadProgress(java.lang.String)
   */
  @Override
  public final long getDownloadProgress(String sid) throws RemoteException {
      Parcel data = Parcel.obtain();
      Parcel reply = Parcel.obtain();
      long res = 0;
      try {
          data.writeInterfaceToken("com.obvilio.client.download.IServiceDownload");
          data.writeString(sid);
          remote.transact(5, data, reply, 0);
          reply.readException();
          res = reply.readLong();
      } finally {
          reply.recycle();
          data.recycle();
      }
      return res;
  }

}
