package com.pelritec.sdk.login;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded APKs are kept: the app's external downloads directory (the FileProvider paths
 * in res/xml/pelritec_file_paths.xml cover it), or its cache directory when there is no external
 * storage.
 */
public final class ApkStorage {

    private ApkStorage() {
    }

    public static String getDownloadDirectory(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getCacheDir(), "download");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir.getAbsolutePath();
    }
}
