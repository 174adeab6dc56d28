/*
 * Builds the analytics bundle for the ad plugin's init action, with a fixed target, action and
 * plugin version.
 */
package com.transsion.gamead.proguard;

public final class PluginInitParams extends ActionBundle {

    public PluginInitParams() {
        super();

        params.putString("target", "gamead");
        params.putString("action", "pluginInit");
        params.putString("pluginVersion", "1.1.0.0");
    }
}
