package com.transsion.gamecore.bean;

/** What DataParse gives for a request: the formatted (encrypted) request body. */
public class GcmEncryptResult {
    public final RequestFormat requestFormat;

    public GcmEncryptResult(RequestFormat requestFormat) {
        this.requestFormat = requestFormat;
    }
}
