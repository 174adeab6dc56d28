/* Stand-in for the AnyThink/TopOn SDK (not served by any registry): called members only. Which views of a self-rendered native ad show which asset and take clicks. */
package com.anythink.nativead.api;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class ATNativePrepareInfo {
    View titleView, descView, ctaView, mainImageView, adFromView, adLogoView, parentView;
    FrameLayout.LayoutParams choiceViewLayoutParams;
    List<View> clickViewList;

    public void setTitleView(View v) {
        titleView = v;
    }

    public void setDescView(View v) {
        descView = v;
    }

    public void setCtaView(View v) {
        ctaView = v;
    }

    public void setMainImageView(View v) {
        mainImageView = v;
    }

    public void setAdFromView(View v) {
        adFromView = v;
    }

    public void setAdLogoView(View v) {
        adLogoView = v;
    }

    public void setChoiceViewLayoutParams(FrameLayout.LayoutParams lp) {
        choiceViewLayoutParams = lp;
    }

    public void setClickViewList(List<View> views) {
        clickViewList = views;
    }

    public void setParentView(View v) {
        parentView = v;
    }
}
