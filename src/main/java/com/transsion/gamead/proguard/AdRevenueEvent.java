/*
 * Collects the analytics parameters of one paid ad impression: the constructor fixes target, unit
 * and action, and setPaidValue adds the payment details.
 */
package com.transsion.gamead.proguard;

/** Analytics bundle of a paid impression (action "adRevenue") of an ad type and unit. */
public final class AdRevenueEvent extends ActionBundle {
    public AdRevenueEvent(String target, String unitId) {
        params.putString("target", target);
        params.putString("value", unitId);
        params.putString("action", "adRevenue");
    }

    /**
     * Returns this so the call can be chained onto the constructor in one expression.
     */
    public AdRevenueEvent setPaidValue(String currencyCode, long valueMicros, int precisionType, String responseId, String adSourceId) {
        params.putString("currency", currencyCode);
        params.putLong("valueMicros", valueMicros);
        params.putInt("precision", precisionType);
        params.putString("responseId", responseId);
        params.putString("adSourceId", adSourceId);
        return this;
    }
}
