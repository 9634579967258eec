package com.zenroro.tuidan.update;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenroro.tuidan.R;

/**
 * The progress of a download that a phone started: a title and a bar in percent. A receiver
 * shows it, so it is a system alert window, as the update dialog is.
 */
public class DownloadDialog extends Dialog {

	private final TextView titleView;
	private final ProgressBar progressBar;

	public DownloadDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_download);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		titleView = (TextView) findViewById(R.id.download_title);
		progressBar = (ProgressBar) findViewById(R.id.download_progress);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setProgress(int percent) {
		progressBar.setProgress(percent);
	}
}
