/*
 * Chooses the splash ad layout from the activity's screen orientation. Each constant looks up its
 * layout resource by name through ResourceLookup. typeOf returns TEMPLATE for a valid activity
 * that is not in landscape, and TEMPLATE_HORIZONTAL for landscape, for a null activity, or for one
 * ActivityFinder reports invalid.
 */
package com.miui.zeus.mimo.sdk.ad.splash;

import android.app.Activity;
import android.graphics.Color;

import app.util.ActivityFinder;
import app.util.ResourceLookup;

public enum SplashAdTemplateType {
    TEMPLATE {
        public int getAppElementsTextColor(){
            return Color.parseColor("");
        }

        @Override
        public int getLayoutId() {
            return ResourceLookup.findIdentifierFour("mimo_splash_view_ad_template");
        }
    },
    TEMPLATE_HORIZONTAL {
        @Override
        public int getLayoutId() {
            return ResourceLookup.findIdentifierFour("mimo_splash_view_ad_template_horizontal");
        }
    };

    public abstract int getLayoutId();


    public static SplashAdTemplateType typeOf(Activity activity) {
        if (activity != null && !ActivityFinder.isInvalid(activity)) {
            // 2 is Configuration.ORIENTATION_LANDSCAPE, so portrait and undefined orientations
            // both get TEMPLATE.
            if (activity.getResources().getConfiguration().orientation != 2) {
                return TEMPLATE;
            }
            return TEMPLATE_HORIZONTAL;
        }
        return TEMPLATE_HORIZONTAL;
    }
}
