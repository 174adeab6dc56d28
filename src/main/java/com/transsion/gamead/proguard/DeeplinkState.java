package com.transsion.gamead.proguard;

import android.os.Bundle;

/**
 * Deeplink bookkeeping: status becomes 10 when init has run; a deeplink that arrives before that is
 * held in pendingLink with pendingStatus 20 and reported by init.
 */
public final class DeeplinkState {
    public static volatile int status;
    public static volatile int pendingStatus;
    public static volatile Bundle pendingLink;

    private DeeplinkState() {
    }
}
