/*
 * Defines a one-method Binder interface that carries an int progress value from a caller to a
 * receiver, following the same Stub and Proxy pattern as the task-end callback. A receiver
 * subclasses Stub and implements onProgress; a caller passes the remote IBinder to asInterface and
 * gets either that Stub object, when it lives in the same process, or a Proxy that writes the
 * token and the int into a Parcel and sends it through transact. onTransact on the receiving side
 * reads them back in the same order and calls onProgress. A single process-wide fallback can be
 * stored for codes the remote side does not handle.
 */
package com.velneno.module_dub;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITaskProgressCallback extends IInterface {

    void onProgress(int progress) throws RemoteException;

    abstract class Stub extends Binder implements ITaskProgressCallback {
        /**
         * Must match the code the Proxy sends.
         */
        static final int TRANSACTION_onProgress = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * Must equal the token the Proxy writes; enforceInterface rejects a Parcel carrying any
         * other.
         */
        private static final String DESCRIPTOR = "com.velneno.module_dub.ITaskProgressCallback";

        public Stub() {
            // Makes queryLocalInterface return this object, which asInterface uses to skip the
            // Proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITaskProgressCallback asInterface(IBinder obj) {
            if (obj == null) {
                // No binder, no callback object.
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // Anything other than the local Stub is wrapped, so onProgress becomes an IPC
                // transaction.
                return iin != null && iin instanceof ITaskProgressCallback ? (ITaskProgressCallback) iin : new Proxy(obj);
            }
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Reports this binder's interface name to a remote query.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onProgress:
                    // The token is read before the int because the Proxy writes it first.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onProgress(_arg0);
                    // Signals a normal return to the caller's readException.
                    reply.writeNoException();
                    return true;
                default:
                    // Codes this interface does not define go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static boolean setDefaultImpl(ITaskProgressCallback impl) {
            // Throws once any fallback is stored; a null argument before that leaves nothing
            // stored and returns false.
            if (Proxy.sDefaultImpl != null) throw new IllegalStateException("setDefaultImpl() called twice");
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ITaskProgressCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements ITaskProgressCallback {
            public static ITaskProgressCallback sDefaultImpl;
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

            public void onProgress(int progress) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(progress);
                    // Flags 0 make this a blocking two-way call that waits for the reply.
                    boolean _status = this.mRemote.transact(TRANSACTION_onProgress, _data, _reply, 0);
                    // When transact returns false the stored fallback, if any, gets the same
                    // progress value.
                    if (!_status && getDefaultImpl() != null) getDefaultImpl().onProgress(progress);
                    else _reply.readException();

                } finally {
                    // Both Parcels are recycled in finally, whether or not the call threw.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Default implementation for ITaskProgressCallback.
     */
    public static class Default implements ITaskProgressCallback {

        @Override
        public void onProgress(int progress) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
