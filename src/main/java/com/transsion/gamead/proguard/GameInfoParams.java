/*
 * Analytics bundle for a "gameInfo" event. It carries the platform name and the
 * SupportInit.called flag as read at construction time.
 */
package com.transsion.gamead.proguard;

public final class GameInfoParams extends ActionBundle {

    public GameInfoParams(String platform) {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "gameInfo");
        params.putString("platform", platform);
        params.putBoolean("callBySupport", SupportInit.called);
    }
}
