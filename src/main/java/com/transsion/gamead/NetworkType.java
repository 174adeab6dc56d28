package com.transsion.gamead;

/** The kind of network the device is on, as NetworkUtil.getNetworkType reports it. */
public enum NetworkType {
    NETWORK_WIFI,
    NETWORK_ETHERNET,
    NETWORK_5G,
    NETWORK_4G,
    NETWORK_3G,
    NETWORK_2G,
    NETWORK_UNKNOWN
}
