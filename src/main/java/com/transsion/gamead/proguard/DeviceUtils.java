/*
 * Treats a device as low end when the runtime reports two or fewer available processors.
 */
package com.transsion.gamead.proguard;

public abstract class DeviceUtils {
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().availableProcessors() <= 2;
    }
}
