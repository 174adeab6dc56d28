package com.transsion.gamead.proguard;

import android.text.TextUtils;

public final class SourceRequestEvent extends ActionBundle {
    public SourceRequestEvent() {
        this.bundle.putString("target", "gamead");
        this.bundle.putInt("version_type", 1);
    }

    public final SourceRequestEvent setResult(String str, String str2) {
        // Returns this for chaining. Source is omitted when null or empty.
        this.bundle.putString("action", "source_request");
        this.bundle.putString("result", str);
        if (!TextUtils.isEmpty(str2)) {
            this.bundle.putString("source", str2);
        }
        return this;
    }
}
