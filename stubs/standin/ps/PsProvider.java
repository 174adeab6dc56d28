/*
 * Stands in for the PS app's content provider (another app, authority com.common.bgainfo.provider)
 * that the offline interstitial reads. Tests and the example register it with
 * {@code Robolectric.setupContentProvider(PsProvider.class, PsProvider.AUTHORITY)} and give it its
 * data: one ad with its icon and image bytes, an ad config. It answers
 * <ul>
 * <li>getType: {@code getAdVersion} → 4; {@code getAdInfo[/...]} →
 * {"version":1,"result":&lt;an ad is offered&gt;,"adInfo":"&lt;ad JSON&gt;"};
 * {@code getAdConfig/<pkg>/<ver>} → {"version":1,"result":&lt;a config is given&gt;,"configInfo":"..."};</li>
 * <li>openFileDescriptor: {@code file/<planId>/<name>} → the bytes given for it, null for a file it lacks;</li>
 * <li>insert into {@code statistic}: the row is kept in {@link #statistics};</li>
 * <li>query {@code openHalfPage} / {@code track}: kept in {@link #queries}, an empty cursor back.</li>
 * </ul>
 * Every getType path asked is kept in {@link #requests}.
 */
package standin.ps;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class PsProvider extends ContentProvider {
    public static final String AUTHORITY = "com.common.bgainfo.provider";

    public final List<String> requests = new CopyOnWriteArrayList<>();
    public final List<ContentValues> statistics = new CopyOnWriteArrayList<>();
    /** "path [args...]" of each openHalfPage / track query. */
    public final List<String> queries = new CopyOnWriteArrayList<>();

    private volatile String adInfo;
    private volatile String configInfo;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    /**
     * Offers one ad (planId, appName, appDesc, button, openType, link...); its icon and image are
     * served under this provider (iconName / imageName default to icon.png / image.png). A null
     * byte array leaves that file out.
     */
    public void offerAd(JSONObject ad, byte[] icon, byte[] image) throws JSONException {
        JSONObject copy = new JSONObject(ad.toString());
        String planId = copy.getString("planId");
        String iconName = copy.optString("iconName", "icon.png");
        String imageName = copy.optString("imageName", "image.png");
        copy.put("iconName", iconName).put("imageName", imageName)
                .put("iconPath", fileUri(planId, iconName)).put("imagePath", fileUri(planId, imageName));
        files.clear();
        if (icon != null) {
            files.put(planId + "/" + iconName, icon);
        }
        if (image != null) {
            files.put(planId + "/" + imageName, image);
        }
        adInfo = copy.toString();
    }

    /** The ad config getAdConfig answers (e.g. {"sourceType":2}). */
    public void setConfig(JSONObject config) {
        configInfo = config.toString();
    }

    private static String fileUri(String planId, String name) {
        return "content://" + AUTHORITY + "/file/" + planId + "/" + name;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        List<String> path = uri.getPathSegments();
        requests.add(uri.getPath());
        if (path.isEmpty()) {
            return null;
        }
        try {
            switch (path.get(0)) {
                case "getAdVersion":
                    return "4";
                case "getAdInfo":
                    String ad = adInfo;
                    JSONObject answer = new JSONObject().put("version", 1).put("result", ad != null);
                    return (ad == null ? answer : answer.put("adInfo", ad)).toString();
                case "getAdConfig":
                    String config = path.size() == 3 ? configInfo : null;
                    JSONObject reply = new JSONObject().put("version", 1).put("result", config != null);
                    return (config == null ? reply : reply.put("configInfo", config)).toString();
                default:
                    return null;
            }
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<String> path = uri.getPathSegments();
        byte[] bytes = path.size() == 3 && "file".equals(path.get(0)) ? files.get(path.get(1) + "/" + path.get(2)) : null;
        if (bytes == null) {
            return null;
        }
        try {
            File out = File.createTempFile("psfile", null, getContext().getCacheDir());
            try (FileOutputStream fos = new FileOutputStream(out)) {
                fos.write(bytes);
            }
            return ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (!"/statistic".equals(uri.getPath())) {
            return null;
        }
        statistics.add(new ContentValues(values));
        return Uri.withAppendedPath(uri, String.valueOf(statistics.size()));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath();
        if (!"/openHalfPage".equals(path) && !"/track".equals(path)) {
            return null;
        }
        queries.add(path.substring(1) + " " + Arrays.toString(selectionArgs));
        return new MatrixCursor(new String[]{"result"});
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
