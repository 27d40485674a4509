/*
 * Process-wide client that binds to an external identifier service and queries it synchronously.
 * getOaid must run off the main thread: when no binder is held, it binds and waits on lock until
 * onServiceConnected stores the service and notifies. It then calls queryOaid, which caches the
 * package name and a hex digest of the app's first signing certificate, and sends both with the
 * caller's tag through Proxy2. Bind failures, timeouts and remote errors all return an empty
 * string.
 */
package deviceid.sdk.core.ouid.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.strings.StringDecoder;

public class OaidServiceClient {
    public OaidService service;
    public String packageName;
    public String oaid;
    /**
     * Monitor shared by the connection callback and getOaid: notify wakes the caller waiting for
     * service to be assigned.
     */
    public final Object lock;
    public ServiceConnection connection;

    public static class SingletonHolder {
        public static final OaidServiceClient instance = new OaidServiceClient();
    }

    private OaidServiceClient() {
        this.service = null;
        this.packageName = null;
        this.oaid = null;
        this.lock = new Object();
        this.connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                // Assigned before taking the lock, so the waiting thread sees the new value once
                // it reacquires the lock.
                OaidServiceClient.this.service = OaidService.Stub.asInterface(iBinder);
                synchronized (OaidServiceClient.this.lock) {
                    OaidServiceClient.this.lock.notify();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                OaidServiceClient.this.service = null;
            }
        };
    }

    public synchronized String getOaid(Context context, String str) {
        // Throws on the main thread because the wait below blocks, and connection callbacks arrive
        // on the main thread, so a wait there could not be woken by them.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 83));
        }
        if (this.service == null) {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(StringDecoder.decode(new byte[]{}, 132), StringDecoder.decode(new byte[]{}, 117)));
            intent.setAction(StringDecoder.decode(new byte[]{}, 22));
            // Bind and wait up to three seconds for the connection callback
            if (context.bindService(intent, this.connection, 1)) {
                synchronized (this.lock) {
                    try {
                        // The wait ends after 3000 ms whether or not the connection arrived, which
                        // is why service is checked again below; an interrupt is only logged.
                        this.lock.wait(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (this.service == null) {
                return "";
            }
            try {
                return queryOaid(context, str);
            } catch (RemoteException e2) {
                e2.printStackTrace();
                return "";
            }
        }
        try {
            return queryOaid(context, str);
        } catch (RemoteException e3) {
            e3.printStackTrace();
            return "";
        }
    }

    public final String queryOaid(Context context, String str) throws RemoteException {
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        // Both fields are cached after the first successful call, so later calls skip the package
        // manager. oaid holds the signature digest sent to the service, not the identifier
        // returned.
        if (TextUtils.isEmpty(this.oaid)) {
            Signature[] signatureArr = null;
            try {
                signatureArr = context.getPackageManager().getPackageInfo(this.packageName, PackageManager.GET_SIGNATURES).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            String signatureDigest = null;
            // Hex digest of the first signing certificate of this package
            if (signatureArr != null && signatureArr.length > 0) {
                Signature signature = signatureArr[0];
                String decode = StringDecoder.decode(new byte[]{}, 192);
                byte[] byteArray = signature.toByteArray();
                try {
                    MessageDigest messageDigest = MessageDigest.getInstance(decode);
                    if (messageDigest != null) {
                        byteArray = messageDigest.digest(byteArray);
                        StringBuilder sb = new StringBuilder();
                        for (byte b : byteArray) {
                            // OR-ing with 256 forces three hex digits, so substring(1, 3) keeps
                            // two of them with any leading zero: byte 0x0A becomes 0x10A, then
                            // "10a", then "0a".
                            sb.append(Integer.toHexString((b & 255) | 256).substring(1, 3));
                        }
                        signatureDigest = sb.toString();
                    }
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }
            }
            // Stores null when no signature or digest algorithm is available, so the next call
            // repeats the lookup.
            this.oaid = signatureDigest;
        }
        // The arguments go out in the order package name, digest, caller's tag.
        String queryOaid = ((OaidService.Stub.Proxy2) this.service).queryOaid(this.packageName, this.oaid, str);
        // A null or empty reply is turned into an empty string.
        return TextUtils.isEmpty(queryOaid) ? "" : queryOaid;
    }

    public boolean isServiceInstalled(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(StringDecoder.decode(new byte[]{}, 121), 0);
            // From API 28 the long version code is read; on either path, any installed version of
            // 1 or higher counts as supported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return packageInfo != null && packageInfo.getLongVersionCode() >= 1;
            }
            return packageInfo != null && packageInfo.versionCode >= 1;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }
}
