/*
 * Tells the ps content provider about an install-button click by querying its openHalfPage URI.
 * The selection arguments are the plan id, an empty second argument and the manager's extra info.
 * Only the side effect of the query matters, and any cursor returned is closed unread.
 */
package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.transsion.gamead.proguard.AdLogger;

class NotifyClickTask implements Runnable {
    final PsAdManager manager;

    NotifyClickTask(PsAdManager adManager) {
        manager = adManager;
    }

    @Override
    public void run() {
        AdLogger.debug("GAD_Interstitial", "Notify call click , the plan id =" + manager.planId);
        ContentResolver resolver = manager.contentResolver;
        Uri uri = Uri.parse("content://com.common.bgainfo.provider/openHalfPage");
        String[] selectionArgs = {manager.planId, "", PsAdManager.getExtraInfo(manager)};
        Cursor cursor = resolver.query(
                uri,
                null,
                null,
                selectionArgs,
                null
        );
        if (null != cursor) {
            cursor.close();
        }
    }
}
