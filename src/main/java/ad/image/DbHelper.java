/*
 * Thin wrapper over Glide's DiskLruCache that exposes entries as file paths. edit wraps a pending
 * write in Snapshot, which must end in commit or abort, and get wraps a stored value in Editor for
 * reading.
 */
package ad.image;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;

/**
 * 磁盘LRU缓存：edit 返回待写入的条目，get 返回已缓存的条目，两者的 getString 给出文件路径
 */
public class DbHelper {
    public DiskLruCache cache;

    public DbHelper(DiskLruCache cache) {
        this.cache = cache;
    }

    public static DbHelper open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        return new DbHelper(DiskLruCache.open(directory, appVersion, valueCount, maxSize));
    }

    public Snapshot edit(String key) throws IOException {
        DiskLruCache.Editor editor = cache.edit(key);
        // A null editor from the cache is passed on as null, so callers must check before writing.
        return editor == null ? null : new Snapshot(editor);
    }

    public Editor get(String key) throws IOException {
        DiskLruCache.Value value = cache.get(key);
        // Null when the key has no stored value.
        return value == null ? null : new Editor(value);
    }

    public void flush() throws IOException {
        cache.flush();
    }

    public static class Snapshot {
        public DiskLruCache.Editor editor;

        public Snapshot(DiskLruCache.Editor editor) {
            this.editor = editor;
        }

        public String getString(int index) throws IOException {
            // Path of the file to write for this value index; the write only counts after commit.
            return editor.getFile(index).getPath();
        }

        public void commit() throws IOException {
            editor.commit();
        }

        public void abort() throws IOException {
            editor.abort();
        }
    }

    public static class Editor {
        public DiskLruCache.Value value;

        public Editor(DiskLruCache.Value value) {
            this.value = value;
        }

        public String getString(int index) {
            return value.getFile(index).getPath();
        }

        public void close() {
        }
    }
}
