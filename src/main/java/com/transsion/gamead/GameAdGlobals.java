/*
 * Holds the single NetworkStateChecker that GameAdManager.init checks at startup.
 */
package com.transsion.gamead;

public abstract class GameAdGlobals {
    public static final NetworkStateChecker networkChecker = new NetworkStateChecker();
}
