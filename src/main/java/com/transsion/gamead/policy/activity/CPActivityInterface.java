package com.transsion.gamead.policy.activity;

/** Records the end of a policy activity and takes the listener told of activity starts. */
public interface CPActivityInterface {
    void endActivity(String name, int id);

    void listenerActivityStart(StartActivityInterface listener);
}
