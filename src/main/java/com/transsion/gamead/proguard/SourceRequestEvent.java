package com.transsion.gamead.proguard;

import android.text.TextUtils;

public final class SourceRequestEvent extends ActionBundle {
    public SourceRequestEvent() {
        this.params.putString("target", "gamead");
        this.params.putInt("version_type", 1);
    }

    public final SourceRequestEvent setResult(String str, String str2) {
        // Returns this for chaining. Source is omitted when null or empty.
        this.params.putString("action", "source_request");
        this.params.putString("result", str);
        if (!TextUtils.isEmpty(str2)) {
            this.params.putString("source", str2);
        }
        return this;
    }
}
