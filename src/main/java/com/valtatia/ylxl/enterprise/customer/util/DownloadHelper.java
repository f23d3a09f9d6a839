/*
 * Queues a file download with the system DownloadManager, reports its success or failure to a
 * DownloadListener, and can launch the package installer on a file. enqueue stores the new id and
 * registers a download-complete receiver. When a completion broadcast arrives, the stored id is
 * queried and its status forwarded. unregister drops both the receiver and the listener. install
 * does not depend on the download state.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class DownloadHelper {

    /**
     * Id of the most recent enqueue; each call replaces it, so only the latest download is
     * reported.
     */
    private Long downloadId;
    private DownloadManager downloadManager;
    private Context context;
    /**
     * Prevents registering or unregistering the receiver twice; unregisterReceiver on a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean registered = false;
    private DownloadListener listener;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void register() {
        if (!registered) {
            registered = true;
            context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
    }

    public void unregister() {
        if (registered) {
            registered = false;
            context.unregisterReceiver(receiver);
        }
        // The listener is cleared whether or not the receiver was registered.
        listener = null;
    }

    public Long enqueue(String url, String filePath, String fileName, String description) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedOverRoaming(false);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setTitle(fileName);
        request.setDescription(description);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationUri(Uri.fromFile(new File(filePath)));
        if (downloadManager == null) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        }
        if (downloadManager != null) {
            downloadId = downloadManager.enqueue(request);
            register();
        }
        // Null when no DownloadManager was available and nothing was enqueued before; the receiver
        // is registered only after a successful enqueue.
        return downloadId;
    }

    /**
     * Fires for every finished system download, not just this one; onDownloadComplete filters by
     * downloadId.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onDownloadComplete();
        }
    };

    /**
     * Only the successful and failed statuses reach the listener; any other status, or no matching
     * row, produces no callback.
     */
    private void onDownloadComplete() {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor.moveToFirst()) {
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            cursor.close();
            switch (status) {
            case DownloadManager.STATUS_SUCCESSFUL:
                if (listener != null) {
                    listener.onResult(true);
                }
                break;
            case DownloadManager.STATUS_FAILED:
                if (listener != null) {
                    listener.onResult(false);
                }
                break;
            }
        }
    }

    public interface DownloadListener {
        void onResult(boolean success);
    }

    public void install(String filePath, String authority) {
        grantExecutePermission(filePath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(filePath);
            Uri apkUri = FileProvider.getUriForFile(context, authority, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    private void grantExecutePermission(String filePath) {
        File file = new File(filePath);
        try {
            file.setReadable(true, false);
            file.setExecutable(true, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
}
