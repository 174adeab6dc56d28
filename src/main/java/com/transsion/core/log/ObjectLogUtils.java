package com.transsion.core.log;

import android.util.Log;

/**
 * A tagged logger built once per module: each message goes to android.util.Log under the global
 * tag, with the calling class and method in front when the head switch is on, and framed by
 * border lines when the border switch is on.
 */
public final class ObjectLogUtils {
    private final String globalTag;
    private final boolean logHead;
    private final boolean border;

    private ObjectLogUtils(Builder builder) {
        globalTag = builder.globalTag;
        logHead = builder.logHead;
        border = builder.border;
    }

    public void d(Object msg) {
        log(Log.DEBUG, msg);
    }

    public void i(Object msg) {
        log(Log.INFO, msg);
    }

    public void e(Object msg) {
        log(Log.ERROR, msg);
    }

    private void log(int priority, Object msg) {
        String text = String.valueOf(msg);
        if (logHead) {
            StackTraceElement[] trace = new Throwable().getStackTrace();
            if (trace.length > 2) {
                StackTraceElement caller = trace[2];
                String cls = caller.getClassName();
                text = cls.substring(cls.lastIndexOf('.') + 1) + "." + caller.getMethodName() + "(): " + text;
            }
        }
        if (border) {
            text = "┌────────\n" + text + "\n└────────";
        }
        Log.println(priority, globalTag, text);
    }

    public static final class Builder {
        private String globalTag = "";
        private boolean logHead;
        private boolean border;

        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        public Builder setLogHeadSwitch(boolean on) {
            logHead = on;
            return this;
        }

        public Builder setBorderSwitch(boolean on) {
            border = on;
            return this;
        }

        public ObjectLogUtils create() {
            return new ObjectLogUtils(this);
        }
    }
}
