/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * The assets of a loaded self-rendered ad; the stand-in's ad has no assets (empty texts, no
 * images or video).
 */
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

public class ATNativeMaterial {
    public String getTitle() {
        return "";
    }

    public String getDescriptionText() {
        return "";
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return "";
    }

    public String getCallToActionText() {
        return "";
    }

    public View getAdMediaView(ViewGroup parent) {
        return null;
    }

    public String getAdChoiceIconUrl() {
        return "";
    }

    public String getAdFrom() {
        return "";
    }

    public View getAdLogoView() {
        return null;
    }

    public String getVideoUrl() {
        return "";
    }

    public String getMainImageUrl() {
        return "";
    }
}
