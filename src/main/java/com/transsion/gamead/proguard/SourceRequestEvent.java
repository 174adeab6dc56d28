/*
 * Builds a source_request event. setResult returns this for chaining and adds source only when it
 * is non-empty, so a null or "" source leaves the key out. The action is set in setResult, so a
 * bundle that never had setResult called has none.
 */
package com.transsion.gamead.proguard;

import android.text.TextUtils;

public final class SourceRequestEvent extends ActionBundle {
    public SourceRequestEvent() {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
    }

    public final SourceRequestEvent setResult(String result, String source) {
        this.params.putString("action", "source_request");
        this.params.putString("result", result);
        if (!TextUtils.isEmpty(source)) {
            this.params.putString("source", source);
        }
        return this;
    }
}
