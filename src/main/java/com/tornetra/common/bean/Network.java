package com.tornetra.common.bean;

import com.tornetra.common.interfacz.IBidWithNotify;

/**
 * One network of a code seat, as the mediation's cloud config gives it: which network
 * (source), its app id and its own seat id, the ad type, the price (eCPM, set by bidding for
 * bidding networks), the time limits and the bid payload while one is held.
 */
public class Network {
    private int source;
    private String applicationId;
    private String codeSeatId;
    private int adt;
    private double price;
    private boolean bidding;
    private int ttl = 3600;
    private int timeout = 10000;
    private transient IBidWithNotify bidInfo;

    public Network() {
    }

    public Network(int source, String applicationId, String codeSeatId, int adt) {
        this.source = source;
        this.applicationId = applicationId;
        this.codeSeatId = codeSeatId;
        this.adt = adt;
    }

    public int getSource() {
        return source;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    /** Ad type: 1 native, 2 banner, 3 interstitial, 4 splash, 5 reward. */
    public int getAdt() {
        return adt;
    }

    public void setAdt(int adt) {
        this.adt = adt;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public boolean isBidding() {
        return bidding;
    }

    /** Seconds a loaded ad stays valid. */
    public int getTtl() {
        return ttl;
    }

    /** Milliseconds a load may take before it times out. */
    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public IBidWithNotify getBidInfo() {
        return bidInfo;
    }

    public void setBidInfo(IBidWithNotify bidInfo) {
        this.bidInfo = bidInfo;
    }

    @Override
    public String toString() {
        return "Network{source=" + source + ", applicationId=" + applicationId + ", codeSeatId=" + codeSeatId
                + ", adt=" + adt + ", price=" + price + ", bidding=" + bidding + "}";
    }
}
