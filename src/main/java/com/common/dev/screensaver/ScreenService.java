/*
 * Unbound service that, while alive, keeps the keyguard disabled and listens for screen-off and
 * screensaver-begin broadcasts through MasterResetReceiver. onCreate sets both up, and onDestroy
 * re-enables the keyguard and unregisters the receiver.
 */
package com.common.dev.screensaver;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class ScreenService extends Service {

	BroadcastReceiver screenReceiver;
	KeyguardManager keyguardManager = null;
	private android.app.KeyguardManager.KeyguardLock keyguardLock = null;

    private String screensaverBeginAction = "com.duokan.screensaver.begin";

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
    public void onCreate() {
        setupKeyguardAndReceiver();
        super.onCreate();
    }

    private void setupKeyguardAndReceiver() {
        keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        keyguardLock = keyguardManager.newKeyguardLock("");
        // The keyguard stays disabled until onDestroy calls reenableKeyguard on this same lock.
        keyguardLock.disableKeyguard();
        screenReceiver = new MasterResetReceiver(ScreenService.this);

        // If registration fails, the error is printed and the service runs without a receiver;
        // unregistering in onDestroy is then also inside a try.
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
            filter.addAction(screensaverBeginAction);
            registerReceiver(screenReceiver, filter);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        // The keyguard is re-enabled before unregistering, so a failed unregister doesn't leave it
        // disabled.
        keyguardLock.reenableKeyguard();
        try {
            unregisterReceiver(screenReceiver);
            stopSelf();
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
	}
}
