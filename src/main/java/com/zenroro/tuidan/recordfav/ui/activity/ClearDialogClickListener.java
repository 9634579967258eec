/*
 * Runs the clear action picked in ClearDialog against the fragment for the activity's current tab,
 * then dismisses the dialog.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.zenroro.tuidan.R;

class ClearDialogClickListener implements View.OnClickListener {

    final ClearDialog dialog;
    ClearDialogClickListener(ClearDialog d){
        this.dialog=d;
    }
    @Override
    public void onClick(View v) {
        try {
            // The week button has no case here, so clicking it only dismisses the dialog.
            switch (v.getId()) {
                case R.id.btn_clear_single:
                    // 选择性删除
                    switch (dialog.activity.emptyPosition) {
                        case 1:// 浏览记录
                            dialog.activity.historyFrag.clearSelected(true);
                            break;
                        case 3:// 收藏
                            dialog.activity.collectionFrag.clearSelected(true);
                            break;
                    }
                    break;
                case R.id.btn_clear_all:
                    // 全部清空
                    switch (dialog.activity.emptyPosition) {
                        case 1:// 浏览记录
                            dialog.activity.historyFrag.clearAll();
                            break;
                        case 3:// 收藏
                            dialog.activity.collectionFrag.clearAll();
                            break;
                    }
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        dialog.dismiss();
    }

}
