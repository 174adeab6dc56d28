/*
 * Whether a failed ad load is retried; on unless AdInitializer.Builder.autoRetry turns it off.
 */
package com.transsion.gamead.proguard;

public final class AutoRetry {
    public static final AutoRetry INSTANCE = new AutoRetry();

    public boolean enabled = true;
}
