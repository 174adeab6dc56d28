/*
 * Collects device identifiers for the SDK: the Android ID, the Google advertising ID, the MAC
 * addresses of the wlan0 and p2p0 interfaces, and the mobile country code. Each lookup logs and
 * absorbs its own checked exceptions instead of throwing them. The MCC lookup tries debug-only
 * overrides first, then the SIM operator, then a system property. It reports its start and outcome
 * to an optional TrackerMcc.
 */
package com.transsion.gamecore.util;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.transsion.core.CoreUtil;
import com.transsion.gamecore.GameCoreInitializer;
import com.transsion.gamecore.bean.NetworkInterfaceInfo;
import com.transsion.gamecore.proguard.AndroidIdProvider;
import com.transsion.gamecore.proguard.MacAddressFormatter;
import com.transsion.gamecore.track.TrackerMcc;

import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * 1. mcc
 * 2. gaid
 * 3. wlan0
 * 4. p2p0
 */
public class DeviceParams {

    /**
     * 获取Android Id
     *
     * @return String
     */
    public static String androidId() {
        return AndroidIdProvider.getAndroidId();
    }

    /**
     * 获取GAID.
     *
     * @return GoogleAdId
     */
    public static String gAId() {
        Application application = GameCoreInitializer.get().application;
        AdvertisingIdClient.Info advertisingIdInfo = null;
        try {
            // getAdvertisingIdInfo blocks on Google Play services, so it must not be called on the
            // main thread.
            advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(application);
            if (advertisingIdInfo != null) {
                return advertisingIdInfo.getId();
            }
        } catch (GooglePlayServicesNotAvailableException | GooglePlayServicesRepairableException | IOException e) {
            e.printStackTrace();
        }
        // Returns null when Play services are missing, need repair, or the call fails.
        return null;
    }


    /**
     * 获取 mac 地址
     *
     * @return mac
     */
    public static NetworkInterfaceInfo getWlanAndP2p0() {
        byte[] wlan0 = null;
        byte[] p2p0 = null;

        Enumeration<NetworkInterface> networkInterfaceEnumeration = null;
        try {
            networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // If listing fails, both addresses stay null and are still passed to the formatter.
        if (networkInterfaceEnumeration != null) {
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();

                byte[] bytes = null;
                try {
                    bytes = networkInterface.getHardwareAddress();
                } catch (SocketException e) {
                    e.printStackTrace();
                }

                // Interfaces without a hardware address, such as loopback, report null and are
                // skipped.
                if (bytes == null) {
                    continue;
                }

                String displayName = networkInterface.getDisplayName();
                // Interfaces are matched by display name. If several share a name, the last one
                // seen wins.
                if ("wlan0".equals(displayName)) {
                    wlan0 = bytes;
                } else if ("p2p0".equals(displayName)) {
                    p2p0 = bytes;
                }
            }
        }

        // The constructor takes p2p0 first and wlan0 second.
        return new NetworkInterfaceInfo(MacAddressFormatter.format(p2p0), MacAddressFormatter.format(wlan0));
    }

    /**
     * 获得 mcc
     *
     * @return mcc
     */
    public static String mcc(TrackerMcc trackerMcc, String prop1, String prop2) {
        if (trackerMcc != null) {
            trackerMcc.mccStart();
        }
        String mcc = null;
        // Caller-supplied values apply only in debuggable builds. The first non-blank of prop1 and
        // prop2 wins, and it is trimmed.
        if (GameCoreInitializer.get().debuggable) {
            int len1 = prop1 == null ? 0 : prop1.trim().length();
            int len2 = prop2 == null ? 0 : prop2.trim().length();

            if (len1 > 0) {
                mcc = prop1.trim();
            } else if (len2 > 0) {
                mcc = prop2.trim();
            }
        }

        if (mcc == null || mcc.length() == 0) {
            TelephonyManager manager = (TelephonyManager) GameCoreInitializer.get().application.getSystemService(Context.TELEPHONY_SERVICE);
            // The SIM operator is MCC and MNC digits together. A value such as 12345 keeps 123
            // after the cut below.
            mcc = manager.getSimOperator();
        }

        if (TextUtils.isEmpty(mcc)) {
            final String mccProp = "debug.game.operator";
            // The last fallback reads a system property through SystemPropertiesProxy, with an
            // empty default.
            mcc = SystemPropertiesProxy.get(CoreUtil.getContext(), mccProp, "");
        }

        // Shorter values pass through uncut; for example, 12 stays 12.
        if (mcc != null && mcc.length() >= 3) {
            mcc = mcc.substring(0, 3);
        }

        if (trackerMcc != null) {
            // Success means a non-blank result. The value is passed to TrackerMcc either way.
            trackerMcc.mccResult(mcc != null && mcc.trim().length() > 0, mcc);
        }
        return mcc;
    }
}
