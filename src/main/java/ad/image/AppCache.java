/*
 * Keeps one process-wide cache manager, which initialize builds on its first call from a disk
 * store in a files subdirectory capped at 100 MB and an EventGuard writer. getInstance returns
 * null until initialize has run.
 */
package ad.image;

import android.content.Context;

import app.net.download.EventGuard;
import app.util.DirectoryUtils;

import app.strings.StringDecoder;

public class AppCache extends CacheManager {

    public volatile static AppCache instance = null;

    public AppCache(StorageBackend backend, CacheWriter writer) {
        super(backend, writer);
    }

    public static AppCache getInstance(){
        return instance;
    }

    public static void initialize(Context context){
        // The volatile field and a second check inside the lock mean only one instance is built,
        // even when several threads call initialize at once.
        if(instance==null){
            synchronized (AppCache.class) {
                if(instance==null){
                    // The size cap is 100*1024*1024 = 104857600 bytes.
                    StorageBackend storage = DiskCacheStorage.open(DirectoryUtils.getFilesSubdirPath(context,StringDecoder.decode(new byte[]{}, 195)), 100*1024*1024);
                    CacheWriter writer = new EventGuard(context);
                    instance = new AppCache(storage, writer);
                }
            }
        }
    }
}
