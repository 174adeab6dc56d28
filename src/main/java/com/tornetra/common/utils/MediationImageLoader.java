/*
 * Loads an image URL into an ImageView with Glide, or only logs a warning when either the URL or
 * the view is missing.
 */
package com.tornetra.common.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a native ad's image into a view, through Glide.
 */
public class MediationImageLoader {
    public static void loadImage(String url, ImageView imageView) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            AdLogUtil.Log().w("MediationImageLoader", "no url or view, url=" + url);
            return;
        }
        // Using the application context keeps the request off the activity's lifecycle.
        Glide.with(imageView.getContext().getApplicationContext()).load(url).into(imageView);
    }
}
