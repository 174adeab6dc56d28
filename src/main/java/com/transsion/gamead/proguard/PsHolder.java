/*
 * Holds one PsAdProvider, created when this class is first loaded and shared by all callers.
 */
package com.transsion.gamead.proguard;

import com.transsion.gamead.impl.ps.PsAdProvider;

public abstract class PsHolder {
    public static final PsAdProvider instance = new PsAdProvider();
}
