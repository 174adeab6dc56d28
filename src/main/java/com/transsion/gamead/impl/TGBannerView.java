package com.transsion.gamead.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.proguard.AdImplFactory;

/**
 * The game's banner: a frame laid over the Activity's content with the configured layout params
 * (full width at the bottom unless configBanner changed them), holding the banner of the configured
 * source (1 hs, 2 AdMob, 3 TopOn, from AdImplFactory). load adds the frame and loads, or reloads
 * the banner it has; close takes the frame off the screen and drops the banner; destroy also
 * forgets the listener. While it is on screen, the AdMob and TopOn banners refresh it every banner
 * refresh interval.
 */
public class TGBannerView extends FrameLayout {
    private final FrameLayout.LayoutParams configLayoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
    private GameAdBannerListener listener;
    private BaseBanner banner;

    public TGBannerView(Activity activity) {
        super(activity);
    }

    public FrameLayout.LayoutParams getConfigLayoutParamsInfo() {
        return configLayoutParams;
    }

    public void setListener(GameAdBannerListener listener) {
        this.listener = listener;
        if (banner != null) {
            banner.listener = listener;
        }
    }

    public void load(Activity activity) {
        if (getParent() == null) {
            activity.addContentView(this, configLayoutParams);
        } else {
            setLayoutParams(configLayoutParams);
        }
        if (banner != null) {
            banner.reloadBanner();
            return;
        }
        banner = AdImplFactory.instance.getBanner();
        banner.container = this;
        banner.listener = listener;
        banner.isLoading = true;
        banner.loadBanner(activity, 0);
    }

    /** Reloads the banner it holds (the periodic refresh). */
    public void refresh() {
        if (banner != null) {
            banner.reloadBanner();
        }
    }

    public void close(Activity activity) {
        release();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void destroy(Activity activity) {
        close(activity);
        listener = null;
    }

    private void release() {
        if (banner != null) {
            banner.clearListeners();
            banner.destroy();
            banner = null;
            AdImplFactory.instance.bannerImpl = null;
        }
        removeAllViews();
    }
}
