package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.transsion.gamead.proguard.AdLogger;

class ReportEventTask implements Runnable {
    final PsAdManager manager;
    final String event;
    final String planId;
    ReportEventTask(PsAdManager adManager, String event, String planId) {
        manager = adManager;
        this.event = event;
        this.planId = planId;
    }

    @Override
    public void run() {
        AdLogger.debug("GAD_Interstitial", "Report event = " + event + ", plan id = " + planId);
        ContentResolver resolver = manager.contentResolver;
        Uri uri = Uri.parse("content://com.common.bgainfo.provider/track");
        String[] selectionArgs = {planId, event, PsAdManager.getExtraInfo(manager)};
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
