/*
 * Appends page-jump and event records as text lines to two log files at the root of external
 * storage. saveTaInfoToSD checks for storage and write permission on the calling thread. It then
 * posts the formatting and the file write to a dedicated background thread, so disk I/O stays off
 * the caller and writes run one at a time in posting order. The singleton keeps the application
 * context of its first caller.
 */
package com.veltezo.app.ui.common.tautils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.content.ContextCompat;

import com.veltezo.tatracker.utils.Utils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 跳转信息写入本地sdcard中
 */

final class TaWriteInfoToSDCard {
    private static TaWriteInfoToSDCard mInstance;
    private String mSdCardPath = "";
    private Context mContext;
    private Handler mWriteFileHandler;
    private static String TA_PAGE_PATH = "TApage.log";
    private static String TA_EVENT_PATH = "TAaction.log";

    private TaWriteInfoToSDCard(Context context) {
        mContext = context.getApplicationContext();
        // When no card is present, the path stays empty and isSdCardCanUse refuses every write for
        // the life of this instance.
        if (Utils.hasSDCard()) {
            mSdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        // The writer thread is started once and is not quit here.
        HandlerThread handlerThread = new HandlerThread("writetainfo");
        handlerThread.start();
        mWriteFileHandler = new Handler(handlerThread.getLooper());
    }

    public static TaWriteInfoToSDCard get(Context context) {
        if (mInstance == null) {
            synchronized (TaWriteInfoToSDCard.class) {
                if (mInstance == null) {
                    mInstance = new TaWriteInfoToSDCard(context);
                }
            }
        }
        return mInstance;
    }

    private boolean isSdCardCanUse() {
        // Permission is rechecked on every call, so a runtime grant takes effect for later
        // records.
        return !Utils.isNullOrEmpty(mSdCardPath) && ContextCompat.checkSelfPermission(mContext,
            Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * saveTaInfoToSD
     * @param taType 事件 "1"; 其他为页面
     * @param fu fu
     * @param vu vu
     * @param ei ei
     */
    public void saveTaInfoToSD(final String taType, final String fu, final String vu,
        final String ei) {
        if (isSdCardCanUse()) {
            mWriteFileHandler.post(new Runnable() {
                @Override
                public void run() {
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("fu=")
                        .append(fu)
                        .append("|")
                        .append("vu=")
                        .append(vu);
                    String filePath = TA_PAGE_PATH;
                    // Example: taType "1", fu "a", vu "b", ei "c" gives "fu=a|vu=b|ei=c" in
                    // TAaction.log. Any other taType gives "fu=a|vu=b" in TApage.log, and ei is
                    // dropped.
                    if ("1".equals(taType)) {
                        stringBuilder.append("|")
                            .append("ei=")
                            .append(ei);
                        filePath = TA_EVENT_PATH;
                    }
                    saveToSdCard(filePath, stringBuilder.toString());
                }
            });
        }
    }

    private void saveToSdCard(String filePath, String info) {
        BufferedWriter bufferedWriter = null;
        try {
            File file = new File(mSdCardPath, filePath);
            if (!file.exists()) {
                // If the file can't be created, the record is dropped; the finally block still
                // runs, with a null writer.
                boolean mkSuccess = file.createNewFile();
                if (!mkSuccess) {
                    return;
                }
            }

            // Opened in append mode on every write, so earlier records are kept.
            bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file, true)));
            // The line break goes before each record, so the file starts with an empty line and
            // has none at the end.
            bufferedWriter.append("\r\n");
            bufferedWriter.write(info);
        } catch (final Exception e) {
            Utils.log("save to sdCard " + e.getMessage());
        } finally {
            if (bufferedWriter != null) {
                try {
                    bufferedWriter.close();
                } catch (IOException e) {
                    Utils.log("close file of save to sdCard IOException");
                }
            }
        }

    }
}
