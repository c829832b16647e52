/*
 * Downloads an APK over HTTP with OkHttp and stores it as one fixed file, "1.apk", in the
 * directory that ApkStorage gives for the app. A caller takes the lazily built singleton and calls
 * download with a URL and a DownloadCallback. The request runs asynchronously, and saveResponse
 * writes the body and reports progress, success or failure through that same callback. If a file
 * already on disk has the same length as the response's content length, it is reported as done
 * without reading the body; otherwise it is deleted and written again. deleteApk removes that same
 * file.
 */
package com.pelritec.sdk.login;

import android.text.TextUtils;
import android.util.Log;

import com.pelritec.sdk.PelriTecConstant;
import com.pelritec.sdk.model.PelriTecConfig;
import com.pelritec.sdk.utils.PelriTecDeviceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final  class ApkDownloader {
    /**
     * Resolved once in the constructor; when it is empty, saveResponse fails before touching any
     * file.
     */
    private final String apkDirectory;
    private ApkDownloader() {
        // PelriTecConfig.s_Activity must be set before the first getInstance call, because the
        // holder builds the instance at that point.
        apkDirectory = ApkStorage.getDownloadDirectory(PelriTecConfig.s_Activity.getApplicationContext());
    }

    public static ApkDownloader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so runs the constructor, only on first
     * access, once and thread-safely.
     */
    private static final class InstanceHolder {
        private static final ApkDownloader instance = new ApkDownloader();
    }

    /**
     * 在工作线程中真正执行文件的下载保存
     *
     * @param downloadPath path
     * @param callback call
     */
    public final void download(String downloadPath, final DownloadCallback callback) {
        // Removing and then adding replaces the default User-Agent with the device's agent string
        // plus "CXOkHttp" appended.
        Request request = new Request.Builder()
                .url(downloadPath)
                .removeHeader("User-Agent")
                .addHeader("User-Agent", String.format("%sCXOkHttp", PelriTecDeviceUtils.getUserAgent()))
                .build();
        // A fresh client for each download, with connect, read and write timeouts all set to
        // N_HTTP_TIME_OUT seconds.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS).writeTimeout(PelriTecConstant.N_HTTP_TIME_OUT, TimeUnit.SECONDS)
                .build();
        // enqueue returns at once; both callback methods, and so every DownloadCallback call made
        // from them, run on an OkHttp worker thread, not the caller's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onDownloadFailed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    saveResponse(ApkDownloader.this, response, callback);
                } else {
                    // A non-2xx status such as 404 is reported as an IOException reading "HTTP
                    // 404", and nothing is written.
                    callback.onDownloadFailed(new IOException("HTTP " + response.code()));
                }
                response.close();
            }
        });
    }

    private static void saveResponse(ApkDownloader apkDownloader, Response response, DownloadCallback callback) {
        // Locking on the singleton serializes saves, so two concurrent downloads don't write the
        // shared file at the same time.
        synchronized (apkDownloader) {
            if (TextUtils.isEmpty(apkDownloader.apkDirectory)) {
                callback.onDownloadFailed(new RuntimeException("path地址为空"));
                return;
            }
            File file = new File(apkDownloader.apkDirectory, "1.apk");
            if (file.exists()) {
                if (response.body() != null) {
                    // Reuse check: a 5,000,000-byte body and a 5,000,000-byte file report success
                    // with the existing file. Any other length, including an unknown length of -1,
                    // falls through to deleting the file.
                    if (response.body().contentLength() == file.length()) {
                        callback.onDownloadSuccess(file);
                        return;
                    }
                }
                apkDownloader.deleteApk();
            }
            InputStream is = null;
            byte[] buf = new byte[1024 * 8];
            int len;
            FileOutputStream fos = null;
            try {
                file.createNewFile();
                is = response.body().byteStream();
                long total = response.body().contentLength();
                fos = new FileOutputStream(file);
                long sum = 0;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                    sum += len;
                    // Percent done as an integer: after 4,096 of 8,192 bytes, 4096/8192*100 gives
                    // 50. There is one onDownloading call per buffer read of up to 8 KB.
                    int progress = (int) (sum * 1.0f / total * 100);
                    //下载中
                    callback.onDownloading(progress);
                }
                // Success is reported only after the whole body has been read and flushed. Any
                // exception while creating, reading or writing goes to onDownloadFailed instead.
                fos.flush();
                callback.onDownloadSuccess(file); //下载完成
            } catch (Exception e) {
                callback.onDownloadFailed(e);
            } finally {
                // Streams are closed even on failure; a close error is only printed and doesn't
                // change the result already reported.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 自定义监听接口
     */
    public interface DownloadCallback {

        /**
         * 下载成功
         *
         * @param file file
         */
        void onDownloadSuccess(File file);

        /**
         * @param progress progress
         */
        void onDownloading(int progress);

        /**
         * @param e ex
         */
        void onDownloadFailed(Exception e);
    }

    /**
     * Removes the cached file only if it exists and is a regular file. The outcome is logged, and
     * a SecurityException is printed rather than thrown.
     */
    public final void deleteApk() {
        if (!TextUtils.isEmpty(apkDirectory)) {
            File file = new File(apkDirectory, "1.apk");
            if (file.exists() && file.isFile()) {
                try {
                    boolean delete = file.delete();
                    if (delete) {
                        Log.d("PelriTecDownloadUtils", "Deleted file: " + file.getAbsolutePath());
                    } else {
                        Log.d("PelriTecDownloadUtils", "Failed to delete file: " + file.getAbsolutePath());
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
