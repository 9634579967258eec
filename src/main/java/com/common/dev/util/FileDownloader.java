/*
 * Checks download arguments and network state on the calling thread. It then hands a DownloadTask
 * to the shared cached thread pool, so downloads run in parallel and their callbacks arrive on
 * worker threads.
 */
package com.common.dev.util;

import android.content.Context;
import android.text.TextUtils;

import com.common.dev.http.NetworkUtils;

/**
 * 文件下载类
 */
public class FileDownloader {
	
	public static boolean enabled = false;
	
	/**
     * 下载文件
     * 
     * @param context 上下文
     * @param url 下载链接
     * @param fileName 文件名称
     * @param callback 下载回调
     */
    public static void download(Context context, String url, String fileName, DownloadCallback callback) {
        // Invalid arguments return silently with no callback, unlike the offline case below, which
        // reports through onError.
        if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(fileName)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            if (callback != null) {
                callback.onError("网络无法连接");
            }
            return;
        }
        
        ThreadPools.executeCached(new DownloadTask(url, context, fileName, callback));
    }

}
