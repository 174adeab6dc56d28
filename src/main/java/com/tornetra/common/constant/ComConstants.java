package com.tornetra.common.constant;

/**
 * Mediation-wide constants and switches.
 */
public class ComConstants {
    /** When set, the adapter factories build the automated-test mock adapters where present. */
    public static boolean AUTOMATIC_TEST_STATUS = false;
    /** How long a bid price stays valid, in ms. */
    public static long BID_PRICE_CACHE_TIME = 30 * 60 * 1000L;
}
