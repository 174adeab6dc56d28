package com.transsion.gamead;

/**
 * Holds the one GameAdManager of the process: the SDK's settings, unit ids and init state.
 */
public final class GameAdHolder {
    public static final GameAdManager instance = new GameAdManager();

    private GameAdHolder() {
    }
}
