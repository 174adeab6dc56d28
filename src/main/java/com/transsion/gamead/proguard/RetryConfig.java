package com.transsion.gamead.proguard;

public abstract class RetryConfig {
    /**
     * Process-wide static flag, false until something assigns it.
     */
    public static boolean enabled;
}
