/* Stand-in for InMobi's preload manager (not served): preload fetches the ad and its bid, load makes the fetched ad ready. */
package com.inmobi.ads;

public interface PreloadManager {
    void preload();

    void load();
}
