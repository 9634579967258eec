/*
 * Displays one image whose URL comes from the "push_icon" extra, loading it with Glide when the
 * activity is created and again whenever a new intent reaches the running activity.
 */
package com.zenroro.tuidan.pushscreen;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;

public class PushScreenImgActivity extends BaseActivity {

	private ImageView pushIcon;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push);
		pushIcon = (ImageView) findViewById(R.id.img_push_icon);
		loadPushIcon(null);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadPushIcon(intent);
	}

	private void loadPushIcon(Intent intent) {

		// onCreate passes null so the launching intent is used; onNewIntent passes the new intent,
		// because getIntent() keeps returning the old one unless setIntent is called.
		if (intent == null) {
			intent = getIntent();
		}

		String url = intent.getStringExtra("push_icon");
		Glide.with(this).load(url).into(pushIcon);

	}
}
