/*
 * Defines a one-method Binder interface through which one side reports that a task has ended,
 * passing a string key. Stub is the receiving end: asInterface turns an IBinder into either the
 * local Stub object (same process) or a Proxy that packs each call into a Parcel, and onTransact
 * unpacks that Parcel and calls the subclass's onCallback. Proxy and Stub must agree on DESCRIPTOR
 * and TRANSACTION_onCallback. A process-wide fallback, stored once through setDefaultImpl, is what
 * Proxy calls when transact reports the code unhandled; Default is an empty implementation with no
 * binder.
 */
package com.velneno.module_dub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 服务任务结束的回调
 */
public interface ITaskCallback extends IInterface {

    void onCallback(String key) throws RemoteException; //回调函数

    public static abstract class Stub extends Binder implements ITaskCallback {
        /**
         * Token written first by the Proxy and checked by enforceInterface on arrival, so a Parcel
         * packed for another interface is rejected.
         */
        private static final String DESCRIPTOR = "com.velneno.module_dub.ITaskCallback";
        /**
         * Codes must match on both sides.
         */
        static final int TRANSACTION_onCallback = IBinder.FIRST_CALL_TRANSACTION;
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface find this object, so
            // asInterface hands it back directly in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        public static ITaskCallback asInterface(IBinder obj) {
            if (obj == null) {
                // A null binder gives null, not a Proxy around nothing.
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Same-process callers get the Stub itself and skip marshalling; any other binder
                // is wrapped so every call goes through transact.
                return iin != null && iin instanceof ITaskCallback ? (ITaskCallback)iin : new Proxy(obj);
            }
        }
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                // Answers a remote query for which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onCallback:
                    // Reads must follow Proxy.onCallback's write order: the token first, then the
                    // key string.
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onCallback(_arg0);
                    // Lets the caller's readException see a normal return.
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall back to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ITaskCallback {
            public static ITaskCallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void onCallback(String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(key);
                    // Flags 0 makes this a two-way call that blocks until the remote onTransact
                    // has filled the reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_onCallback, _data, _reply, 0);
                    // A false status means the remote side did not handle the code; the fallback
                    // from setDefaultImpl then receives the key instead of reading the reply.
                    if (!_status && getDefaultImpl() != null)
                        getDefaultImpl().onCallback(key);
                    else
                        _reply.readException();

                } finally {
                    // Both pooled Parcels go back in finally, even when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }

            }
        }
        public static boolean setDefaultImpl(ITaskCallback impl) {
            // Once a fallback is stored, any further call throws, even with null; a null before
            // that stores nothing and returns false.
            if (Proxy.sDefaultImpl != null) throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ITaskCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Default implementation for ITaskCallback.
     */
    public static class Default implements ITaskCallback {

        /**
         * Ignores the key.
         */
        @Override
        public void onCallback(String key) throws RemoteException {
        }
        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
