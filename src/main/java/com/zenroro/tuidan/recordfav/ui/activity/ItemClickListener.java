package com.zenroro.tuidan.recordfav.ui.activity;

import com.common.dev.util.Logger;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.recordfav.adapter.OnItemActionListener;

class ItemClickListener implements OnItemActionListener {
    final SubscribeListActivity activity;

    ItemClickListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemAction(int position, int type) {
        // isUpdatePending is set before requestTuiDanData and is not cleared here. Later taps only
        // show the toast until it is reset elsewhere.
        if (activity.isEditMode && !activity.isUpdatePending) {
            // 编辑模式时才允许操作
            activity.isUpdatePending = true;
            Logger.info("mOnItemClickListener 111111");
            activity.requestTuiDanData(type);
        } else if (activity.isUpdatePending) {
            CustomToast.makeText(activity, "操作过于频繁，请歇会在试！").show2();
        }
    }
}
