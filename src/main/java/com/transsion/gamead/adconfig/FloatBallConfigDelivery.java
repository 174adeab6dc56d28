/*
 * Delivers a float ball config to the handlers waiting in an AdListHolder and drops those that are
 * done. With source 100, handlers with maxRetry 1 are notified and removed, while those with 5 are
 * notified and kept. With any other source, handlers with 4 or 5 are notified and removed. All
 * others are left untouched.
 */
package com.transsion.gamead.adconfig;

import com.transsion.gamead.proguard.AdListHolder;
import com.transsion.gamead.proguard.FloatBallConfigHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FloatBallConfigDelivery implements Runnable {
    final AdListHolder holder;
    final int source;
    final Object config;

    @Override
    public void run() {
        List list = holder.list;
        if (list != null) {
            // Removals are collected and applied after the loop, because removing from the list
            // while iterating it would throw ConcurrentModificationException.
            List removeItems = new ArrayList();
            Iterator iterator = list.iterator();

            while (iterator.hasNext()) {
                FloatBallConfigHandler handler = (FloatBallConfigHandler) iterator.next();
                int maxRetry;
                if (source == 100) {
                    maxRetry = handler.maxRetry;
                    if (maxRetry == 1) {
                        handler.onConfigResult(config);
                        removeItems.add(handler);
                    } else if (maxRetry == 5) {
                        handler.onConfigResult(config);
                    }
                } else {
                    maxRetry = handler.maxRetry;
                    if (maxRetry == 4 || maxRetry == 5) {
                        handler.onConfigResult(config);
                        removeItems.add(handler);
                    }
                }
            }

            if (!removeItems.isEmpty()) {
                holder.list.removeAll(removeItems);
            }

        }
    }

    FloatBallConfigDelivery(AdListHolder holder, int source, Object config) {
        this.holder = holder;
        this.source = source;
        this.config = config;
    }
}
