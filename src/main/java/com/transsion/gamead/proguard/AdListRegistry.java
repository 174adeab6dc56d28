/*
 * Holds the one shared AdListHolder, created when this class is first loaded.
 */
package com.transsion.gamead.proguard;

public abstract class AdListRegistry {
    public static final AdListHolder adList = new AdListHolder();
}
