/*
 * Server-side Binder base that registers itself under a descriptor and routes incoming
 * transactions to x2.
 */
package com.google.android.gms.internal.base;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zab extends Binder implements IInterface {
    public zab(String str) {
        attachInterface(this, str);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

    public boolean x2(int i, Parcel parcel, Parcel parcel2, int i2) {
        throw null;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        // Codes above 0x00FFFFFF, the highest user call code, are system transactions such as
        // descriptor queries, which Binder handles first; user codes must carry the matching
        // interface token or enforceInterface throws SecurityException.
        if (i > 16777215) {
            if (super.onTransact(i, parcel, parcel2, i2)) {
                return true;
            }
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
        }
        // Every user code, and any system code super did not handle, goes to x2.
        return x2(i, parcel, parcel2, i2);
    }
}
