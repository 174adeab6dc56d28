package com.transsion.gamecore.apihelper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.transsion.core.CoreUtil;
import com.transsion.gamecore.track.TrackerChannel;

/**
 * Finds the distribution channel of the host app (manifest meta-data "channel", else "") and
 * reports it to the channel tracker.
 */
public final class ChannelHelper {
    private static String channel;

    private ChannelHelper() {
    }

    public static String getChannel(TrackerChannel tracker) {
        if (channel == null) {
            channel = "";
            Context context = CoreUtil.getContext();
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("channel") != null) {
                    channel = String.valueOf(info.metaData.get("channel"));
                }
            } catch (Exception ignored) {
                // no meta-data: the empty channel is reported
            }
        }
        if (tracker != null) {
            tracker.onChannel(channel);
        }
        return channel;
    }
}
