/*
 * Whether a failed ad load is retried; on unless AdInitializer.Builder.autoRetry turns it off.
 */
package com.transsion.gamead.proguard;

public final class RuntimeFlags {
    public static final RuntimeFlags INSTANCE = new RuntimeFlags();

    public boolean retryEnabled = true;
}
