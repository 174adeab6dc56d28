/* Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only. How a splash ad was dismissed. */
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
