package com.tornetra.common.bean;

/**
 * The mediation's start settings handed to each network summary's init.
 */
public class AdSourceConfig {
    public boolean isDebug;
    public boolean testDevice;

    public AdSourceConfig(boolean isDebug, boolean testDevice) {
        this.isDebug = isDebug;
        this.testDevice = testDevice;
    }
}
