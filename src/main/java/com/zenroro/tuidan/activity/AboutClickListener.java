/*
 * Maps clicks on three AboutActivity buttons to screens. The disclaimer button reopens
 * AboutActivity with extra_type 1, and the two guide buttons open GuideActivity in collect or
 * normal mode. Any other view id leaves the intent null, so no screen starts.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.view.View;

import com.zenroro.tuidan.R;

class AboutClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.btn_disclaimer:
                intent = new Intent(activity, AboutActivity.class);
                intent.putExtra("extra_type", 1);
                break;
            case R.id.btn_guide_caiji:
                intent = new Intent(activity, GuideActivity.class);
                intent.putExtra(GuideActivity.EXTRA_TYPE, GuideActivity.TYPE_COLLECT);
                break;
            case R.id.btn_guide_push:
                intent = new Intent(activity, GuideActivity.class);
                intent.putExtra(GuideActivity.EXTRA_TYPE, GuideActivity.TYPE_NORMAL);
                break;
            default:
                break;
        }

        // The default branch leaves intent null, and this check skips it.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
