/*
 * One static LiveData is shared by all callers. LiveData calls onActive when the first observer
 * becomes active and onInactive when the last one goes, so the receiver is registered only while
 * someone observes. isConnected gives both the first value and every later update.
 */
package com.transsion.gamecore.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

import com.transsion.core.CoreUtil;

/**
 * The device's connectivity as LiveData: TRUE when a network is connected. The value is read once
 * the first observer comes and then kept up to date by a connectivity receiver while observed.
 */
public final class NetStateSync {
    private static final NetStateLiveData liveData = new NetStateLiveData();

    private NetStateSync() {
    }

    public static LiveData<Boolean> getNetStateLiveData() {
        return liveData;
    }

    static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static final class NetStateLiveData extends LiveData<Boolean> {
        private final BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // setValue needs the main thread; a receiver registered without a Handler runs
                // onReceive there.
                setValue(isConnected(context));
            }
        };

        @Override
        protected void onActive() {
            Context context = CoreUtil.getContext();
            // The value is set before registering so a new observer gets the current state even if
            // no broadcast ever comes.
            setValue(isConnected(context));
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }

        @Override
        protected void onInactive() {
            CoreUtil.getContext().unregisterReceiver(receiver);
        }
    }
}
