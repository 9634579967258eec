package com.zenroro.tuidan.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.TextView;

import com.common.dev.base.AppContext;
import com.common.dev.util.KeyUtils;
import com.common.dev.util.MD5Util;
import com.zenroro.tuidan.R;

import java.io.File;

public class UpdateDialog extends Activity implements OnClickListener, OnFocusChangeListener {

	private TextView cancelView;
	private TextView updateView;
	private TextView versionView;
	private TextView updateInfoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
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

		Bundle extral = getIntent().getExtras();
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
		finish();
		if (v.getId() == R.id.tv_cancle) {
			// cancel only closes the dialog
		} else if (v.getId() == R.id.tv_update) {
			File file = new File(KeyUtils.getDownloadDir(getApplicationContext()),
					"dev.apk");
			Bundle extral = getIntent().getExtras();
			if (extral != null) {
				int code = extral.getInt("vercode");
				String md5 = extral.getString("md5");
				Log.d("zip", "code=" + code + ",verCode=" + KeyUtils.getVersionCode(getApplicationContext()));
				if (code > KeyUtils.getVersionCode(getApplicationContext())
						&& file.exists()) {
					if (MD5Util.getFileMD5(file)
							.equalsIgnoreCase(md5)) {
						installApk(file);
					}
				}
			}
		}
	}

	private void installApk(File apk) {
		KeyUtils.prepareApkFile(apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		AppContext.getInstance().startActivity(intent);
	}

}
