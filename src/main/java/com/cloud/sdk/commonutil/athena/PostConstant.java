package com.cloud.sdk.commonutil.athena;

import com.transsion.core.CoreUtil;

/**
 * Device values reported with ad events.
 */
public final class PostConstant {
    private PostConstant() {
    }

    /** Screen width in pixels. */
    public static int getScreenWidth() {
        return CoreUtil.getContext().getResources().getDisplayMetrics().widthPixels;
    }
}
