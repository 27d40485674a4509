// Stand-in for Glide's RequestManager (com.bumptech.glide.RequestManager); see Glide.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(context);
    }

    /**
     * Typed Bitmap here; Glide's load gives a Drawable request.
     */
    public RequestBuilder<Bitmap> load(String model) {
        return new RequestBuilder<Bitmap>(context).load(model);
    }

    public RequestBuilder<Bitmap> load(int resourceId) {
        return new RequestBuilder<Bitmap>(context).load(resourceId);
    }
}
