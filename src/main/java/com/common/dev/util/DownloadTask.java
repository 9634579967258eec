/*
 * Downloads one URL into a named file under AppUtils.getDownloadDir and reports through an
 * optional DownloadCallback. When started through FileDownloader it runs on a pool thread, so
 * every callback arrives off the calling thread. The order is onStart, then onProgress for each
 * chunk, then onFinish, with onError taking the place of onFinish on a non-200 status or any
 * throwable. The HTTP client is created and shut down within each run.
 */
package com.common.dev.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.CoreConnectionPNames;

/**
 * 下载任务
 */
final class DownloadTask implements Runnable {
	
	final Context context;
	final String url;
    final String fileName;
    final DownloadCallback callback;
	
	DownloadTask(String url, Context context, String fileName, DownloadCallback callback) {
		this.url = url;
		this.context = context;
		this.fileName = fileName;
		this.callback = callback;
	}

	@Override
    public void run() {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        // Only the connect timeout is set here, at 10000 ms; no read timeout is configured in this
        // method.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 10000);
        httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler());
        HttpGet httpRequest = new HttpGet(url);
        // An existing file with this name is overwritten by the FileOutputStream below.
        File file = new File(AppUtils.getDownloadDir(context), fileName);
        FileOutputStream fos = null;
        InputStream inputStream = null;

        // 下载开始
        if (callback != null) {
            // onStart is called before the request is sent, so it is reported even if the
            // connection then fails.
            callback.onStart();
        }
        try {
            HttpResponse httpResponse = httpClient.execute(httpRequest);
            // Any status other than 200 is reported through onError.
            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity entity = httpResponse.getEntity();
                // getContentLength returns -1 when the server sends no length, and that -1 is
                // passed unchanged to onProgress as total.
                long totalSize = entity.getContentLength();
                inputStream = entity.getContent();
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[10 * 1024];
                int loaded = 0;
                // Reads up to 10 KB at a time. For example, a 25 KB body gives progress calls at
                // 10240, 20480 and 25600 bytes.
                for (int read; ((read = inputStream.read(buffer)) != -1); ) {
                    fos.write(buffer, 0, read);
                    loaded = loaded + read;
                    // 下载进度
                    if (callback != null) {
                        callback.onProgress(loaded, totalSize);
                    }
                }
                // 下载结束
                if (callback != null) {
                	// Called only after the stream hits end of input without an exception.
                	callback.onFinish();
                }
            } else if (callback != null) {
                callback.onError("HTTP status " + httpResponse.getStatusLine().getStatusCode());
            }
        } catch (Throwable e) {
        	e.printStackTrace();
        	if (callback != null) {
        		// e.getMessage() may be null, and onError may follow earlier onProgress calls.
        		callback.onError(e.getMessage());
        	}
        } finally {
        	AppUtils.closeQuietly(fos);
        	AppUtils.closeQuietly(inputStream);
            // Aborting the request and shutting down the manager release the connection even when
            // the entity was not fully consumed.
            httpRequest.abort();
            httpClient.getConnectionManager().shutdown();
        }
    }
}
