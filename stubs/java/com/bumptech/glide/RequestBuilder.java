// Stand-in for Glide's RequestBuilder (com.bumptech.glide.RequestBuilder); see Glide.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class RequestBuilder<T> {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private final Context context;
    private String url;
    private int resourceId;
    private int placeholderId;
    private int errorId;
    private boolean centerCrop;

    RequestBuilder(Context context) {
        this.context = context;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> load(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public RequestBuilder<T> centerCrop() {
        centerCrop = true;
        return this;
    }

    public RequestBuilder<T> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public RequestBuilder<T> error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public Future<Bitmap> submit() {
        return EXECUTOR.submit(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                return decode();
            }
        });
    }

    /**
     * Nothing cancels an earlier load into the same view, and centerCrop only sets the scale type,
     * whereas Glide clears the view's previous request and crops the bitmap itself.
     */
    public void into(final ImageView view) {
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode();
                } catch (Exception ignored) {
                }
                final Bitmap result = bitmap;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            view.setImageBitmap(result);
                        } else if (errorId != 0) {
                            view.setImageResource(errorId);
                        }
                    }
                });
            }
        });
    }

    /**
     * Decodes at full size with no caching, unlike Glide, which downsamples to the target and
     * caches in memory and on disk.
     */
    private Bitmap decode() throws Exception {
        if (url == null) {
            return resourceId == 0 ? null : BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            return BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
    }
}
