package com.transsion.gamead;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the init states sent by GameAdManager.sendInitState to the registered InitListener on
 * the looper it is bound to (the main looper).
 */
public final class InitStateHandler extends Handler {
    public InitStateHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        InitListener listener = GameAdManager.initListener;
        if (listener != null) {
            listener.onInitState(msg.getData().getInt("state"));
        }
    }
}
