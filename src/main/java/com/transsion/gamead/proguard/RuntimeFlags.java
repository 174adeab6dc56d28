/*
 * Holds one shared mutable flag; enabled starts true and any caller may change it.
 */
package com.transsion.gamead.proguard;

public final class RuntimeFlags {
    public static final RuntimeFlags INSTANCE = new RuntimeFlags();

    public boolean enabled = true;
}
