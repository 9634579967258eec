/*
 * Click listener that opens VDanListActivity from the interaction view's context, with list type 1
 * and the user id of the given video page. The user id is read when the click happens, so later
 * changes to that page object are picked up.
 */
package com.zenroro.tuidan.details.view;

import android.content.Intent;
import android.view.View;

import com.common.dev.player.model.VideoPage;
import com.zenroro.tuidan.vdanList.VDanListActivity;

class OpenListClickListener implements View.OnClickListener {

    final InteractionView view;
    final VideoPage detail;

    OpenListClickListener(InteractionView view, VideoPage detail) {
        this.view = view;
        this.detail = detail;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(view.getContext(), VDanListActivity.class);
        intent.putExtra("vdan_list_type", 1);
        intent.putExtra("vdan_his_user_id", detail.userId);
        view.getContext().startActivity(intent);
    }
}
