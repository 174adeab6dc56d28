/*
 * Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only.
 * The assets of a loaded self-rendered ad, from the keys title, description, icon, cta,
 * adChoice, adFrom, video, mainImage ("" when absent); the key media gives the network's own
 * media view.
 */
package com.anythink.nativead.api;

import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public class ATNativeMaterial {
    private final Map<String, String> assets;

    ATNativeMaterial(Map<String, String> assets) {
        this.assets = assets;
    }

    private String get(String key) {
        String value = assets.get(key);
        return value == null ? "" : value;
    }

    public String getTitle() {
        return get("title");
    }

    public String getDescriptionText() {
        return get("description");
    }

    public View getAdIconView() {
        return null;
    }

    public String getIconImageUrl() {
        return get("icon");
    }

    public String getCallToActionText() {
        return get("cta");
    }

    public View getAdMediaView(ViewGroup parent) {
        return assets.containsKey("media") ? new View(parent.getContext()) : null;
    }

    public String getAdChoiceIconUrl() {
        return get("adChoice");
    }

    public String getAdFrom() {
        return get("adFrom");
    }

    public View getAdLogoView() {
        return null;
    }

    public String getVideoUrl() {
        return get("video");
    }

    public String getMainImageUrl() {
        return get("mainImage");
    }
}
