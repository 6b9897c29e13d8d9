/*
 * Client-side wrapper around a remote IBinder and its interface descriptor. d0 starts a request
 * Parcel with the descriptor as interface token, and t0 sends it and rethrows any exception the
 * remote side wrote into the reply.
 */
package com.google.android.gms.internal.base;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zaa implements IInterface {
    public final IBinder d;
    public final String e;

    public zaa(IBinder iBinder, String str) {
        d = iBinder;
        e = str;
    }

    @Override
    public final IBinder asBinder() {
        return d;
    }

    public final Parcel d0() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(e);
        return obtain;
    }

    public final void t0(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Flags 0 makes this a blocking two-way call; readException throws if the remote side
            // reported an exception.
            d.transact(i, parcel, obtain, 0);
            obtain.readException();
        } finally {
            // t0 also recycles the caller's parcel, so callers must not use it after the call.
            parcel.recycle();
            obtain.recycle();
        }
    }
}
