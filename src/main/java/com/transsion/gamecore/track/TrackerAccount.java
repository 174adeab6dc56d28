package com.transsion.gamecore.track;

/** Tracker of the game account state. */
public interface TrackerAccount {
    void onAccount(String account);
}
