/*
 * Routes clicks on the three control buttons to the activity by view id: remove the last char,
 * toggle history, or clear the input. Any other id is ignored.
 */
package com.zenroro.tuidan.globalsearch;

import android.view.View;

import com.zenroro.tuidan.R;

class ButtonClickListener implements View.OnClickListener {

    final GlobalSearchActivity activity;

    ButtonClickListener(GlobalSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_control_delete_back:
                activity.deleteBack();
                break;
            case R.id.search_control_history:
                // The history button toggles: with history shown, it re-selects the current
                // keyboard type in the type strip. TypeCheckListener accepts an unchanged type
                // only in this history-visible case.
                if (activity.historyGroup.getVisibility() == View.VISIBLE) {
                    activity.keyboardTypeGroup.selectItem(activity.keyboardType); //显示字符按键
                } else {
                    activity.showHistory(); //显示搜索记录
                }
                break;
            case R.id.search_control_delete_all:
                activity.clearAll();
                break;
            default:
                break;
        }
    }
}
