package com.cloud.hisavana.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.cloud.hisavana.sdk.data.bean.response.AdsDTO;
import com.cloud.hisavana.sdk.data.bean.response.DefaultAdDTO;
import com.cloud.sdk.commonutil.control.AdxPreferencesHelper;
import com.cloud.sdk.commonutil.gsonutil.GsonUtil;
import com.cloud.sdk.commonutil.util.HSScopeHelper;
import com.cloud.sdk.commonutil.util.HttpUtil;
import com.transsion.core.CoreUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Rules of the stored default ads: the default-ad switch, country and brand lists, run dates,
 * vulgar brands, turning cloud data into ads, where an ad's main image is kept, and fetching the
 * images of newly saved ads.
 */
public final class AdFilterChecker {
    public static final AdFilterChecker INSTANCE = new AdFilterChecker();
    private static final String TAG = "AdFilterChecker";

    private AdFilterChecker() {
    }

    /** The cloud config's default-ad switch, on until the config turns it off. */
    public boolean isDefaultAdEnabled() {
        return AdxPreferencesHelper.getInstance().getBoolean(CloudConfigManager.KEY_DEFAULT_AD_ENABLE, true);
    }

    private static boolean inList(String value, String csv) {
        for (String item : csv.split(",")) {
            if (item.trim().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** The value is allowed: in the white list (an empty one allows all) and not in the black list. */
    private static boolean matchList(String value, String white, String black) {
        if (!TextUtils.isEmpty(black) && inList(value, black)) {
            return false;
        }
        return TextUtils.isEmpty(white) || inList(value, white);
    }

    /** The device's country (its locale's) passes the comma separated country lists. */
    public static boolean matchCountry(String white, String black) {
        return matchList(Locale.getDefault().getCountry(), white, black);
    }

    /** The device's brand passes the comma separated brand lists. */
    public static boolean matchBrand(String white, String black) {
        return matchList(Build.BRAND, white, black);
    }

    /** Date a ("yyyy-MM-dd") is after date b; false when either is empty or unreadable. */
    public static boolean isDateAfter(String a, String b) {
        if (TextUtils.isEmpty(a) || TextUtils.isEmpty(b)) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return format.parse(a).after(format.parse(b));
        } catch (ParseException e) {
            return false;
        }
    }

    /** The campaign name contains one of the comma separated brands (case ignored). */
    public static boolean matchVulgarBrand(String campaignName, String blackBrands) {
        if (TextUtils.isEmpty(campaignName) || TextUtils.isEmpty(blackBrands)) {
            return false;
        }
        String name = campaignName.toLowerCase(Locale.US);
        for (String brand : blackBrands.split(",")) {
            String b = brand.trim().toLowerCase(Locale.US);
            if (!b.isEmpty() && name.contains(b)) {
                return true;
            }
        }
        return false;
    }

    public static AdsDTO convertToAdsDTO(DefaultAdDTO item, boolean fromLocal) {
        if (item == null || TextUtils.isEmpty(item.getAdCreativeId())) {
            return null;
        }
        AdsDTO ad = new AdsDTO();
        ad.setFromLocal(fromLocal);
        ad.setAdCreativeId(item.getAdCreativeId());
        ad.setCodeSeatId(item.getCodeSeatId());
        ad.setAdType(item.getAdType());
        ad.setFirstPrice(item.getPrice());
        ad.setCampaignname(item.getCampaignname());
        ad.setTitle(item.getTitle());
        ad.setDescription(item.getDescription());
        ad.setCtaText(item.getCtaText());
        ad.setIconUrl(item.getIconUrl());
        ad.setImageUrl(item.getImageUrl());
        ad.setClickUrl(item.getClickUrl());
        ad.setDeepLinkUrl(item.getDeepLinkUrl());
        ad.setPackageName(item.getPackageName());
        ad.setPullNewestLive(item.getPullNewestLive());
        return ad;
    }

    /** The local file of the ad's main image (ads with the same image share it), or "" without an image. */
    public static String buildFilePath(AdsDTO ad) {
        String url = ad.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        File dir = new File(CoreUtil.getContext().getFilesDir(), "hisavana_default");
        return new File(dir, Integer.toHexString(url.hashCode()) + "_" + url.length()).getAbsolutePath();
    }

    /**
     * After network data was saved: per seat, drops the older versions, then fetches the main
     * image of each ad that has none on disk and writes its path; a failed download clears the path.
     */
    public static void refresh() {
        DefaultDbManager.INSTANCE.getCodeSeatIds(ids -> {
            for (String seat : ids) {
                DefaultDbManager.INSTANCE.deleteOldAds(seat);
                DefaultDbManager.INSTANCE.getAdBeans(seat, json -> fetchImages(json.toString()));
            }
        });
    }

    private static void fetchImages(String beans) {
        // The beans come as "[bean,bean," : the list is closed here.
        String json = beans.endsWith(",") ? beans.substring(0, beans.length() - 1) + "]" : beans + "]";
        AdsDTO[] ads = GsonUtil.fromJson(json, AdsDTO[].class);
        if (ads == null) {
            return;
        }
        for (final AdsDTO ad : ads) {
            final String path = ad == null ? "" : buildFilePath(ad);
            if (path.isEmpty()) {
                continue;
            }
            HSScopeHelper.runIoJob(() -> {
                File file = new File(path);
                try {
                    if (!file.exists()) {
                        HttpUtil.download(ad.getImageUrl(), file);
                    }
                    DefaultDbManager.INSTANCE.updateFilePath(ad.getAdCreativeId(), ad.getCodeSeatId(), path);
                } catch (Exception e) {
                    Logger.getInstance().w(TAG, "image download failed: " + e);
                    DefaultDbManager.INSTANCE.clearFilePath(path, () -> Logger.getInstance().d(TAG, "path cleared " + path));
                }
            });
        }
    }
}
