package com.tornetra.mediation.config;

import com.tornetra.common.bean.Network;

import java.util.ArrayList;
import java.util.List;

/**
 * One code seat of the cloud config: its ad type and the networks that can serve it.
 */
public class CodeSeat {
    private String codeSeatId;
    private int adt;
    private List<Network> networks = new ArrayList<>();

    public String getCodeSeatId() {
        return codeSeatId;
    }

    public int getAdt() {
        return adt;
    }

    /** The networks, best price first (the cloud's order among equal prices). */
    public List<Network> getNetworks() {
        List<Network> sorted = new ArrayList<>(networks);
        sorted.sort((a, b) -> Double.compare(b.getPrice(), a.getPrice()));
        for (Network network : sorted) {
            network.setAdt(adt);
        }
        return sorted;
    }
}
