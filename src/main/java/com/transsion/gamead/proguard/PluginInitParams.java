package com.transsion.gamead.proguard;

/**
 * Action bundle reporting the gamead plugin init, with a fixed plugin version string.
 */
public final class PluginInitParams extends ActionBundle {

    public PluginInitParams() {
        super();

        bundle.putString("target", "gamead");
        bundle.putString("action", "pluginInit");
        bundle.putString("pluginVersion", "1.1.0.0");
    }
}
