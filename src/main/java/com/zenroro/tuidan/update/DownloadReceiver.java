/*
 * Shows a download progress dialog on one broadcast action and dismisses it on another. A static
 * weak reference lets repeated broadcasts reuse the dialog while it is still alive. A Handler
 * bound to the receiving thread's looper refreshes progress and title from PlayManager. It keeps
 * posting to itself while a download is reported and the dialog exists.
 */
package com.zenroro.tuidan.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenroro.tuidan.play.PlayManager;

import java.lang.ref.WeakReference;

public class DownloadReceiver extends BroadcastReceiver {

	private static WeakReference<DownloadDialog> dialogRef;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (TextUtils.equals(action, "com.zenroro.tuidan.DOWNLOAD_APP")) {
			showDialog(context);
		} else if (TextUtils.equals(action, "com.zenroro.tuidan.DOWNLOAD_FINISH")) {
			// Pending progress messages are dropped first, so the loop does not touch the dialog
			// after it closes.
			handler.removeCallbacksAndMessages(null);
			if (dialogRef != null && dialogRef.get() != null) {
				dialogRef.get().dismiss();
			}
		}

	}

	private void showDialog(Context context) {

		// A new dialog is built when none was made yet or the old one has been garbage-collected.
		if (dialogRef == null || dialogRef.get() == null) {
			DownloadDialog dialog = new DownloadDialog(context);
			dialogRef = new WeakReference<DownloadDialog>(dialog);
		}

		// Polling starts only when the dialog goes from hidden to shown, so a repeated broadcast
		// while it is visible does not start a second loop.
		if (!dialogRef.get().isShowing()) {
			dialogRef.get().show();
			sendProgress();
		}

	}

	private void sendProgress() {
		Bundle bundle = PlayManager.getInstance().getDownloadProgress();
		if (bundle != null) {

			int number = bundle.getInt("number");
			boolean isDown = bundle.getBoolean("isdown");
			String title = bundle.getString("title");
			if (TextUtils.isEmpty(title)) {
				title = "正在下载";
			}

			if (isDown) {
				// Message 1 carries the progress number in arg1 and the title in obj. When isdown
				// is false or the bundle is null, nothing is posted and the loop stops.
				handler.sendMessage(handler.obtainMessage(1, number, 0, title));
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1 && dialogRef != null && dialogRef.get() != null) {
				dialogRef.get().setProgress(msg.arg1);
				Object object = msg.obj;
				if (object instanceof String) {
					dialogRef.get().setTitle((String) object);
				}

				// keep polling the download progress while the dialog exists
				sendProgress();
			}
		}

	};

}
