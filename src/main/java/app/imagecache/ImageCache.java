/*
 * Downloads images over HTTP with OkHttp, shrinks large ones, stores them as files in a private
 * app directory and hands copies to LoadCallbacks on the main thread. memoryCache maps each URL to
 * the absolute path of its saved file, and pendingCallbacks groups the callbacks for a URL whose
 * download is in flight, so one request serves them all. load routes each call three ways. A URL
 * whose file still decodes is read back through DiskLoadTask, and a URL already downloading just
 * joins the waiting set. Any other URL starts a request whose response is sampled, compressed or
 * saved, then passed to deliverBitmap or notifyFailure, which empty and remove that URL's pending
 * entry.
 */
package app.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.executor.BackgroundExecutor;
import app.executor.BackgroundTask;

import app.singleton.SingletonBase;

import app.util2.HashUtils;
import app.util2.Logger;
import app.util.AppContext;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class ImageCache extends SingletonBase {

    public OkHttpClient httpClient = new OkHttpClient();
    /**
     * Keys are URLs exactly as passed to load, before any filename encoding. LruCache counts
     * entries here, so at most 500 URLs are remembered, and an evicted URL's file stays on disk
     * until prepareDirectory clears the directory.
     */
    public LruCache<String, String> memoryCache   = new LruCache<>(500);
    /**
     * An entry exists only while a download for that URL is in flight; once it is removed, a later
     * load either hits the disk file or starts a new request.
     */
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    public static ImageCache sharedInstance() {
        // Obtains the shared instance through SingletonBase.getInstance and casts it back to
        // ImageCache.
        return (ImageCache) ImageCache.getInstance(ImageCache.class);
    }

    public final boolean isCached(String url ) {
        // Counts as cached only if a path is recorded and that file decodes right now, so a
        // deleted or unreadable file sends load down the network path; this check decodes the
        // whole image once, and DiskLoadTask decodes it again.
        return memoryCache.get(url) != null && BitmapFactory.decodeFile(memoryCache.get(url)) != null && true;
    }

    public void load(Context context, final String url, LoadCallback callback) {
        String newUrl = url;
        if(isCached(url)) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 252) + url);
            loadFromDiskCache(url, callback);
        }
        else if (pendingCallbacks.containsKey(url)) {
            // 如果相同的图片已经在加载中，直接将 callback 添加到队列中
            Logger.log(StringDecoder.decode(new byte[]{}, 7), StringDecoder2.decode(new byte[]{}, 133) + url);
            // Joining the existing set lets this callback be served by the request already
            // running, without a second download.
            Set<LoadCallback> callbackSet = pendingCallbacks.get(url);
            if (callbackSet == null) {
                callbackSet = new HashSet<>();
            }
            callbackSet.add(callback);

        }
        else {
            // 将 callback 添加到对应的队列中
            try {
                // Only the text after the last delimiter is treated as a filename and
                // percent-encoded when needsEncoding matches; lastIndexOf returns -1 when the
                // delimiter is absent, so index is 0 and newUrl stays equal to url.
                int index = url.lastIndexOf(StringDecoder.decode(new byte[]{}, 245))+1;
                if(index>0) {
                    String filename = url.substring(index);
                    if (needsEncoding(filename)) {
                        filename = URLEncoder.encode(filename, StringDecoder2.decode(new byte[]{}, 10));
                    }
                    newUrl = url.substring(0, index) + filename;
                }

                // 创建HTTP请求对象
                Request.Builder builder = new Request.Builder();
                builder.get();
                builder.url(newUrl);
                Request request = builder.build();

                Logger.log(StringDecoder2.decode(new byte[]{}, 107), StringDecoder2.decode(new byte[]{}, 68) + url);
                Logger.log(StringDecoder2.decode(new byte[]{}, 137), StringDecoder.decode(new byte[]{}, 30) + newUrl);

                Set<LoadCallback> callbackSet = new HashSet<>();
                callbackSet.add(callback);
                // The set is registered under the original url, not newUrl, because memoryCache,
                // deliverBitmap and notifyFailure all use that key; it is put in place before
                // enqueue so that even a fast response finds it.
                pendingCallbacks.put(url, callbackSet);

                // 创建HTTP调用并发送异步请求
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call httpCall, IOException e) {
                        // A network error ends every waiting callback for this URL, with the
                        // IOException message appended.
                        notifyFailure(url, StringDecoder2.decode(new byte[]{}, 180) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call httpCall, Response response) {
                        try {
                            // 获取图片数据
                            byte[] data = response.body().bytes();
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A bounds-only decode fills outWidth and outHeight without allocating
                            // pixels, which is all the sample-size calculation needs.
                            options.inJustDecodeBounds = true;
                            ByteArrayInputStream bais = new ByteArrayInputStream(data);
                            BitmapFactory.decodeStream(bais, null, options);
                            bais.close();
                            // 估算（按采样后）数据超出 80 KB 的倍数
                            int x = 81920;
                            // maxIs is the number of whole 80 KB blocks in the payload, minus one:
                            // 200000 bytes gives 2 - 1 = 1, and anything under 81920 bytes gives
                            // -1.
                            int maxIs = (data.length/x - 1);
                            // With a 262144-pixel budget the size is the rounded-up square root of
                            // pixels over budget, then raised to a power of two: 2048x1536 gives
                            // ceil(sqrt(12)) = 4, and 1024x768 gives ceil(sqrt(3)) = 2.
                            int sampleSize = computePowerOfTwoSampleSize(options, -1, 262144);
                            options.inSampleSize = sampleSize;
                            if(sampleSize>1) {
                                // Sampling by s divides the pixel count by s squared, so the byte
                                // estimate is scaled the same way: 400000 bytes at s = 2 gives
                                // 100000 / 81920 - 1 = 0.
                                maxIs = (data.length / (sampleSize * sampleSize)) / x - 1;
                            }
                            Logger.log(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 164) + formatBytes(data.length));
                            if(maxIs>1) Logger.log(StringDecoder2.decode(new byte[]{}, 149), StringDecoder.decode(new byte[]{}, 153) + options.inSampleSize);
                            // This flag must be cleared before the real decode, or decodeStream
                            // would again return only bounds.
                            options.inJustDecodeBounds = false;

                            // Images that need sampling, or are estimated at 80 KB or more, are
                            // decoded downsampled and recompressed to disk; only a payload under
                            // 81920 bytes with sample size 1 is saved exactly as downloaded.
                            if(sampleSize >= 2 || maxIs >= 0) {
                                ByteArrayInputStream kk = new ByteArrayInputStream(data);
                                Bitmap bmp = BitmapFactory.decodeStream(kk, null, options);
                                kk.close();
                                if (bmp != null) {
                                    Logger.log(StringDecoder.decode(new byte[]{}, 41), StringDecoder.decode(new byte[]{}, 245));
                                    // The file is saved under url, giving memoryCache the entry
                                    // that isCached checks later. Delivery then passes bmp itself
                                    // to deliverBitmap, which copies it for each callback and then
                                    // recycles it.
                                    compressAndSave(context, 90, url, bmp);
                                    if (bmp != null) {
                                        deliverBitmap(url, bmp);
                                        return;
                                    }
                                }
                            } else {
                                Logger.log(StringDecoder.decode(new byte[]{}, 167), StringDecoder2.decode(new byte[]{}, 196));
                                // Writing the raw bytes records the file path in memoryCache, and
                                // the lines that follow read that path back.
                                saveToDisk(context,url,data);
                                Logger.log(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 27) + memoryCache.get(url));

                                File file = new File(memoryCache.get(url));
                                Logger.log(StringDecoder.decode(new byte[]{}, 14), file.exists() + StringDecoder2.decode(new byte[]{}, 200) + memoryCache.get(url) + StringDecoder.decode(new byte[]{}, 115) + file.getTotalSpace());

                                Bitmap bitmap = BitmapFactory.decodeFile(memoryCache.get(url));
                                if (bitmap==null) {
                                    Logger.log(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 84));
                                    decodeBitmap(data);
                                }
                                InputStream ii = new ByteArrayInputStream(data);
                                // The bitmap delivered in this branch is decoded at full size from
                                // the in-memory bytes, not from the saved file.
                                bitmap = BitmapFactory.decodeStream(ii);
                                ii.close();
                                if(bitmap!=null) {
                                    deliverBitmap(url, bitmap);
                                    return;
                                }
                                else {
                                    // As a last resort Glide fetches the URL itself; get() blocks
                                    // this OkHttp callback thread until Glide finishes, and any
                                    // error just leaves bitmap2 null.
                                    Future<Bitmap> future = Glide.with(context)
                                            .asBitmap()
                                            .load(url)
                                            .submit();
                                    Bitmap bitmap2 = null;
                                    try {
                                        bitmap2 = future.get();
                                    }
                                    catch (Throwable x2) {
                                        x2.printStackTrace();
                                    }
                                    if(bitmap2!=null) {
                                        deliverBitmap(url, bitmap2);
                                        return;
                                    }
                                }
                            }
                            // Control reaches this line only when no branch delivered a bitmap.
                            notifyFailure(url, StringDecoder.decode(new byte[]{}, 140));
                        }
                        catch (Throwable e) {
                            e.printStackTrace();
                            // Any throwable while handling the response fails all waiting
                            // callbacks, with its message appended.
                            notifyFailure(url, StringDecoder2.decode(new byte[]{}, 10) + e.getMessage());
                        }
                    }
                });
                // Returning here leaves the callbacks pending until the asynchronous response or
                // failure arrives.
                return;
            }
            catch (Throwable e) {
                // Errors while building the request, such as an invalid URL rejected by
                // Request.Builder, are reported through notifyFailure.
                notifyFailure(url, StringDecoder.decode(new byte[]{}, 217) + e.getMessage());
            }
        }

    }



    /**
     * Re-encodes the bitmap toward an 80 KB target and writes the result under filename, which
     * callers pass as the URL key. Opaque images go to JPEG with falling quality, while images
     * with alpha go to PNG, which is resampled when too large.
     */
    public final Bitmap compressAndSave(Context context, int quality, String filename, Bitmap bitmap) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (!bitmap.hasAlpha()) {
                Logger.log(StringDecoder.decode(new byte[]{}, 139), StringDecoder.decode(new byte[]{}, 50));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // The buffer starts empty, so the first pass runs because quality equals 90. Later
                // passes lower quality by 5 while the output exceeds 80 KB and quality is above 5,
                // so the lowest quality tried is 10.
                while (baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                    quality -= 5;
                }
            } else {
                Logger.log(StringDecoder2.decode(new byte[]{}, 112), StringDecoder.decode(new byte[]{}, 186));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                // PNG is lossless, so the quality value does not shrink it; only the resampling
                // below reduces its size.
                bitmap.compress(format, quality, baos);
                if (baos.toByteArray().length > 80 * 1024) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 204) + formatBytes(baos.toByteArray().length));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
                    BitmapFactory.decodeStream(bais, null, options);
                    bais.close();

                    // Uses a 65536-pixel budget: a 1024x1024 image gives ceil(sqrt(16)) = 4 and
                    // decodes at 256x256 in RGB_565, at 2 bytes per pixel with no alpha channel.
                    options.inSampleSize = computePowerOfTwoSampleSize(options, -1, 64 * 1024);
                    options.inJustDecodeBounds = false;
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    bais = new ByteArrayInputStream(baos.toByteArray());
                    bitmap = BitmapFactory.decodeStream(bais, null, options);
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                }


            }
            // The buffer's final contents are what gets saved; the returned bitmap is the
            // resampled one only when the PNG branch resampled.
            saveToDisk(context,filename, baos.toByteArray());
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Picks the largest unit the value reaches, in steps of 1024: 1536 bytes falls into the second
     * branch and becomes 1.5 before formatting, while 0 returns the preset string unformatted.
     */
    public static String formatByteSize(long bytes) {
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, 244));
        String readableSize = StringDecoder2.decode(new byte[]{}, 138);

        if (bytes == 0) return readableSize;

        if (bytes < 1024) {
            readableSize = df.format((double) bytes) + StringDecoder2.decode(new byte[]{}, 248);
        } else if (bytes < 1024 * 1024) {
            readableSize = df.format(bytes / 1024.0) + StringDecoder.decode(new byte[]{}, 220);
        } else if (bytes < 1024 * 1024 * 1024) {
            readableSize = df.format(bytes / (1024.0 * 1024)) + StringDecoder2.decode(new byte[]{}, 205);
        } else {
            readableSize = df.format(bytes / (1024.0 * 1024 * 1024)) + StringDecoder2.decode(new byte[]{}, 233);
        }

        return readableSize;
    }


    public final void saveToDisk(Context context, String url, byte[] bytes) {

        File dir = context.getDir(StringDecoder2.decode(new byte[]{}, 204),context.MODE_PRIVATE);
        prepareDirectory(dir);
        try {
            // The file is named by a digest of url, so repeated saves for one URL overwrite the
            // same file.
            String filename = HashUtils.digestString(url);
            File file = new File(dir.getAbsolutePath(),filename);
            Logger.log(StringDecoder2.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 182) + file.getAbsolutePath());
            FileOutputStream out = new FileOutputStream(file);
            out.write(bytes);
            Logger.log(StringDecoder.decode(new byte[]{}, 224), StringDecoder2.decode(new byte[]{}, 79) + formatByteSize(file.length()));
            out.flush();
            out.close();
            // The map is updated only after the write and close complete, so an IOException leaves
            // no entry for the URL.
            memoryCache.put(url,file.getAbsolutePath());
        }
        catch (IOException e) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 221), StringDecoder2.decode(new byte[]{}, 174) + e.getMessage());
        }
    }


    public final void prepareDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // 清理过期或无用的文件
            if(memoryCache.size()==0) {
                File[] files = dir.listFiles();
                if (files != null && files.length > 0) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Cache hits bypass pendingCallbacks: the DiskLoadTask holds only this callback and reports to
     * it directly.
     */
    public final void loadFromDiskCache(final String url, final LoadCallback callback) {
        if (memoryCache == null || memoryCache.get(url) == null) {
            // 磁盘缓存不存在，返回加载失败
            callback.onFailure(url, StringDecoder.decode(new byte[]{}, 31));
            return;
        }

        // 启动后台任务来处理磁盘缓存读取
        BackgroundTask diskCacheTask = new DiskLoadTask(this, url, callback);
        BackgroundExecutor.getInstance().execute(diskCacheTask);
    }

    public final void notifyFailure(final String url, final String errorMessage) {
        // Does nothing when the URL has no pending entry; otherwise the callbacks run later on the
        // main thread, and then the entry is removed.
        if (pendingCallbacks.containsKey(url)) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // 获取指定 URL 对应的 callback 队列
                    Set<LoadCallback> callbackSet = pendingCallbacks.get(url);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        // 处理每个 callback
                        for (LoadCallback callback : callbackSet) {
                            callback.onFailure(url, errorMessage);
                        }
                        callbackSet.clear();
                    }
                    // 清除已经处理过的请求
                    removePending(url);
                }
            });
        }
    }

    /**
     * Gives each waiting callback its own mutable RGB_565 copy, so callers own their copies and
     * must not rely on the passed bitmap staying usable. A copy that returns null or throws
     * becomes a failure for that callback only.
     */
    public final void deliverBitmap(final String url, final Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            AppContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // 获取指定 URL 对应的 callback 队列
                    Set<LoadCallback> callbackSet = pendingCallbacks.get(url);
                    if (callbackSet != null && callbackSet.size() > 0) {
                        // 处理每个 callback
                        for (LoadCallback callback : callbackSet) {
                            try {
                                Bitmap clonedBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (clonedBitmap != null) {
                                    callback.onSuccess(url, clonedBitmap);
                                } else {
                                    callback.onFailure(url, StringDecoder2.decode(new byte[]{}, 184));
                                }
                            } catch (Exception e) {
                                callback.onFailure(url, StringDecoder.decode(new byte[]{}, 29));
                            }
                        }
                        // 清空 callback 队列
                        callbackSet.clear();
                        // The original is recycled only after every callback in a non-empty set
                        // has received its copy; with an empty set it is left alone.
                        if(bitmap!=null && !bitmap.isRecycled()) bitmap.recycle();
                    }
                    // 清除已经处理过的请求
                    removePending(url);
                }
            });
        }
    }



    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }

    public interface LoadCallback {
        void onFailure(String url, String errorMessage);

        void onSuccess(String url, Bitmap bitmap);
    }

    public boolean needsEncoding(String url) {
        String pattern = StringDecoder.decode(new byte[]{}, 113);
        // Uses find, so a match anywhere in the string is enough.
        return java.util.regex.Pattern.compile(pattern).matcher(url).find();
    }

    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        ByteArrayInputStream is = new ByteArrayInputStream(data);
        // Decodes at full size and returns null when the bytes are not a decodable image; the soft
        // reference is read at once, so the caller receives an ordinary strong reference.
        Bitmap bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is,null,options)).get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Deprecated
    public ImageCache() {
        // Field initializers have already created httpClient, memoryCache and pendingCallbacks
        // before this body runs; the local LruCache built here is discarded.
        LruCache<String, String> _cache = new LruCache<>(500);
        return;
    }

    /**
     * The third parameter acts as a pixel budget and the second as a side length, with -1 meaning
     * unused. With width -1 the result is sample1, ceil(sqrt(pixels / height)), and with both -1
     * it is 1; otherwise it is the larger of sample1 and sample2.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int width, int height) {
        double w = options.outWidth;
        double h = options.outHeight;
        int sample1 = height == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / height));
        int sample2 = width == -1 ? 128 : (int) Math.min(Math.floor(w / width),
                Math.floor(h / width));
        if (sample2 < sample1) return sample1;
        if (height == -1 && width == -1) return 1;
        else if (width == -1) return sample1;
        return sample2;
    }

    /**
     * Values up to 8 round up to the next power of two (3 becomes 4, 5 becomes 8); larger values
     * round up to a multiple of 8 (9 and 16 both become 16, 17 becomes 24).
     */
    public static int computePowerOfTwoSampleSize(BitmapFactory.Options opt, int minsSide, int maxNumOfPixels) {
        int initialSize = calculateSampleSize(opt, minsSide, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }

    public static String formatBytes(long bytes) {
        return formatByteSize(bytes);
    }

}
