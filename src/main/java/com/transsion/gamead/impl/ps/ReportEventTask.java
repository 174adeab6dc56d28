package com.transsion.gamead.impl.ps;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.transsion.gamead.proguard.AdLogger;

class ReportEventTask implements Runnable {
    final PsAdManager manager;
    final String event;
    final String plantId;
    ReportEventTask(PsAdManager adManager, String event, String planId) {
        manager = adManager;
        this.event = event;
        plantId = planId;
    }

    @Override
    public void run() {
        AdLogger.debug("GAD_Interstitial", "Report event = " + event + ", plan id = " + plantId);
        ContentResolver resolver = manager.contentResolver;
        Uri uri = Uri.parse("content://com.common.bgainfo.provider/track");
        String[] selectionArgs = {plantId, event, PsAdManager.getExtraInfo(manager)};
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
