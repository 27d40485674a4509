// Stand-in for Glide (com.bumptech.glide.Glide): the registry serves Glide only as an AAR whose androidx
// dependencies this build can't put on the class path. Loads a file path, web address or drawable id
// into an ImageView or a Future, on a background thread; called members only.
package com.bumptech.glide;

import android.content.Context;

/**
 * Each call gives a fresh RequestManager with no lifecycle tie, unlike Glide, which ties loads to
 * the Activity or Fragment lifecycle.
 */
public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
