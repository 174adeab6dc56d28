/*
 * Loads, shows and closes one AdMob native ad. load checks the unit id and any pending work, then
 * reload starts an AdLoader whose listeners point back at this object. show copies the held ad's
 * assets into the binder's views, puts them in the container and records the impression. close
 * destroys the ad and requests the next one.
 */
package com.transsion.gamead.proguard;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdHolder;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamead.impl.BaseNativeAd;

/**
 * The native ad through AdMob: an AdLoader for the native unit (AdmobNativeLoadListener keeps the
 * ad, AdmobAdListener reports its events); show fills the binder's layout (or view) with the ad's
 * headline, body, call to action, advertiser (the ad-from label), icon, AdChoices icon and media,
 * puts it into the GameNativeAdView and records the impression; close destroys the ad, empties the
 * container and requests a new one.
 */
public final class AdmobNativeAdManager extends BaseNativeAd implements NativeAdLoader {
    /**
     * Read once at construction, so a unit id configured later is not seen; targetBundle uses the
     * same value.
     */
    public final String unitId = AdUnitConfig.getNativeUnitId();
    public final NativeTrackBundle targetBundle = new NativeTrackBundle(unitId);
    public NativeAd nativeAd;
    public GameNativeAdView adContainer;

    @Override
    public void load(GameAdLoadListener listener) {
        // Replaced before any check, so even a call that starts no load leaves the newest listener
        // here.
        loadListener = listener;
        // A null or blank id fails at once with code -1 and nothing is requested.
        if (unitId == null || unitId.trim().isEmpty()) {
            AdLogger.error("GAD_Native", "Admob native ad unit id is not set!");
            if (listener != null) {
                listener.onAdFailedToLoad(-1, "Admob Native AD Unit Id is not Set!");
            }
        } else if (loading || loadState != 0) {
            AdLogger.debug("GAD_Native", "Native ad is working by admob.");
        } else {
            reload();
        }
    }

    @Override
    public void reload() {
        // Has no guard of its own; each call builds a fresh AdLoader with new listeners bound to
        // this object.
        loading = true;
        AdLogger.debug("GAD_Native", "Call load native ad by admob. The native ad unit id = " + unitId);
        new AdLoader.Builder(GameAdHolder.instance.application, unitId)
                .forNativeAd(new AdmobNativeLoadListener(this))
                .withAdListener(new AdmobAdListener(this))
                .build()
                .loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void show(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener) {
        // Tracked before the readiness check, so failed show calls are counted too.
        GameAnalytics.tracker(targetBundle.showCalled().params);
        showListener = listener;
        // Needs both an ad and a non-zero loadState; a show sets loadState to 0, so showing the
        // same ad again fails with -90.
        if (nativeAd == null || loadState == 0) {
            if (listener != null) {
                listener.onShowFailed(-90, "Native ad is not ready, you should call load first or wait to loaded.");
            }
            return;
        }
        adContainer = view;
        // A ready binder view wins over the layout; inflating without attaching leaves the
        // container untouched until addView below.
        View content = binder.view != null ? binder.view : LayoutInflater.from(view.getContext()).inflate(binder.layoutId, view, false);
        setText(content, binder.titleId, nativeAd.getHeadline());
        setText(content, binder.descriptionId, nativeAd.getBody());
        setText(content, binder.callToActionId, nativeAd.getCallToAction());
        setText(content, binder.sponsoredId, nativeAd.getAdvertiser());
        setImage(content, binder.iconId, nativeAd.getIcon());
        NativeAd.AdChoicesInfo choices = nativeAd.getAdChoicesInfo();
        // Only the first AdChoices image is used; when there is no info or no image, setImage
        // hides the view.
        setImage(content, binder.adChoicesId, choices == null || choices.getImages().isEmpty() ? null : choices.getImages().get(0));
        // Media: the SDK's media view for the ad's media content, else its main image.
        View frame = binder.mediaId == 0 ? null : content.findViewById(binder.mediaId);
        // Old children are removed first so a reused layout does not stack media; with neither
        // media content nor images the frame stays empty.
        if (frame instanceof ViewGroup) {
            ((ViewGroup) frame).removeAllViews();
            if (nativeAd.getMediaContent() != null) {
                MediaView mediaView = new MediaView(frame.getContext());
                mediaView.setMediaContent(nativeAd.getMediaContent());
                ((ViewGroup) frame).addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            } else if (!nativeAd.getImages().isEmpty()) {
                ImageView image = new ImageView(frame.getContext());
                Glide.with(frame.getContext().getApplicationContext()).load(nativeAd.getImages().get(0).getUri()).into(image);
                ((ViewGroup) frame).addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
        }
        // A binder view from an earlier show may still have a parent, and Android's addView throws
        // for such a child, so it is detached first.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        view.removeAllViews();
        view.addView(content);
        // With loadState back at 0, load may start a new request while the shown ad stays in
        // nativeAd until close.
        loadState = 0;
        nativeAd.recordImpression(null);
    }

    private static void setText(View root, int id, String text) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
            // An id of 0 or a view that is not a TextView is skipped; null or empty text hides the
            // view.
            v.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    private static void setImage(View root, int id, NativeAd.Image image) {
        View v = id == 0 ? null : root.findViewById(id);
        if (v instanceof ImageView) {
            v.setVisibility(image == null ? View.GONE : View.VISIBLE);
            if (image != null) {
                Glide.with(v.getContext().getApplicationContext()).load(image.getUri()).into((ImageView) v);
            }
        }
    }

    @Override
    public void close() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        // Calls reload directly, past load's checks, so each close starts a request even if one is
        // already running.
        loadState = 0;
        reload();
    }
}
