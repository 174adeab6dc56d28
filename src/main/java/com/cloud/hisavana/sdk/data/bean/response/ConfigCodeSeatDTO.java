/*
 * Holds one seat's settings after parsing or defaulting. DefaultConfig.buildDefaultConfig fills a
 * seat that has no cloud entry: it keeps a fill timeout of 0 or more, replaces only a negative one
 * with 5000 ms, removes any show limit and sets a cache of 5. currentShowTimes is a plain counter
 * written from outside.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * Cloud config of one code seat. fillTimeoutDuration -1 = not set; adShowCountLimit -1 = no limit.
 */
public class ConfigCodeSeatDTO {
    private String codeSeatId;
    private int codeSeatType;
    private boolean offlineAdEnable;
    /**
     * The -1 initialiser means not set. buildDefaultConfig tests for < 0, so any negative value
     * counts as unset, while 0 is kept as given.
     */
    private int fillTimeoutDuration = -1;
    private boolean crosslevelComparison;
    /**
     * Reads 0 until set. buildDefaultConfig writes 5 (DefaultConfig.CACHE_COUNT).
     */
    private int localOfflineAdCacheCount;
    /**
     * buildDefaultConfig writes -1 here every time, so a defaulted seat never has a show limit.
     */
    private int adShowCountLimit = -1;
    private int currentShowTimes;
    private int carouselTime;
    private int carouselCount;

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public int getCodeSeatType() {
        return codeSeatType;
    }

    public void setCodeSeatType(int codeSeatType) {
        this.codeSeatType = codeSeatType;
    }

    public boolean isOfflineAdEnable() {
        return offlineAdEnable;
    }

    public void setOfflineAdEnable(boolean offlineAdEnable) {
        this.offlineAdEnable = offlineAdEnable;
    }

    public int getFillTimeoutDuration() {
        return fillTimeoutDuration;
    }

    public void setFillTimeoutDuration(int fillTimeoutDuration) {
        this.fillTimeoutDuration = fillTimeoutDuration;
    }

    public boolean getCrosslevelComparison() {
        return crosslevelComparison;
    }

    public void setCrosslevelComparison(boolean crosslevelComparison) {
        this.crosslevelComparison = crosslevelComparison;
    }

    public int getLocalOfflineAdCacheCount() {
        return localOfflineAdCacheCount;
    }

    public void setLocalOfflineAdCacheCount(int localOfflineAdCacheCount) {
        this.localOfflineAdCacheCount = localOfflineAdCacheCount;
    }

    public int getAdShowCountLimit() {
        return adShowCountLimit;
    }

    public void setAdShowCountLimit(int adShowCountLimit) {
        this.adShowCountLimit = adShowCountLimit;
    }

    public int getCurrentShowTimes() {
        return currentShowTimes;
    }

    public void setCurrentShowTimes(int currentShowTimes) {
        this.currentShowTimes = currentShowTimes;
    }

    /**
     * carouselTime and carouselCount have no setters, so they only arrive through deserialisation.
     */
    public int getCarouselTime() {
        return carouselTime;
    }

    public int getCarouselCount() {
        return carouselCount;
    }
}
