package com.transsion.gamecore.track;

/** Tracker of the app's distribution channel (see ChannelHelper). */
public interface TrackerChannel {
    void onChannel(String channel);
}
