package com.tornetra.common.bean;

import com.tornetra.common.interfacz.TAdditionalListener;

/**
 * What the caller hands with a load: the listener that hears the ad's events. The builder's
 * additional listener and setAdListener use the one slot, so setAdListener(null) detaches it.
 */
public class TAdRequestBody {
    private TAdditionalListener adListener;

    private TAdRequestBody(AdRequestBodyBuild build) {
        this.adListener = build.additionalListener;
    }

    public TAdditionalListener getAdListener() {
        return adListener;
    }

    public void setAdListener(TAdditionalListener adListener) {
        this.adListener = adListener;
    }

    public static class AdRequestBodyBuild {
        private TAdditionalListener additionalListener;

        public AdRequestBodyBuild setAdditionalListener(TAdditionalListener listener) {
            this.additionalListener = listener;
            return this;
        }

        public TAdRequestBody build() {
            return new TAdRequestBody(this);
        }
    }
}
