package com.transsion.gamecore.proguard;

/** Formats a hardware address as "aa:bb:cc:dd:ee:ff"; "" for a null or empty address. */
public final class MacAddressFormatter {
    private MacAddressFormatter() {
    }

    public static String format(byte[] mac) {
        if (mac == null || mac.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : mac) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
