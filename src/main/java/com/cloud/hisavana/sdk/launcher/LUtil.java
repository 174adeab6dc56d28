/*
 * Wires native ad views to their callbacks. handleClick picks a url, starts an ACTION_VIEW
 * activity from the core context and then notifies the AdListener whether the url opened or not.
 * registerViewForInteraction runs a visibility check at once and after every layout change, and
 * reports the show to both listeners exactly once per registration.
 */
package com.cloud.hisavana.sdk.launcher;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.cloud.hisavana.sdk.Logger;
import com.cloud.hisavana.sdk.api.listener.AdListener;
import com.cloud.hisavana.sdk.api.listener.AdShowListener;
import com.cloud.hisavana.sdk.common.bean.TaNativeInfo;
import com.transsion.core.CoreUtil;

/**
 * Clicks and shows of native ad views: a click opens the ad's deep link (re-engage ads) or click
 * url and is reported to the ad's listener; a registered view reports one show when it is first
 * laid out on screen.
 */
public final class LUtil {
    private static final String TAG = "LUtil";

    private LUtil() {
    }

    public static void handleClick(TaNativeInfo info) {
        if (info == null || info.getAdItem() == null) {
            return;
        }
        String deepLink = info.getAdItem().getDeepLinkUrl();
        // Example: pullNewestLive 3 with a deep link opens the deep link. pullNewestLive 3 without
        // a deep link, or any other value, opens the click url.
        String url = info.getPullNewestLive() == 3 && !TextUtils.isEmpty(deepLink) ? deepLink : info.getAdItem().getClickUrl();
        if (!TextUtils.isEmpty(url)) {
            try {
                // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the activity. When no
                // app handles the url, the exception is caught and only logged.
                CoreUtil.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e) {
                Logger.getInstance().w(TAG, "cannot open " + url + ": " + e);
            }
        }
        // The click is reported even when there was no url or the activity failed to open.
        AdListener listener = info.getAdListener();
        if (listener != null) {
            listener.onNativeAdClick(info);
        }
    }

    public static void registerViewForInteraction(final TaNativeInfo info, final View view, final AdShowListener showListener) {
        if (info == null || view == null) {
            return;
        }
        // A one-element array lets the anonymous Runnable flip a flag while the captured reference
        // stays effectively final. It limits each registration to one show report.
        final boolean[] shown = {false};
        Runnable check = new Runnable() {
            @Override
            public void run() {
                // A view that is hidden or not yet measured (width 0) is skipped for now and
                // checked again after the next layout.
                if (shown[0] || !view.isShown() || view.getWidth() <= 0) {
                    return;
                }
                shown[0] = true;
                AdListener listener = info.getAdListener();
                if (listener != null) {
                    listener.onNativeAdShow(info);
                }
                if (showListener != null) {
                    showListener.onAdShow(info);
                }
            }
        };
        // Each layout change posts the check, so a view that becomes visible later still reports
        // its show. The listener stays attached afterwards, and the flag makes later checks return
        // at once.
        view.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> v.post(check));
        // This first post covers a view that is already laid out and may see no further layout
        // change.
        view.post(check);
    }
}
