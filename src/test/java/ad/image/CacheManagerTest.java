/*
 * Tests the asset cache using an Observer whose latch opens on the first callback. One test uses
 * the AppCache singleton with an address that cannot be fetched, and checks that observers hear of
 * the failure and that a second put tries again. The other builds a CacheManager over a disk
 * store, with a writer that writes the key's bytes, and checks a miss, then a write, then a hit.
 * Observers are removed after use because the singleton outlives the test.
 */
package ad.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    /**
     * Both callbacks open the same latch, so a test waits for whichever comes first. Calls to
     * onAdded go into failed and calls to onRemoved go into cached, matching how the writer below
     * reports failure and success.
     */
    static class Observer implements CacheManager.CacheObserver {
        final CountDownLatch done = new CountDownLatch(1);
        final List<String> cached = new ArrayList<>();
        final List<String> failed = new ArrayList<>();

        @Override
        public void onAdded(String key) {
            failed.add(key);
            done.countDown();
        }

        @Override
        public void onRemoved(String key) {
            cached.add(key);
            done.countDown();
        }
    }

    // The app starts the cache; an asset the downloader can't fetch reaches the observers as a failure.
    @Test
    public void appCacheReportsFailedDownload() throws Exception {
        AppCache cache = AppCache.getInstance();
        assertNotNull(cache);
        Observer observer = new Observer();
        cache.addObserver(observer);
        // Nothing is expected to answer on loopback port 9, so the fetch fails.
        String url = "http://127.0.0.1:9/missing.png";

        cache.put(url);

        assertTrue(observer.done.await(10, TimeUnit.SECONDS));
        assertEquals(url, observer.failed.get(0));
        // A failed download leaves no path stored under the key.
        assertNull(cache.getValue(url));
        cache.removeObserver(observer);

        // the failed address is tried again on the next request
        Observer again = new Observer();
        cache.addObserver(again);
        cache.put(url);
        assertTrue(again.done.await(10, TimeUnit.SECONDS));
        assertEquals(url, again.failed.get(0));
        cache.removeObserver(again);
    }

    // Miss, then a write that succeeds: the entry is committed and later reads hit the file on disk.
    @Test
    public void writtenEntryIsHitAfterMiss() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "ads");
        // The writer writes the key's bytes to the given path. On an I/O error it reports -1
        // through notifyWritten; after a successful write it calls notifyRemoved.
        CacheWriter writer = new CacheWriter() {
            @Override
            public void writeEntry(String key, String filePath, boolean writeNetwork) {
                try (FileOutputStream out = new FileOutputStream(filePath)) {
                    out.write(key.getBytes());
                } catch (Exception e) {
                    notifyWritten(key, -1);
                    return;
                }
                notifyRemoved(key);
            }
        };
        // A disk store of 1 MiB (1024 * 1024 bytes) in an "ads" folder inside the app's cache
        // directory.
        CacheManager cache = new CacheManager(DiskCacheStorage.open(dir.getPath(), 1024 * 1024), writer);
        Observer observer = new Observer();
        cache.addObserver(observer);
        String url = "http://127.0.0.1/ad.png";

        assertNull(cache.getValue(url));
        cache.put(url);

        // This assertion runs without awaiting the latch, so the test relies on put reaching
        // writeEntry on the calling thread.
        assertEquals(url, observer.cached.get(0));
        String path = cache.getValue(url);
        // The file holds the URL's bytes, so the path points at the committed entry. Reading the
        // key a second time and getting the same path shows that later reads hit the file.
        assertEquals(url, new String(Files.readAllBytes(new File(path).toPath())));
        assertEquals(path, cache.getValue(url));
    }
}
