package com.cloud.hisavana.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Why each default ad of a query was rejected: creative id to status code, written out as a JSON
 * object ({"id":code,...}) for the fill tracking.
 */
public class AdStatusMap {
    private final Map<String, Integer> statuses = new LinkedHashMap<>();

    public void put(String creativeId, int code) {
        statuses.put(creativeId, code);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Integer> e : statuses.entrySet()) {
            if (out.length() > 1) {
                out.append(',');
            }
            out.append('"').append(e.getKey()).append("\":").append(e.getValue());
        }
        return out.append('}').toString();
    }
}
