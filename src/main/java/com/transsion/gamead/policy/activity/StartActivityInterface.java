package com.transsion.gamead.policy.activity;

/** Told when a policy activity starts. */
public interface StartActivityInterface {
    void onActivityStart(String name, int id);
}
