package ad.image;

/**
 * Callbacks through which a CacheWriter reports a key as written or removed.
 */
public interface StorageListener {
    void onEntryWritten(String key, int size);
    void onEntryRemoved(String key);
}
