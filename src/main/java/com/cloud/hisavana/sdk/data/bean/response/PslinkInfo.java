package com.cloud.hisavana.sdk.data.bean.response;

/**
 * Link data of an ad that carries the show id of its current show.
 */
public class PslinkInfo {
    private String showId;

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }
}
