/* Stand-in for Google Mobile Ads' InitializationStatus (not served): handed to the init listener. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
