/* Stand-in for Unity Ads' banner size (not served). */
package com.unity3d.services.banners;

public class UnityBannerSize {
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
