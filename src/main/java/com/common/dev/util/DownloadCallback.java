package com.common.dev.util;

/**
 * 下载回调接口
 */
public interface DownloadCallback {
 
    /**
     * 开始
     */
    public void onStart();
 
    /**
     * 进度
     * 
     * @param loaded 已下载大小
     * @param total 文件总大小
     */
    public void onProgress(long loaded, long total);
 
    /**
     * 完成
     */
    public void onFinish();
    
    /**
     * 错误
     */
    public void onError(String e);
    
}
