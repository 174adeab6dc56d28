package com.transsion.gamecore.track;

/** Tracker of the mcc lookup in DeviceParams.mcc: its start and its result. */
public interface TrackerMcc {
    void mccStart();

    void mccResult(boolean success, String mcc);
}
