/*
 * Stand-in for the phone vendor's open-id service, a system app outside this project that
 * deviceid.sdk.core.ouid.service.OaidServiceClient binds. Call 1 takes the caller's package, the digest
 * of its signing certificate and the id type ("OUID"), and answers that type's anonymous id, which the
 * service creates once and keeps in its own preferences. The interface name that the caller writes
 * is set by whoever installs the service (a test, or the run's set-up).
 */
package vendor.ouid;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class OuidService extends Service {
    public static String interfaceName;

    @Override
    public IBinder onBind(Intent intent) {
        return new IdBinder(getSharedPreferences("vendor_ouid", Context.MODE_PRIVATE));
    }

    static class IdBinder extends Binder {
        private final SharedPreferences ids;

        IdBinder(SharedPreferences ids) {
            this.ids = ids;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(interfaceName);
            data.readString(); // caller package
            data.readString(); // caller certificate digest
            String type = data.readString();
            reply.writeNoException();
            reply.writeString(idFor(type));
            return true;
        }

        private synchronized String idFor(String type) {
            String id = ids.getString(type, "");
            if (id.isEmpty()) {
                id = UUID.randomUUID().toString();
                ids.edit().putString(type, id).apply();
            }
            return id;
        }
    }
}
