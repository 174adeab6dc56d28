package com.cloud.sdk.commonutil.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Debug record of the current load, kept in memory by code (1 config, 2 sources, 3 fill result);
 * destroy() clears it.
 */
public final class RecordLog {
    public static final int LOG_CODE1 = 1;
    public static final int LOG_CODE2 = 2;
    public static final int LOG_CODE3 = 3;

    private static final List<String> LINES = new ArrayList<>();

    private RecordLog() {
    }

    public static synchronized void LogMsg(String msg, int code) {
        LINES.add(code + ": " + msg);
        CommonLogUtil.Log().d("RecordLog", code + ": " + msg);
    }

    public static synchronized List<String> getLines() {
        return new ArrayList<>(LINES);
    }

    public static synchronized void destroy() {
        LINES.clear();
    }
}
