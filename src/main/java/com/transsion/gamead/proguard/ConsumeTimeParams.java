/*
 * Analytics bundle for a "consumeTime" event with source "ps". It carries the caller's action, an
 * int result and a long time on top of the common ActionBundle fields.
 */
package com.transsion.gamead.proguard;

public final class ConsumeTimeParams extends ActionBundle {
    public ConsumeTimeParams(int value, long time, String action) {
        params.putString("target", "consumeTime");
        params.putString("action", action);
        params.putInt("result", value);
        params.putLong("time", time);
        params.putString("source", "ps");
    }
}
