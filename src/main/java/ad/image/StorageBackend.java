/*
 * Storage contract that CacheManager uses to hold, read and release values by key.
 */
package ad.image;

public interface StorageBackend {
    String getCachedValue(String key);
    String readValue(String key);
    boolean removeValue(String key, boolean failIfNotFound);
}
