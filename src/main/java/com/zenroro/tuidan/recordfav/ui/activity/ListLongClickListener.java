/*
 * On a long press it opens the edit menu, but only outside edit mode and when the record or the
 * topics adapter has items. Returning true consumes the press; false lets it go on.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

class ListLongClickListener implements View.OnLongClickListener {
    final SubscribeListActivity activity;

    ListLongClickListener(SubscribeListActivity activity) {
        this.activity = activity;
    }

        @Override
        public boolean onLongClick(View v) {
            // 长按显示编辑菜单
            if (!activity.isEditMode && (activity.hasItems(activity.tuiDanAdapter) ||
                    activity.hasItems(activity.tuiJiAdapter))) {
                activity.showMenu();
                return true;
            }
            return false;
        }
    }
