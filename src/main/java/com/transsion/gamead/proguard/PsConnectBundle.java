package com.transsion.gamead.proguard;

public final class PsConnectBundle extends ActionBundle {

    /**
     * Action bundle recording a psConnect action with the given state code, under target gamead.
     */
    public PsConnectBundle(int stateCode) {
        this.bundle.putString("target", "gamead");
        this.bundle.putInt("version_type", 1);
        this.bundle.putString("action", "psConnect");
        this.bundle.putInt("state", stateCode);
    }
}
