/*
 * Tracks keys whose write is pending and sends each one to the writer with the value the storage
 * backend holds for it. The writer later reports back through the storage listener. That callback
 * removes the key from the pending list, releases or commits the held storage entry, and tells
 * every registered observer whether the key was added or removed.
 */
package ad.image;

import android.text.TextUtils;

import app.util.Logger;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheManager {
    public StorageBackend storage;
    public CacheWriter writer;
    /**
     * These are keys handed to the writer that it has not yet reported back; a key already in this
     * list is not sent again.
     */
    public List<String> keys;
    public CopyOnWriteArraySet<CacheObserver> observers;
    public StorageListener storageListener = new StorageListener() {

        @Override
        public void onEntryWritten(String key, int size) {
            keys.remove(key);
            // Passing false releases the held entry without committing it; in DiskCacheStorage
            // this aborts the edit.
            storage.removeValue(key, false);
            CacheManager.this.notifyAdded(key);
        }

        @Override
        public void onEntryRemoved(String key) {
            keys.remove(key);
            // Passing true commits the held entry. Observers hear of a removal only if the commit
            // succeeded, and otherwise they are told the key was added.
            if (storage.removeValue(key, true)) {
                CacheManager.this.notifyRemoved(key);
            } else {
                CacheManager.this.notifyAdded(key);
            }
        }
    };

    public CacheManager(StorageBackend backend, CacheWriter writer) {
        this.storage = backend;
        this.writer = writer;
        keys = new ArrayList<>();
        observers = new CopyOnWriteArraySet<>();
        // The manager registers itself as the writer's only listener, so every write result comes
        // back through storageListener.
        this.writer.setListener(storageListener);
    }

    public void put(String key){
        putEntry(key, false);
    }

    public void putEntry(String key, boolean writeNetwork){
        if(TextUtils.isEmpty(key))
            return;
        // A second put for a key that is still pending does nothing, because the key leaves the
        // list only when the writer reports back.
        if(!keys.contains(key)) {
            keys.add(key);
            Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 168), new Object[0]);
            // getCachedValue may return null, for example when an entry for the key is already
            // held, and that null is passed on to the writer unchanged.
            writer.writeEntry(key, storage.getCachedValue(key), writeNetwork);
        }
    }

    public String getValue(String key) {
        if(TextUtils.isEmpty(key))
            return null;
        return storage.readValue(key);
    }

    public final synchronized void notifyAdded(String key) {
        String logMessage = StringDecoder2.decode(new byte[]{}, 26) + key;
        Logger.logError(StringDecoder.decode(new byte[]{}, 94), logMessage);
        // Iterating a CopyOnWriteArraySet sees a fixed snapshot, so observers added or removed
        // during the loop do not disturb it.
        for (CacheObserver observer : observers) {
            if (observer != null) {
                observer.onAdded(key);
            }
        }
    }

    public final synchronized void notifyRemoved(String key) {
        Logger.logDebugParts(StringDecoder.decode(new byte[]{}, 160), new Object[0]);
        for (CacheObserver observer : observers) {
            if (observer != null) {
                observer.onRemoved(key);
            }
        }
    }

    public synchronized void addObserver(CacheObserver cacheObserver){
        this.observers.add(cacheObserver);
    }

    public synchronized void removeObserver(CacheObserver cacheObserver){
        this.observers.remove(cacheObserver);
    }

    public interface CacheObserver{
        void onAdded(String key);
        void onRemoved(String key);
    }

}
