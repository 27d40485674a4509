/*
 * Stores values in a DbHelper cache under the MD5 of each key. getCachedValue opens an edit for a
 * key and keeps it in entries, and later removeValue commits or aborts that edit and flushes.
 * readValue reads a stored entry, closes it and flushes, so it never touches the held edits.
 */
package ad.image;

import app.util.Logger;
import app.util.Md5Utils;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStorage implements  StorageBackend {

    public DbHelper cache;
    /**
     * This map holds the open edits by caller key, with at most one per key, from getCachedValue
     * until removeValue.
     */
    public ConcurrentHashMap<String, DbHelper.Snapshot> entries = new ConcurrentHashMap<>();

    /**
     * If DbHelper.open throws IOException, the error is logged and null is returned instead of a
     * backend.
     */
    public static DiskCacheStorage open(String cachePath, long maxSize){
        try {
            DiskCacheStorage backend = new DiskCacheStorage();
            backend.cache = DbHelper.open(new File(cachePath), 1, 1, maxSize);
            return backend;
        } catch (IOException e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 36), e);
            return null;
        }
    }

    @Override
    public String getCachedValue(String key) {
        try {
            if (cache == null) {
                return null;
            }
            String fileName = toDiskKey(key);
            DbHelper.Snapshot snapshot = cache.edit(fileName);
            if (snapshot != null) {
                // putIfAbsent makes the first call own the edit for a key. A later call while that
                // edit is still held gets null, and its own snapshot is not stored.
                DbHelper.Snapshot oldSh = entries.putIfAbsent(key, snapshot);
                if(oldSh==null)
                    return snapshot.getString(0);
            }
            return null;
        } catch (IOException e) {
            String tag = StringDecoder2.decode(new byte[]{}, 84);
            Logger.logErrorWithThrowable(tag, StringDecoder.decode(new byte[]{}, 154), e);
            return null;
        }
    }

    @Override
    public String readValue(String key) {
        String inputStreamValue = null;
        try {
            if (cache == null) {
                return null;
            }
            String snapshot = toDiskKey(key);
            DbHelper.Editor editor = cache.get(snapshot);
            if (editor != null) {
                    // Only value index 0 is read. If close or flush then throws, the value already
                    // read is still returned.
                    inputStreamValue = editor.getString(0);
                    editor.close();
                    cache.flush();
            }
        } catch (IOException e) {
            Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 54), e);
        }
        return inputStreamValue;
    }

    @Override
    public boolean removeValue(String key, boolean failIfNotFound) {
        DbHelper.Snapshot snapshot = entries.get(key);
        // The key is removed before the commit or abort, so even a failed attempt leaves no held
        // edit for that key.
        entries.remove(key);
        if(snapshot!=null){
            try {
                // true commits the held edit and false aborts it.
                if(failIfNotFound)
                    snapshot.commit();
                else
                    snapshot.abort();
                if (cache != null)
                    cache.flush();
                else
                    return false;
                return true;
            } catch (IOException e) {
                Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 235), StringDecoder.decode(new byte[]{}, 55), e);
                return false;
            } catch (IllegalStateException e) {
                Logger.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 39), StringDecoder.decode(new byte[]{}, 124), e);
                return false;
            }
        }
        // When no edit is held the call counts as success, so onEntryRemoved then reports a
        // removal.
        return true;
    }


    public final String toDiskKey(String key) {
        // Equal keys always map to the same disk name, whatever characters the key contains.
        return Md5Utils.md5(key);
    }

}
