/*
 * Presents an available update with the description and version name from a supplied bundle. On
 * confirmation it installs a downloaded package only when the bundle's version code is higher than
 * the installed one and the file's MD5 matches. Installation goes to the system installer through
 * a view intent. A separate static helper runs the package manager's install command and reports
 * success from its exit code and output.
 */
package com.zenroro.tuidan.update;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;

import com.common.dev.base.AppContext;
import com.common.dev.util.AppUtils;
import com.common.dev.util.Md5Util;
import com.zenroro.tuidan.R;

import java.io.File;

public class UpdateDialog extends Dialog implements OnClickListener, OnFocusChangeListener {

	private TextView cancelView;
	private TextView updateView;
	private TextView versionView;
	private TextView updateInfoView;
	private final Bundle extras;

	public UpdateDialog(Context context, Bundle extras) {
		super(context);
		this.extras = extras;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_update);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Focusing the update button makes it the default target for key input each time the
		// dialog starts.
		if (updateView != null) {
			updateView.requestFocus();
		}
	}

	private void initViews() {
		versionView = (TextView) findViewById(R.id.tv_vertion);
		cancelView = (TextView) findViewById(R.id.tv_cancle);
		updateView = (TextView) findViewById(R.id.tv_update);
		updateInfoView = (TextView) findViewById(R.id.recycler_update_info);

		cancelView.setOnClickListener(this);
		updateView.setOnClickListener(this);

		Bundle extral = extras;
		// Without extras, both labels keep the text from the layout.
		if (extral != null) {
			updateInfoView.setText(extral.getString("desc"));
			versionView.setText("最新版本" + extral.getString("vername"));
		}

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before either action, so it is gone even when the checks in
		// performUpdateClick install nothing.
		dismiss();
		if (v.getId() == R.id.tv_cancle) {
			// cancel only closes the dialog
		} else if (v.getId() == R.id.tv_update) {
			performUpdateClick();
		}
	}

	/** Installs the downloaded update when it is newer and its MD5 matches. */
	public void performUpdateClick() {
			// The package is looked for only under the fixed name dev.apk in the app's download
			// directory.
			File file = new File(AppUtils.getDownloadDir(getContext().getApplicationContext()),
					"dev.apk");
			Bundle extral = extras;
			if (extral != null) {
				int code = extral.getInt("vercode");
				String md5 = extral.getString("md5");
				Log.d("zip", "code=" + code + ",verCode=" + AppUtils.getVersionCode(getContext().getApplicationContext()));
				// Example: vercode 12 against installed 11, with the file present, goes on to the
				// hash check; vercode 11, or a missing file, does nothing.
				if (code > AppUtils.getVersionCode(getContext().getApplicationContext())
						&& file.exists()) {
					// The case-insensitive comparison accepts upper- or lower-case hex digests; a
					// missing md5 extra compares as false.
					if (Md5Util.getFileMd5(file)
							.equalsIgnoreCase(md5)) {
						installApk(file);
					}
				}
			}
	}

	private void installApk(File apk) {
		AppUtils.makeReadable(apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required because the activity is started from the application context rather
		// than from an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		AppContext.getInstance().startActivity(intent);
	}

	/** Installs silently through the package manager's shell command; false when that is not allowed here. */
	public static boolean installByAdb(String path) {
		Process process = null;
		try {
			// The argument array runs pm without a shell, so the path is not re-parsed; -r
			// replaces an installed app.
			process = Runtime.getRuntime().exec(new String[] {"pm", "install", "-r", path});
			// The \A delimiter makes next() return the whole output as a single token.
			java.util.Scanner out = new java.util.Scanner(process.getInputStream()).useDelimiter("\\A");
			try {
				String result = out.hasNext() ? out.next() : "";
				// Success requires both exit code 0 and the word Success in the output; any
				// exception, such as a denied exec, yields false.
				return process.waitFor() == 0 && result.contains("Success");
			} finally {
				out.close();
			}
		} catch (Exception e) {
			return false;
		} finally {
			// The process is destroyed on every path, including after a normal return.
			if (process != null) {
				process.destroy();
			}
		}
	}

}
