package com.transsion.gamead.proguard;

public abstract class SupportInit {
    /**
     * Process-wide static flag, false until UtSupport starts init; reported as callBySupport.
     */
    public static boolean called;
}
