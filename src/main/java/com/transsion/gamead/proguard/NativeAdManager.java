/*
 * Loads and displays a TopOn native ad for the unit id taken from AdUnitConfig. The constructor
 * creates the ATNative loader and the reusable ATNativeAdView only when that id is non-blank.
 * load, reload and close all end in requestAd, which sizes the ad from the screen and starts a
 * request. show takes the ad the SDK holds and places adView in the caller's container, then
 * either lets the SDK render an express ad or fills the binder's layout with the ad's material and
 * registers its clickable views. The loading flag and both listeners are fields of the base class.
 */
package com.transsion.gamead.proguard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.transsion.core.CoreUtil;
import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.GameAdHolder;
import com.transsion.gamead.AdUnitConfig;
import com.transsion.gamead.GameAdLoadListener;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.GameNativeAdView;
import com.transsion.gamead.GameNativeAdViewBinder;
import com.transsion.gamecore.apihelper.ChannelHelper;
import com.transsion.gamead.impl.BaseNativeAd;

import java.util.ArrayList;
import java.util.HashMap;

public final class NativeAdManager extends BaseNativeAd implements NativeAdLoader {

    /**
     * Read once at construction. A blank value leaves atNative null, so requestAd sends no request
     * and show returns early.
     */
    public final String unitId = AdUnitConfig.getNativeUnitId();
    public final NativeTrackBundle targetBundle = new NativeTrackBundle(unitId);
    public ATNative atNative;
    public NativeAd nativeAd;
    public GameNativeAdView adContainer;
    /**
     * Created once in the constructor and reused by every show; close calls destory on it, and
     * later shows keep using the same instance.
     */
    public ATNativeAdView adView;
    /**
     * Pixel size set by requestAd; it is passed to TopOn as local extras and used as adView's
     * layout size in show, and both values are 0 until the first request.
     */
    public int adWidth;
    public int adHeight;

    public NativeAdManager() {
        if (TextUtils.isEmpty(unitId) || unitId.trim().length() == 0) {
            AdLogger.debug("GAD_Native", "Native ad unit is empty by TopOn.");
            return;
        }
        atNative = new ATNative(CoreUtil.getContext(), unitId, new NativeLoadListener(this));
        if (adView == null) {
            adView = new ATNativeAdView(CoreUtil.getContext());
        }
    }

    public final void requestAd() {
        loading = true;
        AdLogger.debug("GAD_Process", "d2".concat(" loading is true"));
        String channel = ChannelHelper.getChannel(null);
        Context context = GameAdHolder.instance.application;
        new AdLoader.Builder(context, unitId);
        if (atNative != null) {
            // 10dp margin on each side of the ad
            int margin = (int) ((context.getResources().getDisplayMetrics().density * 10.0f) + 0.5f);
            int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
            int totalMargin = margin * 2;
            // At density 3.0 on a 1080 px wide screen the margin is 30 px, so adWidth is 1080 - 60
            // = 1020 and adHeight is 1020 - 60 = 960.
            adWidth = widthPixels - totalMargin;
            // Height is a 340dp block minus the same two margins and does not depend on screen
            // height.
            adHeight = ((int) ((context.getResources().getDisplayMetrics().density * 340.0f) + 0.5f)) - totalMargin;
            HashMap<String, Object> nativeExtInfo = new HashMap<>();
            nativeExtInfo.put("key_width", adWidth);
            nativeExtInfo.put("key_height", adHeight);
            // The size extras are set again before every request, so a change in screen width
            // since the last request is picked up.
            atNative.setLocalExtra(nativeExtInfo);
            AdLogger.debug("GAD_Native", "Call load native ad by TopOn. The native ad unit id = " + unitId);
            atNative.makeAdRequest();
        }
    }

    @Override
    public final void close() {
        AdLogger.debug("GAD_Native", "Call to close native ad by TopOn.");
        if (this.nativeAd != null) {
            // The shown ad is released and the container emptied before requestAd runs, so every
            // close is followed by a new request whenever atNative exists.
            this.nativeAd.destory();
        }
        if (this.adView != null) {
            if (this.adContainer != null) {
                this.adContainer.removeAllViews();
            }
            this.adView.destory();
        }
        requestAd();
    }

    @Override
    public final void reload() {
        requestAd();
    }

    @Override
    public final void load(GameAdLoadListener gameAdLoadListener) {
        AdLogger.debug("GAD_Native", "Try to load native ad by top on.");
        // The stored listener is replaced before any check, so even a call that is turned away
        // below replaces the one stored earlier.
        loadListener = gameAdLoadListener;
        // A blank unit id is reported to the caller at once with code -1, whereas the constructor
        // only logged it.
        if (unitId == null || unitId.trim().length() == 0) {
            AdLogger.error("GAD_Native", "TopOn native ad unit id is not set!");
            gameAdLoadListener.onAdFailedToLoad(-1, "TopOn Native AD Unit Id is not Set!");
        } else if (loading || loadState != 0) {
            AdLogger.debug("GAD_Native", "Native ad is working by TopOn.");
        } else {
            requestAd();
        }
    }

    @Override
    public final void show(GameNativeAdView view, GameNativeAdViewBinder binder, GameAdShowListener listener) {
        AdLogger.debug("GAD_Native", "Show when loaded by TopOn.");
        // Without ATNative the show listener is neither stored nor notified.
        if (atNative == null) {
            AdLogger.error("GAD_Native", "Show fail due to ad unit is not set by TopOn.");
            return;
        }
        // The show-called event is recorded before it is known whether an ad is available.
        GameAnalytics.tracker(this.targetBundle.showCalled().params);
        showListener = listener;
        this.adContainer = view;
        // When getNativeAd returns null, the method ends after storing the listener and container,
        // without any callback.
        NativeAd nativeAd = atNative.getNativeAd();
        if (nativeAd != null) {
            if (this.adView != null) {
                this.adView.removeAllViews();
                // adView is added only when it is not in this container yet, so repeated shows
                // reuse it without adding it twice; a show in another container moves it there.
                if (this.adView.getParent() != view) {
                    if (this.adView.getParent() != null) {
                        ((ViewGroup) this.adView.getParent()).removeView(this.adView);
                    }
                    view.addView(this.adView, new FrameLayout.LayoutParams(adWidth, adHeight));
                }
            }
            // The previously shown ad is destroyed before the new one takes its place, so only one
            // NativeAd is held at a time.
            if (this.nativeAd != null) {
                this.nativeAd.destory();
            }
            this.nativeAd = nativeAd;
            // The event and dislike listeners are attached to each ad, so every shown ad reports
            // to the listener passed with this show call.
            nativeAd.setNativeEventListener(new NativeEventListener(this, listener));
            nativeAd.setDislikeCallbackListener(new DislikeListener());
            // The media area uses a 1024:600 aspect, so an adWidth of 1024 gives 600 px. A zero or
            // negative result falls back to WRAP_CONTENT.
            int mediaHeight = (adWidth * 600) / 1024;
            if (mediaHeight <= 0) {
                mediaHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            ATNativePrepareInfo prepareInfo = null;
            // For express ads no binder views are filled: the SDK renders into adView with no
            // content view, and prepare receives a null prepare info.
            if (nativeAd.isNativeExpress()) {
                nativeAd.renderAdContainer(this.adView, null);
            } else {
                prepareInfo = new ATNativePrepareInfo();
                // The binder's view, or its layout inflated without a parent; renderAdContainer later places it inside adView.
                View content = binder.view != null ? binder.view : LayoutInflater.from(view.getContext()).inflate(binder.layoutId, null);
                ATNativeMaterial material = nativeAd.getAdMaterial();
                // The title, description, call-to-action, sponsored and media ids must all resolve
                // in the content view, because those views are used unconditionally. The icon and
                // AdChoices views are touched only when their URL is non-empty.
                TextView titleView = content.findViewById(binder.titleId);
                TextView descView = content.findViewById(binder.descriptionId);
                TextView ctaView = content.findViewById(binder.callToActionId);
                TextView adFromView = content.findViewById(binder.sponsoredId);
                ImageView iconView = content.findViewById(binder.iconId);
                FrameLayout mediaFrame = content.findViewById(binder.mediaId);
                ImageView adChoicesView = content.findViewById(binder.adChoicesId);
                ArrayList<View> clickViews = new ArrayList<>();
                String title = material.getTitle();
                String descriptionText = material.getDescriptionText();
                material.getAdIconView();
                String iconImageUrl = material.getIconImageUrl();
                String callToActionText = material.getCallToActionText();
                View adMediaView = material.getAdMediaView(mediaFrame);
                String adChoiceIconUrl = material.getAdChoiceIconUrl();
                String adFrom = material.getAdFrom();
                material.getAdLogoView();
                titleView.setText(title);
                prepareInfo.setTitleView(titleView);
                // clickViews collects the views registered as clickable at the end: title,
                // description, call-to-action and whichever media view is added.
                clickViews.add(titleView);
                descView.setText(descriptionText);
                prepareInfo.setDescView(descView);
                clickViews.add(descView);
                if (!TextUtils.isEmpty(callToActionText)) {
                    ctaView.setText(callToActionText);
                    ctaView.setVisibility(View.VISIBLE); // a binder's view may have hidden it for the last ad
                } else {
                    // An empty call-to-action is hidden but is still registered as the CTA view
                    // and as clickable.
                    ctaView.setVisibility(View.GONE);
                }
                prepareInfo.setCtaView(ctaView);
                clickViews.add(ctaView);
                if (!TextUtils.isEmpty(iconImageUrl)) {
                    // Glide is given the application context, so the icon request is bound to the
                    // application's lifecycle rather than an activity's.
                    Glide.with(content.getContext().getApplicationContext()).load(iconImageUrl).into(iconView);
                }
                mediaFrame.removeAllViews(); // a binder's view keeps the media of the last show
                // Media is chosen in this order: the SDK media view, then a VideoView when there
                // is a video URL, then an ATNativeImageView loading the main image URL.
                if (adMediaView != null) {
                    // A view can have only one parent, so a media view still attached elsewhere is
                    // detached first.
                    if (adMediaView.getParent() != null) {
                        ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                    }
                    FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                    mediaParams.gravity = Gravity.CENTER;
                    adMediaView.setLayoutParams(mediaParams);
                    mediaFrame.addView(adMediaView, mediaParams);
                    clickViews.add(adMediaView);
                } else if (!TextUtils.isEmpty(material.getVideoUrl())) {
                    Context context = content.getContext();
                    String videoUrl = material.getVideoUrl();
                    VideoView videoView = new VideoView(context);
                    videoView.setVideoURI(Uri.parse(videoUrl));
                    videoView.setOnPreparedListener(new VideoPreparedListener());
                    videoView.start();
                    FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                    videoParams.gravity = Gravity.CENTER;
                    videoView.setLayoutParams(videoParams);
                    mediaFrame.addView(videoView, videoParams);
                    clickViews.add(videoView);
                } else {
                    ATNativeImageView mainImageView = new ATNativeImageView(content.getContext());
                    mainImageView.setImage(material.getMainImageUrl());
                    FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mediaHeight);
                    mainImageView.setLayoutParams(imageParams);
                    mediaFrame.addView(mainImageView, imageParams);
                    // Only this image fallback is registered as the main image view; the SDK media
                    // view and the video view are added only as click views.
                    prepareInfo.setMainImageView(mainImageView);
                    clickViews.add(mainImageView);
                }
                if (!TextUtils.isEmpty(adFrom)) {
                    adFromView.setText(adFrom);
                    adFromView.setVisibility(View.VISIBLE);
                } else {
                    adFromView.setVisibility(View.GONE);
                }
                // The sponsored view is registered even when it is hidden because adFrom is empty.
                prepareInfo.setAdFromView(adFromView);
                if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                    Glide.with(content.getContext().getApplicationContext()).load(adChoiceIconUrl).into(adChoicesView);
                    // The AdChoices view is registered as the logo view only when its icon URL is
                    // non-empty; otherwise the SDK receives no logo view.
                    prepareInfo.setAdLogoView(adChoicesView);
                }
                // The AdChoices area is 40dp by 10dp, placed at the bottom right. At density 2.75
                // that is 110 by 28 px.
                FrameLayout.LayoutParams choiceParams = new FrameLayout.LayoutParams((int) ((content.getContext().getResources().getDisplayMetrics().density * 40.0f) + 0.5f), (int) ((content.getContext().getResources().getDisplayMetrics().density * 10.0f) + 0.5f));
                choiceParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                prepareInfo.setChoiceViewLayoutParams(choiceParams);
                prepareInfo.setClickViewList(clickViews);
                // content is both the parent view in prepareInfo and the view rendered into
                // adView, so the registered views belong to the rendered tree.
                prepareInfo.setParentView(content);
                nativeAd.renderAdContainer(this.adView, content);
            }
            // prepare runs after rendering in both branches, binding the ad to adView with the
            // filled info, or with null for express ads.
            nativeAd.prepare(this.adView, prepareInfo);
        }
    }
}
