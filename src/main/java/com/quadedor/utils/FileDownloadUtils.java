/*
 * Starts single-file downloads through the FileDownloader library and passes their progress,
 * completion and errors to a FileDownLoaderCallBack supplied by the caller. getInstance creates
 * one shared object on first use. Each startDownLoadFileSingle call builds a fresh listener bound
 * to that call's callback, so separate downloads never share a callback. Pending, paused and warn
 * events are only logged.
 */
package com.quadedor.utils;

import android.util.Log;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class FileDownloadUtils {

    private final String TAG = FileDownloadUtils.class.getName();

    /**
     * Created on the first getInstance call; because it is public, callers can also read or
     * replace it directly.
     */
    public static FileDownloadUtils instance;

    public static FileDownloadUtils getInstance() {
        if (instance == null) {
            instance = new FileDownloadUtils();
        }
        return instance;
    }

    public void startDownLoadFileSingle(String url, String savePath, FileDownLoaderCallBack callBack) {
        FileDownloader.getImpl()
                .create(url)
                .setPath(savePath)
                .setListener(fileDownloadListener(callBack))
                .start();
    }

    /**
     * The callback may be null: progress, completed and error events are forwarded only when it is
     * non-null, and are dropped otherwise.
     */
    private FileDownloadListener fileDownloadListener(FileDownLoaderCallBack callBack) {
        return new FileDownloadListener() {
            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.i(TAG, "DownloadTask pending 等待，已经进入下载队列");
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                if (callBack != null) {
                    callBack.downLoadProgress(task, soFarBytes, totalBytes);
                }
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                Log.i(TAG, "DownloadTask completed 完成整个下载过程");
                if (callBack != null) {
                    callBack.downLoadCompleted(task);
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                Log.i(TAG, "DownloadTask paused 暂停下载");
            }

            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                if (callBack != null) {
                    callBack.downLoadError(task, e);
                }
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                Log.i(TAG, "DownloadTask warn 在下载队列中(正在等待/正在下载)已经存在相同下载连接与相同存储路径的任务");
            }
        };
    }

    /**
     * Implemented by callers of startDownLoadFileSingle; each method receives the library's
     * BaseDownloadTask for the download that raised the event.
     */
    public interface FileDownLoaderCallBack {

        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadCompleted(BaseDownloadTask task);

        void downLoadError(BaseDownloadTask task, Throwable e);

    }

}
