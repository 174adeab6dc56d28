/* Stand-in for InMobi's init listener (not served): a null error is success. */
package com.inmobi.sdk;

public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
