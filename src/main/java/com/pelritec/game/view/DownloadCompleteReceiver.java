/*
 * Downloads an APK through the system DownloadManager and, when the completion broadcast arrives,
 * hands the file to the package installer. downApk enqueues the request and records the download
 * ID against the file name in memory. onReceive confirms that the finished download succeeded,
 * rebuilds the file path from that name, wraps it in a FileProvider URI and starts an install
 * view. Both sides use the single holder instance, so they share the ID map.
 */
package com.pelritec.game.view;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import androidx.collection.LongSparseArray;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * 监听下载了更新APK的结束  并进行安装操作
 */
public class DownloadCompleteReceiver extends BroadcastReceiver {
    private static DownloadCompleteReceiver receiver;
    /**
     * Maps download ID to file name and lives only in memory. An ID must have been enqueued by
     * downApk on this instance in the current process for onReceive to find its name.
     */
    private LongSparseArray<String> downFiles = new LongSparseArray<String>();
    /**
     * Cached from the first context passed to downApk. removeApk uses it, so a downApk call must
     * come first.
     */
    private DownloadManager downloadManager;

    public static DownloadCompleteReceiver getInstance(){
        return ReceiverHolder.INSTANCE;
    }

    // 单例模式 - holder
    private static final class ReceiverHolder {
        private static final DownloadCompleteReceiver INSTANCE = new DownloadCompleteReceiver();
    }

    private DownloadCompleteReceiver(){}

    public synchronized void downApk(Context ctx, String url){
        // The name is the text after the last slash: a URL ending in /files/game.apk yields
        // game.apk. A URL with no slash is used whole.
        String file = url.substring(url.lastIndexOf("/")+1, url.length());//截取文件名
        //获取下载管理器
        if(downloadManager == null) {
            downloadManager = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        //创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));

        //通知栏中显示的标题
        request.setTitle(file);
        //下载过程中和下载完成后通知栏有显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        //下载到应用外部存储的Download文件夹（Android 10起公共目录只能用标准目录；FileProvider已覆盖此文件夹）
        request.setDestinationInExternalFilesDir(ctx, Environment.DIRECTORY_DOWNLOADS, file);//指定下载路径和下载文件名
        request.setVisibleInDownloadsUi(false);

        //将下载请求放入队列
        long reference = downloadManager.enqueue(request);
        // Lets onReceive map the broadcast ID back to the name and rebuild the path under the same
        // app-specific Downloads directory. Both methods must keep using that directory.
        downFiles.put(reference, file);

    }

    @Override
    public void onReceive(Context context, Intent intent) {//接收下载完成后的intent
        // Any other action is ignored. A missing ID extra becomes -1, and its query finds no row.
        if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
            //判断是否下载完成的广播
            long downLoadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
            //下载失败或取消时也会发出完成广播，只有成功的下载才安装
            try (Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query().setFilterById(downLoadId))) {
                // An empty cursor, or any status other than successful, ends handling here. The
                // try block closes the cursor on both paths.
                if (!cursor.moveToFirst() || cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) != DownloadManager.STATUS_SUCCESSFUL) {
                    return;
                }
            }
            //根据返回的ID取出下载的文件名；Android 7起file地址不能交给其他应用，经FileProvider给出content地址
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".pelritec_fileProvider", new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downFiles.get(downLoadId)));
            //安装应用
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            // The read grant lets the installer open the content URI, whose authority must match a
            // FileProvider the app declares.
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");

            context.startActivity(installIntent);
        }
    }

    //删除下载任务及其文件
    public synchronized void removeApk(long downLoadId){
        downloadManager.remove(downLoadId);

    }
}
