package com.transsion.gamead.proguard;

/** A reward ad of one ad source, as the reward commands drive it (through impl.RewardAdImpl). */
public interface RewardAdApi {
    boolean isLoaded();
}
