package com.tornetra.common.bean;

/**
 * What the mediation tells the outer listener with each event: the code seat, the network
 * (source) that served it, the network's own seat, the trigger id of the load and, once shown
 * with a paid event, the price. Serialised to JSON by the callers.
 */
public class AdditionalInfo {
    private String codeSeatId;
    private int source;
    private String networkCodeSeatId;
    private String triggerId;
    private double price;
    private String currency;
    private int precision;

    public AdditionalInfo(String codeSeatId, Network network, String triggerId) {
        this.codeSeatId = codeSeatId;
        this.triggerId = triggerId;
        if (network != null) {
            this.source = network.getSource();
            this.networkCodeSeatId = network.getCodeSeatId();
            this.price = network.getPrice();
        }
    }

    public String getCodeSeatId() {
        return codeSeatId;
    }

    /** The network source id (see Network.getSource), 0 while no network is picked. */
    public int getSource() {
        return source;
    }

    public String getNetworkCodeSeatId() {
        return networkCodeSeatId;
    }

    public String getTriggerId() {
        return triggerId;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public int getPrecision() {
        return precision;
    }

    /** The paid value reported at show: micros of the currency. */
    public void setPaidValue(long valueMicros, String currency, int precision) {
        this.price = valueMicros / 1_000_000d;
        this.currency = currency;
        this.precision = precision;
    }
}
