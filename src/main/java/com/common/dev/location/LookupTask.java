/*
 * Retries the IP lookup on a background thread until fetchServerTime reports success, pausing 3
 * seconds between attempts.
 */
package com.common.dev.location;

import android.content.Context;

import java.lang.ref.WeakReference;

final class LookupTask implements Runnable {

    final WeakReference<Context> contextRef;
    LookupTask(WeakReference<Context> ref) {
        contextRef=ref;
    }


    @Override
    public void run() {
        // 失败时每3秒重试一次
        while(!LocationLookup.fetchServerTime(contextRef,"http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json&ip=")) {
            try {
                Thread.sleep(3000L);
            }catch (InterruptedException e) {
                e.printStackTrace();
                // The interrupt flag is restored and the loop ends, so an interrupted thread stops
                // retrying.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }
}
