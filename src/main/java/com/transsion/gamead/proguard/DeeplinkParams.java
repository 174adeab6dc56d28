/*
 * Analytics bundle for a "deeplink" event. The caller's bundle, if any, is merged last, so it
 * overwrites any key it shares with the fields set here.
 */
package com.transsion.gamead.proguard;

import android.os.Bundle;

public final class DeeplinkParams extends ActionBundle {

    public DeeplinkParams(Bundle bundle) {
        params.putString("target", "gamead");
        params.putInt("version_type", 1);
        params.putString("action", "deeplink");
        if (bundle != null) {
            params.putAll(bundle);
        }
    }
}
