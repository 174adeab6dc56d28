package com.transsion.gamecore;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Shared settings of the game SDKs (app key, tpush ids, env, debug flag, the Application and a
 * main-thread Handler). The ad SDK fills them through {@link #init(Builder)} during its own init;
 * the keys read from game_sdk_config.json are written straight into the fields afterwards.
 */
public final class GameCoreInitializer {
    private static final GameCoreInitializer INSTANCE = new GameCoreInitializer();

    public String appKey = "";
    public String tpushAppId = "";
    public String tpushAppKey = "";
    public String env = "release";
    public Application application;
    public boolean debuggable;
    public Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private GameCoreInitializer() {
    }

    public static GameCoreInitializer get() {
        return INSTANCE;
    }

    public static void init(Builder builder) {
        GameCoreInitializer core = INSTANCE;
        core.application = builder.application;
        core.debuggable = builder.debuggable;
        if (builder.env != null) {
            core.env = builder.env;
        }
        if (builder.mainThreadHandler != null) {
            core.mainThreadHandler = builder.mainThreadHandler;
        }
    }

    public static final class Builder {
        final Application application;
        boolean debuggable;
        String env;
        Handler mainThreadHandler;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Builder setEnv(String env) {
            this.env = env;
            return this;
        }

        public Builder setMainThreadHandler(Handler handler) {
            this.mainThreadHandler = handler;
            return this;
        }
    }
}
