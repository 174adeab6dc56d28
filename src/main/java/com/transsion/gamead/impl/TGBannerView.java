package com.transsion.gamead.impl;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.transsion.gamead.GameAdBannerListener;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.impl.admob.AdMobBanner;
import com.transsion.gamead.impl.topon.TopOnBanner;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.HsBannerLoader;

/**
 * The game's banner: a frame laid over the Activity's content with the configured layout params
 * (full width at the bottom unless configBanner changed them), holding the banner of the configured
 * source (1 hs, 2 AdMob, 3 TopOn). load adds the frame and loads, or reloads the banner it has;
 * close takes the frame off the screen and drops the banner; destroy also forgets the listener.
 * While it is on screen, the AdMob and TopOn banners refresh it every banner refresh interval.
 */
public class TGBannerView extends FrameLayout {
    private final FrameLayout.LayoutParams configLayoutParams =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER);
    private GameAdBannerListener listener;
    private BaseAd admobBanner;
    private BaseBanner toponBanner;
    private BannerLoader hsBanner;

    public TGBannerView(Activity activity) {
        super(activity);
    }

    public FrameLayout.LayoutParams getConfigLayoutParamsInfo() {
        return configLayoutParams;
    }

    public void setListener(GameAdBannerListener listener) {
        this.listener = listener;
        if (admobBanner != null) {
            admobBanner.listener = listener;
        }
        if (toponBanner != null) {
            toponBanner.listener = listener;
        }
        if (hsBanner != null) {
            hsBanner.loadListener = listener;
        }
    }

    public void load(Activity activity) {
        if (getParent() == null) {
            activity.addContentView(this, configLayoutParams);
        } else {
            setLayoutParams(configLayoutParams);
        }
        if (admobBanner != null) {
            admobBanner.load();
        } else if (toponBanner != null) {
            toponBanner.reload();
        } else if (hsBanner != null) {
            hsBanner.reloadBanner();
        } else {
            int source = AdConfigHelper.getAdSource();
            AdLogger.debug("GAD_Banner", "Load banner by source " + source);
            if (source == 3) {
                toponBanner = new TopOnBanner();
                toponBanner.container = this;
                toponBanner.listener = listener;
                toponBanner.isLoading = true;
                toponBanner.load(activity, 0);
            } else if (source == 1) {
                hsBanner = new HsBannerLoader();
                hsBanner.container = this;
                hsBanner.loadListener = listener;
                hsBanner.loading = true;
                hsBanner.loadBanner(activity, 0);
            } else {
                admobBanner = new AdMobBanner();
                admobBanner.container = this;
                admobBanner.listener = listener;
                admobBanner.loading = true;
                admobBanner.loadBanner(activity, 0);
            }
        }
    }

    /** Reloads the banner it holds (the periodic refresh). */
    public void refresh() {
        if (admobBanner != null) {
            admobBanner.load();
        } else if (toponBanner != null) {
            toponBanner.reload();
        } else if (hsBanner != null) {
            hsBanner.reloadBanner();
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
        if (admobBanner != null) {
            admobBanner.clearListeners();
            admobBanner.destroy();
            admobBanner = null;
        }
        if (toponBanner != null) {
            toponBanner.clearListener();
            toponBanner.destroy();
            toponBanner = null;
        }
        if (hsBanner != null) {
            hsBanner.clearAdListener();
            hsBanner.destroyBanner();
            hsBanner = null;
        }
        removeAllViews();
    }
}
