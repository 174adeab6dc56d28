package com.transsion.gamead;

/** One user ad request (load or show of an ad type), run on the main thread by AdRequestManager. */
public interface AdCommand {
    void run(AdRequestManager manager);
}
