package com.tornetra.common.bean;

/**
 * Whether the networks start their video ads muted.
 */
public class AdMuteStatus {
    public static boolean MUTE_ALL = false;
}
