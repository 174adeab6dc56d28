package com.transsion.gamead;

/**
 * The reward handed to onUserEarnedReward when the ad source gives none of its own: one unit of
 * type "default".
 */
final class DefaultRewardItem implements GameRewardItem {
    @Override
    public String getType() {
        return "default";
    }

    @Override
    public int getAmount() {
        return 1;
    }
}
