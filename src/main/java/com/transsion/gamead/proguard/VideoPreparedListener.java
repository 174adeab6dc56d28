/*
 * MediaPlayer prepared listener that does nothing when a player is prepared.
 */
package com.transsion.gamead.proguard;

import android.media.MediaPlayer;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
    }
}
