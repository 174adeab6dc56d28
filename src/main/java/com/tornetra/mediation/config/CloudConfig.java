/*
 * Holds the parsed code seats and finds one by id.
 */
package com.tornetra.mediation.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The mediation's cloud config of one app: its code seats.
 */
public class CloudConfig {
    private List<CodeSeat> codeSeats = new ArrayList<>();

    public CodeSeat getCodeSeat(String codeSeatId) {
        for (CodeSeat seat : codeSeats) {
            // Seats with a null id are skipped; among duplicate ids the first in the list wins.
            if (seat.getCodeSeatId() != null && seat.getCodeSeatId().equals(codeSeatId)) {
                return seat;
            }
        }
        return null;
    }

    public List<CodeSeat> getCodeSeats() {
        return codeSeats;
    }
}
