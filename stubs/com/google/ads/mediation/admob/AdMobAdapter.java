/* Stand-in for Google Mobile Ads (not served by any registry): called members only. The AdMob adapter class whose network extras carry the collapsible-banner request. */
package com.google.ads.mediation.admob;

public class AdMobAdapter {
}
