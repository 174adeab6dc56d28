/*
 * Lazily created singleton. It records the end of an activity by storing 3 in encrypted
 * preferences under a key built from the name and id. It also keeps the first start listener it is
 * given.
 */
package com.transsion.gamead.policy.activity;

import android.text.TextUtils;

import com.transsion.gamecore.util.EncryptSP;

public final class CPActivityManager implements CPActivityInterface {
    /**
     * Volatile together with the double-checked lock in getInstance, so every thread sees a fully
     * built instance.
     */
    public static volatile CPActivityManager instance;
    public StartActivityInterface startListener;

    public static CPActivityManager getInstance() {
        if (instance == null) {
            synchronized (CPActivityManager.class) {
                if (instance == null) {
                    instance = new CPActivityManager();
                }
            }
        }
        return instance;
    }

    @Override
    public final void endActivity(String name, int id) {
        EncryptSP.putInt(buildKey(id, name), 3);
    }

    @Override
    public final void listenerActivityStart(StartActivityInterface listener) {
        // A listener is only taken while none is set; later registrations are ignored.
        if (this.startListener == null) {
            this.startListener = listener;
        }
    }

    public static String buildKey(int id, String name) {
        // Example: name "level" and id 2 give "level._.2"; a null or empty name gives "".
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        return name + "._." + id;
    }
}
