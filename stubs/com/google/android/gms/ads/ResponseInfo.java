/* Stand-in for Google Mobile Ads (not served by any registry): called members only. The response an ad was served with: its id and the serving source. */
package com.google.android.gms.ads;

import java.util.UUID;

public class ResponseInfo {
    private final String responseId = UUID.randomUUID().toString();
    private final AdapterResponseInfo adapter = new AdapterResponseInfo("admob");

    public String getResponseId() {
        return responseId;
    }

    public AdapterResponseInfo getLoadedAdapterResponseInfo() {
        return adapter;
    }
}
