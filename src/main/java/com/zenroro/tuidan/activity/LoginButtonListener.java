/*
 * Handles the checker screen's button. If notSubscribed is set, it opens the subscription list;
 * otherwise it opens the record/favourites screen so the user can log in.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.view.View;

import com.zenroro.tuidan.recordfav.ui.activity.RecordFavActivity;
import com.zenroro.tuidan.vdanList.VDanListActivity;

class LoginButtonListener implements View.OnClickListener {
    final CheckerActivity activity;

    LoginButtonListener(CheckerActivity checkerActivity) {
        this.activity = checkerActivity;
    }

    @Override
    public void onClick(View view) {
        // The list is opened with type 0, select type 5 and cid "XEVK", and the checker screen is
        // finished.
        if (this.activity.notSubscribed) {
            Intent intent = new Intent(this.activity, VDanListActivity.class);
            intent.putExtra("vdan_list_type", 0);
            intent.putExtra("vdan_list_select_type", 5);
            intent.putExtra("vdan_list_cid", "XEVK");
            this.activity.startActivity(intent);
            this.activity.finish();
            return;
        }
        // The login screen is asked to close itself after login. The checker stays open with
        // needsRefresh set.
        Intent intent2 = new Intent(this.activity.getApplicationContext(), RecordFavActivity.class);
        intent2.putExtra("finish_after_login", true);
        this.activity.startActivity(intent2);
        this.activity.needsRefresh = true;
    }
}
