package com.transsion.gamead;

/**
 * Told of the SDK's init state on the main thread: 100 when init starts, 200 when it is ready,
 * 400 when it failed (missing game_sdk_config.json, env section or app id).
 */
public interface InitListener {
    void onInitState(int state);
}
