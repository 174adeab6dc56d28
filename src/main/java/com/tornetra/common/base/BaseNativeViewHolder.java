package com.tornetra.common.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.common.bean.TAdNativeInfo;

/**
 * Renders a network's native ad into the host's views: the media view, the call-to-action and
 * the icon.
 */
public abstract class BaseNativeViewHolder {
    protected View iconView;

    protected abstract View createMediaView(Context context, TAdNativeInfo nativeInfo);

    /** The network's own container for the ad, or null to keep the host's. */
    public View getContainer(TAdNativeInfo nativeInfo, ViewGroup container) {
        return null;
    }

    public void setCallToActionView(View ctaView) {
    }

    public void setIconView(View iconView) {
    }

    /** Renders the ad: its container, media view into mediaParent, call-to-action and icon. */
    public View render(Context context, TAdNativeInfo info, ViewGroup container, ViewGroup mediaParent, View ctaView, View iconView) {
        View own = getContainer(info, container);
        View media = createMediaView(context, info);
        if (media != null && mediaParent != null) {
            mediaParent.addView(media);
        }
        if (ctaView != null) {
            setCallToActionView(ctaView);
        }
        if (iconView != null) {
            this.iconView = iconView;
            setIconView(iconView);
        }
        return own != null ? own : container;
    }
}
