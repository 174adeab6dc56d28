package com.tornetra.common.interfacz;

import com.tornetra.common.bean.Network;

import java.util.List;

/**
 * Hears the result of a bidding network's price query.
 */
public interface QueryPriceListener {
    void onQueryPriceSuccess(List<Network> networks);

    void onQueryPriceFailed();
}
