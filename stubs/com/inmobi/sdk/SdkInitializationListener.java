package com.inmobi.sdk;

/** Stand-in for InMobi's init listener (not served): a null error is success. */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
