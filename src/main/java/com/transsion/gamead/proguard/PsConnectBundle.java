/*
 * Action bundle that records a psConnect action for gamead, with version type 1 and the given
 * state code.
 */
package com.transsion.gamead.proguard;

public final class PsConnectBundle extends ActionBundle {

    public PsConnectBundle(int stateCode) {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
        this.params.putString("action", "psConnect");
        this.params.putInt("state", stateCode);
    }
}
