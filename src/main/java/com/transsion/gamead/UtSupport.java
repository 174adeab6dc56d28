/*
 * Static entry points for a host plugin. Many calls wrap their work in a Runnable handed to
 * AdExecutor, while getTGBannerView, dpToPx, getVersion, the ready checks, addTestDevice and
 * tracker run directly on the caller's thread. One banner view is shared across calls:
 * configBanner or loadBanner creates it on first use, setBannerVisibility and closeBanner act on
 * it, and destroyBanner destroys it and clears the reference. Test device ids collected by
 * addTestDevice are handed to the builder when init's task runs.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.impl.TGBannerView;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.PluginInitParams;
import com.transsion.gamead.proguard.SupportInit;

import java.util.ArrayList;

public class UtSupport {
    private static final String TAG = "GAD_Info";
    /**
     * Only non-empty ids are added. init's task passes this same list to the builder, so ids added
     * before that task runs are in it.
     */
    private static final ArrayList<String> testDevices = new ArrayList<>();
    /**
     * Null until configBanner or loadBanner creates it, and null again after destroyBanner. Queued
     * tasks read and write it, but setBannerVisibility and getTGBannerView also read it directly.
     */
    private static TGBannerView mTGBannerView;

    public static void init(final Activity activity, final String env, final boolean isDebugMode) {
        // Same as the four-argument form with the total switch on.
        init(activity, env, isDebugMode, true);
    }

    public static void init(final Activity activity,
                            final String env,
                            final boolean isDebugMode,
                            final boolean sdkSwitch) {
        Log.d(TAG, "Init game ad sdk from unity, the plugin version =1.1.0.0");
        // The task sends a first-init event and sets SupportInit.called before AdInitializer.init,
        // then sends the plugin init parameters, so the two events bracket the init call.
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bundle trackInfo = new Bundle();
                trackInfo.putString("target", "gamead");
                trackInfo.putString("action", "pluginInitFirst");
                trackInfo.putString("pluginVersion", "1.1.0.0");
                GameAnalytics.tracker(trackInfo);
                SupportInit.called = true;
                // activity.getApplication() is read inside the task, so the Activity passed in
                // must be non-null when the task runs.
                AdInitializer.init(new AdInitializer.Builder(activity.getApplication())
                        .setEnv(env)
                        .setTestDeviceIds(testDevices)
                        .setDebuggable(isDebugMode)
                        .setTotalSwitch(sdkSwitch));
                GameAnalytics.tracker(new PluginInitParams().params);
            }
        });
    }

    public static TGBannerView getTGBannerView() {
        // Returns the current reference without queuing, so it is null before the creating task
        // has run or after destroy.
        return mTGBannerView;
    }

    public static void openPrivacy(final Activity activity) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.openPrivacy(activity);
            }
        });
    }

    public static void configBanner(final Activity activity, final int width, final int height,
                                    final int marginStart, final int verMode, final int horMode) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Creates the banner here if none exists, so configuring can come before or after
                // loadBanner.
                if (mTGBannerView == null) {
                    mTGBannerView = AdHelper.newInstanceTGBannerView(activity);
                }
                // Non-positive values fall back: a width of 0 or less becomes MATCH_PARENT, a
                // height of 0 or less becomes WRAP_CONTENT, and a margin of 0 or less is set to 0.
                if (width > 0) {
                    mTGBannerView.getConfigLayoutParamsInfo().width = width;
                } else {
                    mTGBannerView.getConfigLayoutParamsInfo().width =
                            LayoutParams.MATCH_PARENT;
                }
                if (height > 0) {
                    mTGBannerView.getConfigLayoutParamsInfo().height = height;
                } else {
                    mTGBannerView.getConfigLayoutParamsInfo().height =
                            LayoutParams.WRAP_CONTENT;
                }
                if (marginStart > 0) {
                    mTGBannerView.getConfigLayoutParamsInfo().setMarginStart(marginStart);
                } else {
                    mTGBannerView.getConfigLayoutParamsInfo().setMarginStart(0);
                }

                // verMode 1 pins the banner to the top and any other value to the bottom; horMode
                // 1 is START, 2 is END and anything else is CENTER. For example, verMode 1 with
                // horMode 2 gives END | TOP.
                int verticalVal = Gravity.BOTTOM;
                if (verMode == 1) {
                    verticalVal = Gravity.TOP;
                }

                int horizontalVal = Gravity.CENTER;
                if (horMode == 1) {
                    horizontalVal = Gravity.START;
                } else if (horMode == 2) {
                    horizontalVal = Gravity.END;
                }
                AdLogger.debug("GAD_Banner", "Config banner size, The width =" + width +
                        ",height = " + height + ",margin start =" + marginStart);
                // The horizontal and vertical flags are OR-ed into a single gravity on the config
                // layout params.
                mTGBannerView.getConfigLayoutParamsInfo().gravity = horizontalVal | verticalVal;
            }
        });
    }

    /**
     * mode = 1 View.INVISIBLE
     * mode = 2 View.GONE
     * other = View.VISIBLE
     */
    public static void setBannerVisibility(final int mode) {
        // Checked on the caller's thread before queueing. A banner whose creating task is still
        // queued counts as absent, so the call is dropped; so is one that a queued destroy clears.
        if (mTGBannerView == null) {
            return;
        }
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mTGBannerView == null) {
                    return;
                }
                if (mode == 1) {
                    mTGBannerView.setVisibility(View.INVISIBLE);
                } else if (mode == 2) {
                    mTGBannerView.setVisibility(View.GONE);
                } else {
                    mTGBannerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public static void destroyBanner(final Activity activity) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mTGBannerView != null) {
                    // The reference is cleared after destroy, so the next configBanner or
                    // loadBanner builds a new view.
                    mTGBannerView.destroy(activity);
                    mTGBannerView = null;
                }
            }
        });
    }

    public static void closeBanner(final Activity activity) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mTGBannerView != null) {
                    // Unlike destroyBanner, this keeps the view and its reference, so a later
                    // loadBanner reuses it.
                    mTGBannerView.close(activity);
                }
            }
        });
    }

    public static void loadBanner(final Activity activity, final GameAdBannerListener listener) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mTGBannerView == null) {
                    mTGBannerView = AdHelper.newInstanceTGBannerView(activity);
                }
                // The listener is replaced on every call before load, so only the latest listener
                // is set when the load starts.
                mTGBannerView.setListener(listener);
                mTGBannerView.load(activity);
            }
        });
    }

    public static int dpToPx(Activity activity, float dp) {
        final float scale = activity.getResources().getDisplayMetrics().density;
        // Multiplies by the screen density and adds 0.5 before truncating, which rounds
        // non-negative results to the nearest pixel. For example, 50 dp at density 2.75 gives
        // 137.5 + 0.5 = 138 px.
        return (int) (dp * scale + 0.5f);
    }

    public static void destroyInterstitial() {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.destroyInterstitial();
            }
        });
    }

    public static void destroyReward() {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.destroyReward();
            }
        });
    }

    public static void destroyAppOpenAd() {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.destroyAppOpenAd();
            }
        });
    }

    /**
     * The load and show wrappers capture the caller's context or Activity and listener as given
     * and pass them unchanged to AdHelper when AdExecutor runs the Runnable.
     */
    public static void loadReward(final Context context, final GameAdLoadListener loadListener) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.loadReward(context, loadListener);
            }
        });
    }

    public static void loadInterstitial(final Context context, final GameAdLoadListener loadListener) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.loadInterstitial(context, loadListener);
            }
        });
    }

    public static void loadAppOpenAd(final Context context, final OnOpenAppLoadListener loadListener) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.loadAppOpenAd(context, loadListener);
            }
        });
    }

    public static String getVersion() {
        return AdHelper.getVersionName();
    }

    public static boolean isInterstitialReady() {
        return AdHelper.isInterstitialReady();
    }

    public static boolean isRewardReady() {
        return AdHelper.isRewardReady();
    }

    public static boolean isOpenAppAdReady() {
        return AdHelper.isOpenAppAdReady();
    }

    public static void addTestDevice(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            testDevices.add(deviceId);
        }
    }

    public static void showReward(final Activity activity, final GameAdRewardShowListener rewardShowListener) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.showReward(activity, rewardShowListener);
            }
        });
    }

    public static void showInterstitial(final Activity activity, final GameAdShowListener showListener) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.showInterstitial(activity, showListener);
            }
        });
    }

    public static void showAppOpenAd(final Activity activity, final OnOpenAppShowListener showListener) {
        AdExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdHelper.showAppOpenAd(activity, showListener);
            }
        });
    }

    public static void tracker(String eventcode, String extra, String token) {
        GameAnalytics.tracker(eventcode, extra, token);
    }
}
