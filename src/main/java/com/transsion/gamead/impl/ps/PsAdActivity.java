/*
 * Full-screen page that shows the cached offline ps ad held by PsHolder's provider. onCreate draws
 * edge to edge and reads the manager's ad info. It checks that the plan directory and both image
 * files exist, fills in the icon, image, name, description and button text, and reports code 10 to
 * the provider. Every path through onCreate clears the stored ad info, so a cached ad is shown at
 * most once. The install button acts by the ad's open type and then notifies the show listener;
 * close and back both report code 20.
 */
package com.transsion.gamead.impl.ps;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.transsion.gamead.GameAdShowListener;
import com.transsion.gamead.R;
import com.transsion.gamead.bean.AdInfoBean;
import com.transsion.gamead.proguard.AdExecutor;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.PsHolder;
import com.transsion.gamecore.util.EncryptSP;

import java.io.File;

public class PsAdActivity extends Activity {

    private TextView closeButton;
    private TextView installButton;
    private ImageView descImage;
    private ImageView iconImage;
    private TextView appNameText;
    private TextView descText;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setStatusBarColor(Color.WHITE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // With decor fitting off, the insets listener below must pad the content so it does not
        // sit under the system bars.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        setContentView(R.layout.activity_ps_ad);

        ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), (v, windowInsets) -> {
            Insets systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            // Pad the page by the system bar insets on all sides.
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);

            return windowInsets;
        });

        AdLogger.info("GAD_Interstitial", "Open offline ad show page.");

        closeButton = findViewById(R.id.btn_close);
        installButton = findViewById(R.id.btn_install);
        descImage = findViewById(R.id.iv_app_desc);
        iconImage = findViewById(R.id.iv_app_icon);
        appNameText = findViewById(R.id.tv_app_name);
        descText = findViewById(R.id.tv_app_desc);

        // Listeners are attached before the ad checks, so they are set even on the early-finish
        // paths.
        setClickListeners();

        PsAdProvider provider = PsHolder.instance;
        AdInfoBean adInfo = provider.manager.adInfo;
        // Each failure path reports a negative code to the provider, finishes the page and clears
        // the stored info, so a later cache load finds nothing in storage.
        if (null == adInfo) {
            AdLogger.error("GAD_Interstitial", "Can not parse ad info in ad activity. Close page.");
            provider.onPsCallback(-10, "Can not parse ad info in ad activity.");
            finish();
            EncryptSP.putString("adInfo", "");
            return;
        }
        final String planId = adInfo.planId;
        AdLogger.debug("GAD_Interstitial", "Offline ad plan id = " + planId);

        // The plan's files are looked up under ad/<planId> in the app's files directory, and the
        // icon and image names are resolved inside it.
        File file = new File(getFilesDir(), "ad/" + planId);

        if (!file.exists()) {
            AdLogger.error("GAD_Interstitial", "Can not find ad file directory while show offline ad.");
            provider.onPsCallback(-20, "Can not find ad file directory while show offline ad.");
            finish();
            EncryptSP.putString("adInfo", "");
            return;
        }

        AdLogger.debug("GAD_Interstitial", "Load offline ad file while show.");
        File iconFile = new File(file, adInfo.iconName);
        File imageFile = new File(file, adInfo.imageName);
        if (!(iconFile.exists() && imageFile.exists())) {
            AdLogger.error("GAD_Interstitial", "Can not find image file while show offline ad.");
            provider.onPsCallback(-20, "Can not find image file while show offline ad.");
            finish();
            EncryptSP.putString("adInfo", "");
            return;
        }

        // Glide loads both images asynchronously with the application context; only the icon gets
        // rounded corners of radius 30 pixels.
        Glide.with(getApplicationContext())
                .load(iconFile)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(30)))
                .into(iconImage);
        Glide.with(getApplicationContext()).load(imageFile).into(descImage);
        appNameText.setText(adInfo.appName);
        descText.setText(adInfo.appDesc);

        String btnName = adInfo.button;
        // An empty label keeps the layout's default button text.
        if (!TextUtils.isEmpty(btnName)) {
            installButton.setText(btnName);
        }

        // Code 10 is reported only after the page has been filled.
        provider.onPsCallback(10, null);

        // Clear cache
        EncryptSP.putString("adInfo", "");
    }

    private void setClickListeners() {
        closeButton.setOnClickListener(this::onCloseClicked);
        installButton.setOnClickListener(this::onInstallClicked);
    }

    /**
     * Reports code 20 to the provider and closes the page.
     */
    private void onCloseClicked(View view) {
        PsHolder.instance.onPsCallback(20, null);

        finish();
    }

    /**
     * Acts by the ad's open type. Null or 1 notifies the provider and records a type-1 result. 2
     * opens the link with a VIEW intent if some activity resolves it. 3 opens the link in
     * PsInterstitialWebViewActivity. reportClick gets 1 or 0, an error code or null, and the type,
     * so a deep link nothing resolves gives (0, -30, 2). Any other type only triggers the
     * show-listener callback.
     */
    private void onInstallClicked(View view) {
        PsAdProvider provider = PsHolder.instance;
        PsAdManager manager = provider.manager;
        final Integer openType = manager.adInfo.openType;

        // The null check comes first so that the comparison with 1 never unboxes a null Integer.
        if (null == openType || 1 == openType) {
            AdExecutor.executor.execute(new NotifyClickTask(manager));

            // Open Google Play
            manager.reportClick(1, null, 1);

        } else if (2 == openType) {
            // Open deep link
            String link = manager.adInfo.link;
            if (TextUtils.isEmpty(link)) {
                AdLogger.error("GAD_Interstitial", "Can not find deep link path.");
                manager.reportClick(0, -10, 2);
            } else {
                // The do-while(false) lets the success path skip the failure report; every outcome
                // is recorded before the provider is notified below.
                do {
                    try {
                        Intent viewIntent =
                                new Intent("android.intent.action.VIEW",
                                        Uri.parse(link));
                        if (viewIntent.resolveActivity(manager.context.getPackageManager()) != null) {
                            // NEW_TASK is required because the activity is started from
                            // manager.context, which need not be an activity.
                            viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            manager.context.startActivity(viewIntent);
                            manager.reportClick(1, null, 2);
                            break;
                        } else {
                            // Can not open this deep link.
                            manager.reportClick(0, -30, 2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        AdLogger.error("GAD_Interstitial", "Can not open this link.");
                        manager.reportClick(0, -20, 2);
                    }
                } while (false);
            }

            // Types 2 and 3 notify the provider after the open attempt, whether or not it
            // succeeded; type 1 notifies before recording.
            AdExecutor.executor.execute(new NotifyClickTask(manager));

        } else if (3 == openType) {

            // Open web url
            String url = manager.adInfo.link;
            if (TextUtils.isEmpty(url)) {
                AdLogger.error("GAD_Interstitial", "Can not find web url.");
                manager.reportClick(0, -10, 3);
            } else {
                do {
                    try {
                        Intent webIntent = new Intent(manager.context, PsInterstitialWebViewActivity.class);
                        webIntent.putExtra("link", url);
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        manager.context.startActivity(webIntent);
                        manager.reportClick(1, null, 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        manager.reportClick(0, -20, 3);
                        AdLogger.error("GAD_Interstitial", "Can not open web view activity!");
                    }
                } while (false);
            }

            AdExecutor.executor.execute(new NotifyClickTask(manager));
        }

        // Callback click
        GameAdShowListener callback = manager.showListener;
        if (null != callback) {
            callback.onClick();
        }
    }

    @Override
    public final void onBackPressed() {
        // Back is reported like a close before the default handling finishes the page.
        PsHolder.instance.onPsCallback(20, null);
        super.onBackPressed();
    }

    @Override
    protected final void onDestroy() {
        AdLogger.info("GAD_Interstitial", "Offline ad activity on destroy.");

        super.onDestroy();
    }
}
