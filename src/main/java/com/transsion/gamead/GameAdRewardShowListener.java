package com.transsion.gamead;

/** Show events of a reward ad, plus the reward the user earned. */
public interface GameAdRewardShowListener extends GameAdShowListener {
    void onUserEarnedReward(GameRewardItem item);
}
