/*
 * Downloads URLs to local files in the background for the inherited CacheWriter write hook.
 * writeEntry screens each request, records the URL in a shared synchronized set and hands a
 * DownloadTask to a four-thread pool. The task fetches the URL, writes the body to the destination
 * path and reports through the inherited notifyWritten or notifyRemoved callbacks. The pending set
 * keeps a URL from being queued again until its task removes it.
 */
package app.net.download;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.server.http.HttpRequest;
import com.xiaomi.ad.common.io.IoUtils;

import ad.image.CacheWriter;

import app.net.http.HttpClient;
import app.net.http.HttpResponse;
import app.util.Logger;
import app.util.TimeUtils;
import app.ad.util.NetworkUtils;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventGuard extends CacheWriter {

    /**
     * Timeout passed to HttpClient.execute for each download, three times
     * TimeUtils.MILLIS_PER_MINUTE.
     */
    public static final int DOWNLOAD_TIMEOUT = 3 * TimeUtils.MILLIS_PER_MINUTE;

    public Context appContext;
    public ExecutorService executor;
    /**
     * URLs queued or downloading. The calling thread and the pool threads both use it, so it is
     * wrapped as synchronized.
     */
    public Set<String> pendingUrls;

    public EventGuard(Context context) {
        this.appContext = context.getApplicationContext();
        // At most four downloads run at once, and further tasks wait in the pool's queue.
        executor = Executors.newFixedThreadPool(4);
        pendingUrls = Collections.synchronizedSet(new HashSet<String>());
    }

    /**
     * Returns silently, with no callback, in three cases: the URL is already pending, onlyWifi is
     * set and no Wi-Fi is reported, or destPath is null or empty.
     */
    @Override
    public void writeEntry(String url, String destPath, boolean onlyWifi) {
        // 防止重复请求
        if (pendingUrls.contains(url)) {
            return;
        }
        // wifi检测
        if (onlyWifi && !NetworkUtils.isWifiConnected(appContext)) {
            return;
        }
        // 保存路径检测
        if (TextUtils.isEmpty(destPath)) {
            return;
        }

        // Marked pending before submission, so a later call for the same URL is dropped while this
        // one runs.
        pendingUrls.add(url);
        executor.execute(new DownloadTask(url, destPath));
    }

    /**
     * Inner class, so it can reach the guard's pending set and the inherited notify callbacks.
     */
    public class DownloadTask implements Runnable {

        public String url;
        public String filePath;

        public DownloadTask(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
        }

        /**
         * A successful response is reported with notifyRemoved after any body is written. A write
         * error, an unsuccessful response or a null response is logged and reported with
         * notifyWritten(url, -1). Each of these branches removes the URL from the pending set.
         */
        @Override
        public void run() {
            HttpClient httpClient = new HttpClient();
            HttpResponse response = httpClient.execute(HttpRequest.create(url), DOWNLOAD_TIMEOUT);
            if (response != null && response.isSuccess()) {
                InputStream is = response.getBody();
                if (is != null) {
                    FileOutputStream fos = null;
                    try {
                        // java.nio.file is only available from API 26, so older devices copy by
                        // hand through a FileOutputStream. REPLACE_EXISTING lets a repeated
                        // download overwrite an earlier file.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.copy(is, Paths.get(filePath), StandardCopyOption.REPLACE_EXISTING);
                        } else {
                            byte[] b = new byte[8192];
                            int read;
                            fos = new FileOutputStream(filePath);
                            while ((read = is.read(b, 0, 1024)) != -1) {
                                fos.write(b, 0, read);
                            }
                        }
                    } catch (Exception e) {
                        Logger.logError(StringDecoder2.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 138) + e.getMessage() + StringDecoder.decode(new byte[]{}, 217) + url);
                        // Returning here skips the success callback, while the finally block still
                        // closes both streams and clears the pending entry.
                        notifyWritten(url, -1);
                        return;
                    } finally {
                        IoUtils.closeQuietly(fos);
                        IoUtils.closeQuietly(is);
                        // Runs on success and on error, so the URL leaves the pending set even
                        // when the copy throws.
                        if (getPendingUrls(EventGuard.this) != null && !getPendingUrls(EventGuard.this).isEmpty()) {
                            getPendingUrls(EventGuard.this).remove(url);
                        }
                    }
                }
                // Also reached when a successful response has no body. Removing a URL the finally
                // block already removed has no effect.
                pendingUrls.remove(url);
                notifyRemoved(url);
            } else {
                if (response == null) {
                    Logger.logError(StringDecoder.decode(new byte[]{}, 199), StringDecoder.decode(new byte[]{}, 94));
                } else {
                    String msg;
                    if (TextUtils.isEmpty(response.getStatusMessage())) {
                        msg = StringDecoder2.decode(new byte[]{}, 223) + response.getStatusCode() + StringDecoder.decode(new byte[]{}, 24) + url;
                        Logger.logError(StringDecoder2.decode(new byte[]{}, 244), msg);
                    } else {
                        msg = StringDecoder.decode(new byte[]{}, 100) + response.getStatusCode() + StringDecoder.decode(new byte[]{}, 119)
                                + response.getStatusMessage() + StringDecoder2.decode(new byte[]{}, 25) + url;
                        Logger.logError(StringDecoder2.decode(new byte[]{}, 241), msg);
                    }
                }
                // Frees the URL so a later writeEntry can retry it, then reports -1.
                pendingUrls.remove(url);
                notifyWritten(url, -1);
            }
        }
    }

    /**
     * Returns the live set itself, so changes made through it affect the guard's duplicate check.
     */
    public static Set getPendingUrls(EventGuard guard) {
        return guard.pendingUrls;
    }
}
