package com.tornetra.common.interfacz;

/**
 * A bid a network answered: its payload for the load, win/loss notices and its expiry.
 */
public interface IBidWithNotify {
    String getPayload();

    void notifyWin();

    void notifyLoss();

    boolean isExpired();
}
