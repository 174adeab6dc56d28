/*
 * Contract for a reward's type and amount, with a shared default instance.
 */
package com.transsion.gamead;

public interface GameRewardItem {
  String getType();

  int getAmount();

  GameRewardItem DEFAULT_REWARD = new DefaultRewardItem();
}
