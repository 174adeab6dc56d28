/* Stand-in for Google Mobile Ads (not served by any registry): called members only. The video of a native ad. */
package com.google.android.gms.ads;

public class VideoController {
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
