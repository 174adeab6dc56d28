/*
 * Hands the outcome of a bidding load to its caller as a plain mutable bean. Each field stays null
 * or 0 until its setter runs.
 */
package com.cloud.hisavana.sdk.data.bean.response;

/**
 * The result of a bidding load: price of the best ad, its creative, the seat and the token.
 */
public class BidInfo {
    /**
     * A double, so an unset price also reads 0.0.
     */
    private double price;
    private String codeSeatId;
    private String adCreativeId;
    private String biddingToken;
    /**
     * USD is the only currency in Constants.CURRENCY, and the price is meant in this currency.
     */
    private String currency;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public void setCodeSeatId(String codeSeatId) {
        this.codeSeatId = codeSeatId;
    }

    public String getAdCreativeId() {
        return adCreativeId;
    }

    public void setAdCreativeId(String adCreativeId) {
        this.adCreativeId = adCreativeId;
    }

    public String getBiddingToken() {
        return biddingToken;
    }

    public void setBiddingToken(String biddingToken) {
        this.biddingToken = biddingToken;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
