package device.info2;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Permite conectar a un servicio de forma sync: awaitBinder() bloquea
 * hasta que llega el IBinder y solo puede llamarse una vez.
 */

public class ServiceBinder implements ServiceConnection {

    public final BlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>();
    public boolean bound = false;

    public ServiceBinder() {
    }

    public IBinder awaitBinder() throws InterruptedException {
        if (bound) {
            throw new IllegalStateException();
        }

        bound = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            binderQueue.put(iBinder);
        } catch (InterruptedException x) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }

}
