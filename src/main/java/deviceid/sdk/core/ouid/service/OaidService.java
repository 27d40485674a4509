/*
 * Binder interface for a remote identifier service in the usual stub and proxy shape. asInterface
 * returns the local implementation when the binder belongs to this process and otherwise wraps it
 * in Proxy2. Proxy2's queryOaid marshals three strings into transaction code 1 and reads one
 * string back.
 */
package deviceid.sdk.core.ouid.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface OaidService extends IInterface {

    public static abstract class Stub extends Binder implements OaidService {

        public static class Proxy2 implements OaidService {
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * The request parcel is written in a fixed order, the interface token and then the
             * three arguments, which the remote side must read in the same order. readException
             * rethrows a remote failure before the result is read, and both parcels are recycled
             * in finally even when transact throws.
             */
            public String queryOaid(String str, String str2, String str3) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(StringDecoder.decode(new byte[]{}, 67));
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    this.remote.transact(1, obtain, obtain2, 0);
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static OaidService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(StringDecoder2.decode(new byte[]{}, 231));
            if (queryLocalInterface == null || !(queryLocalInterface instanceof OaidService)) {
                return new Proxy2(iBinder);
            }
            return (OaidService) queryLocalInterface;
        }
    }
}
