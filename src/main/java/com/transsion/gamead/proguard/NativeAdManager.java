package com.transsion.gamead.proguard;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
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

/**
 * TopOn native ad. It loads through ATNative and renders into one reusable ATNativeAdView placed
 * inside the caller's GameNativeAdView.
 */
public final class NativeAdManager extends BaseNativeAd implements NativeAdLoader {

    public final String unitId = AdUnitConfig.getNativeUnitId();
    public final NativeTrackBundle targetBundle = new NativeTrackBundle(unitId);
    public ATNative atNative;
    public NativeAd nativeAd;
    public GameNativeAdView adContainer;
    public ATNativeAdView adView;
    public int adWidth;
    public int adHeight;

    /**
     * With an empty or blank unit id, atNative and adView stay null. Load then reports a failure
     * and show returns early.
     */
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
        // Set before the request so that load skips repeat calls while this one is in progress.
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
            // Example: density 2.75 with a width of 1080 px gives a margin of 28 px (27.5 + 0.5,
            // truncated). That makes adWidth 1080 - 56 = 1024 and adHeight 935 - 56 = 879.
            adWidth = widthPixels - totalMargin;
            adHeight = ((int) ((context.getResources().getDisplayMetrics().density * 340.0f) + 0.5f)) - totalMargin;
            HashMap<String, Object> nativeExtInfo = new HashMap<>();
            nativeExtInfo.put("key_width", adWidth);
            nativeExtInfo.put("key_height", adHeight);
            // Set before makeAdRequest. The same adWidth and adHeight also size adView when it is
            // added in show.
            atNative.setLocalExtra(nativeExtInfo);
            AdLogger.debug("GAD_Native", "Call load native ad by TopOn. The native ad unit id = " + unitId);
            atNative.makeAdRequest();
        }
    }

    /**
     * Destroys the current ad and view, then immediately requests a replacement.
     */
    @Override
    public final void close() {
        AdLogger.debug("GAD_Native", "Call to close native ad by TopOn.");
        NativeAd nativeAd = this.nativeAd;
        if (nativeAd != null) {
            nativeAd.destory();
        }
        if (this.adView != null) {
            GameNativeAdView gameNativeAdView = this.adContainer;
            if (gameNativeAdView != null) {
                // The container's children are removed before the view is destroyed.
                gameNativeAdView.removeAllViews();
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
        loadListener = gameAdLoadListener;
        String str = this.unitId;
        if (str == null || str.trim().length() == 0) {
            AdLogger.error("GAD_Native", "TopOn native ad unit id is not set!");
            gameAdLoadListener.onAdFailedToLoad(-1, "TopOn Native AD Unit Id is not Set!");
        } else if (loading || loadState != 0) {
            AdLogger.debug("GAD_Native", "Native ad is working by TopOn.");
        } else {
            requestAd();
        }
    }

    @Override
    public final void show(GameNativeAdView gameNativeAdView, GameNativeAdViewBinder gameNativeAdViewBinder, GameAdShowListener gameAdShowListener) {
        AdLogger.debug("GAD_Native", "Show when loaded by TopOn.");
        if (atNative == null) {
            AdLogger.error("GAD_Native", "Show fail due to ad unit is not set by TopOn.");
            return;
        }
        GameAnalytics.tracker(this.targetBundle.showCalled().params);
        showListener = gameAdShowListener;
        this.adContainer = gameNativeAdView;
        ATNative aTNative = atNative;
        NativeAd nativeAd = aTNative.getNativeAd();
        if (nativeAd != null) {
            ATNativeAdView aTNativeAdView = this.adView;
            if (aTNativeAdView != null) {
                aTNativeAdView.removeAllViews();
                // adView is added only when it is not in this container yet, so repeated shows
                // reuse it without adding it twice; a show in another container moves it there.
                if (this.adView.getParent() != gameNativeAdView) {
                    if (this.adView.getParent() != null) {
                        ((ViewGroup) this.adView.getParent()).removeView(this.adView);
                    }
                    gameNativeAdView.addView(this.adView, new FrameLayout.LayoutParams(adWidth, adHeight));
                }
            }
            // The previously shown ad is destroyed before the new one takes its place.
            NativeAd nativeAd2 = this.nativeAd;
            if (nativeAd2 != null) {
                nativeAd2.destory();
            }
            this.nativeAd = nativeAd;
            nativeAd.setNativeEventListener(new NativeEventListener(this, gameAdShowListener));
            nativeAd.setDislikeCallbackListener(new DislikeListener());
            // The media area uses a 1024:600 aspect, so an adWidth of 1024 gives 600 px. A zero or
            // negative result falls back to -2, which is WRAP_CONTENT.
            int mediaHeight = (adWidth * 600) / 1024;
            if (mediaHeight <= 0) {
                mediaHeight = -2;
            }
            ATNativePrepareInfo aTNativePrepareInfo = null;
            // Express ads render into adView by themselves, and their prepare info stays null.
            // Only self-rendered ads use the binder layout.
            if (nativeAd.isNativeExpress()) {
                nativeAd.renderAdContainer(this.adView, null);
            } else {
                aTNativePrepareInfo = new ATNativePrepareInfo();
                // The binder's view, or its layout inflated without a parent; renderAdContainer later places it inside adView.
                View inflate = gameNativeAdViewBinder.view != null ? gameNativeAdViewBinder.view : LayoutInflater.from(gameNativeAdView.getContext()).inflate(gameNativeAdViewBinder.layoutId, (ViewGroup) null);
                ATNativeMaterial aTNativeMaterial = nativeAd.getAdMaterial();
                TextView textView = (TextView) inflate.findViewById(gameNativeAdViewBinder.titleId);
                TextView textView2 = (TextView) inflate.findViewById(gameNativeAdViewBinder.descriptionId);
                TextView textView3 = (TextView) inflate.findViewById(gameNativeAdViewBinder.callToActionId);
                TextView textView4 = (TextView) inflate.findViewById(gameNativeAdViewBinder.sponsoredId);
                ImageView imageView = (ImageView) inflate.findViewById(gameNativeAdViewBinder.iconId);
                FrameLayout frameLayout = (FrameLayout) inflate.findViewById(gameNativeAdViewBinder.mediaId);
                ImageView imageView2 = (ImageView) inflate.findViewById(gameNativeAdViewBinder.adChoicesId);
                // Every view added to this list is registered as clickable through
                // setClickViewList.
                ArrayList<View> arrayList = new ArrayList<>();
                String title = aTNativeMaterial.getTitle();
                String descriptionText = aTNativeMaterial.getDescriptionText();
                aTNativeMaterial.getAdIconView();
                String iconImageUrl = aTNativeMaterial.getIconImageUrl();
                String callToActionText = aTNativeMaterial.getCallToActionText();
                View adMediaView = aTNativeMaterial.getAdMediaView(frameLayout);
                String adChoiceIconUrl = aTNativeMaterial.getAdChoiceIconUrl();
                String adFrom = aTNativeMaterial.getAdFrom();
                aTNativeMaterial.getAdLogoView();
                textView.setText(title);
                aTNativePrepareInfo.setTitleView(textView);
                arrayList.add(textView);
                textView2.setText(descriptionText);
                aTNativePrepareInfo.setDescView(textView2);
                arrayList.add(textView2);
                if (!TextUtils.isEmpty(callToActionText)) {
                    textView3.setText(callToActionText);
                    textView3.setVisibility(0); // a binder's view may have hidden it for the last ad
                } else {
                    // 8 is View.GONE. An empty call-to-action is hidden but is still registered as
                    // the CTA view and as clickable.
                    textView3.setVisibility(8);
                }
                aTNativePrepareInfo.setCtaView(textView3);
                arrayList.add(textView3);
                if (!TextUtils.isEmpty(iconImageUrl)) {
                    Glide.with(inflate.getContext().getApplicationContext()).load(iconImageUrl).into(imageView);
                }
                frameLayout.removeAllViews(); // a binder's view keeps the media of the last show
                // Media source priority: the SDK's media view first, then a video URL played in a
                // VideoView, then the main image.
                if (adMediaView != null) {
                    // A view can have only one parent, so the media view is detached before it is
                    // added to the media frame.
                    if (adMediaView.getParent() != null) {
                        ((ViewGroup) adMediaView.getParent()).removeView(adMediaView);
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, mediaHeight);
                    // 17 is Gravity.CENTER.
                    layoutParams.gravity = 17;
                    adMediaView.setLayoutParams(layoutParams);
                    frameLayout.addView(adMediaView, layoutParams);
                    arrayList.add(adMediaView);
                } else if (!TextUtils.isEmpty(aTNativeMaterial.getVideoUrl())) {
                    Context context = inflate.getContext();
                    String videoUrl = aTNativeMaterial.getVideoUrl();
                    VideoView videoView = new VideoView(context);
                    videoView.setVideoURI(Uri.parse(videoUrl));
                    videoView.setOnPreparedListener(new VideoPreparedListener());
                    videoView.start();
                    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, mediaHeight);
                    layoutParams2.gravity = 17;
                    videoView.setLayoutParams(layoutParams2);
                    frameLayout.addView(videoView, layoutParams2);
                    arrayList.add(videoView);
                } else {
                    ATNativeImageView aTNativeImageView = new ATNativeImageView(inflate.getContext());
                    aTNativeImageView.setImage(aTNativeMaterial.getMainImageUrl());
                    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-1, mediaHeight);
                    aTNativeImageView.setLayoutParams(layoutParams3);
                    frameLayout.addView(aTNativeImageView, layoutParams3);
                    aTNativePrepareInfo.setMainImageView(aTNativeImageView);
                    arrayList.add(aTNativeImageView);
                }
                if (!TextUtils.isEmpty(adFrom)) {
                    textView4.setText(adFrom);
                    textView4.setVisibility(0);
                } else {
                    textView4.setVisibility(8);
                }
                aTNativePrepareInfo.setAdFromView(textView4);
                if (!TextUtils.isEmpty(adChoiceIconUrl)) {
                    Glide.with(inflate.getContext().getApplicationContext()).load(adChoiceIconUrl).into(imageView2);
                    // The ad choice icon becomes the logo view only when a URL is present.
                    aTNativePrepareInfo.setAdLogoView(imageView2);
                }
                // The AdChoices area is 40dp by 10dp, placed with gravity 85 (bottom right). At
                // density 2.75 that is 110 by 28 px.
                FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams((int) ((inflate.getContext().getResources().getDisplayMetrics().density * 40.0f) + 0.5f), (int) ((inflate.getContext().getResources().getDisplayMetrics().density * 10.0f) + 0.5f));
                layoutParams4.gravity = 85;
                aTNativePrepareInfo.setChoiceViewLayoutParams(layoutParams4);
                aTNativePrepareInfo.setClickViewList(arrayList);
                aTNativePrepareInfo.setParentView(inflate);
                nativeAd.renderAdContainer(this.adView, inflate);
            }
            // Runs for both kinds of ad; express ads pass null prepare info.
            nativeAd.prepare(this.adView, aTNativePrepareInfo);
        }
    }
}
