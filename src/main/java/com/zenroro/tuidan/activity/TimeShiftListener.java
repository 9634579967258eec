/*
 * Connects the time-shift controller to DetailsActivity. It reports whether the current item can
 * shift, supplies the item title, toggles the shift icon, and on a new offset stores it and
 * replays the current item.
 */
package com.zenroro.tuidan.activity;

import android.text.TextUtils;
import android.view.View;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.details.controller.TimeShiftCallback;
import com.zenroro.tuidan.film.FilmSiteBean;
import com.zenroro.tuidan.util.AnalyticsUtil;

class TimeShiftListener implements TimeShiftCallback {

    final DetailsActivity activity;

    TimeShiftListener(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isShiftEnabled() {
        // Only the first site is checked. Shift is enabled when that site has a non-empty
        // timeShift, and disabled on a null or empty list.
        boolean enabled = activity.currentItem != null
                && activity.currentItem.siteBeans != null
                && activity.currentItem.siteBeans.size() > 0
                && !TextUtils.isEmpty(((FilmSiteBean) activity.currentItem.siteBeans.get(0)).timeShift);
        Logger.debugWithTag("tag_log_shift", "isTimeShiftEnable " + enabled);
        return enabled;
    }

    @Override
    public String getTitle() {
        return activity.getCurrentItemTitle();
    }

    @Override
    public void setShiftActive(boolean active) {
        // Visibility is set only when it changes, and bringToFront then raises the icon above its
        // sibling views.
        int vis = active ? View.VISIBLE : View.GONE;
        if (vis != activity.timeShiftIcon.getVisibility()) {
            activity.timeShiftIcon.setVisibility(vis);
            activity.timeShiftIcon.bringToFront();
        }
    }

    @Override
    public void setShiftTime(int offset) {
        // The offset is stored before switchItem(currentItem, true) runs. With no current item the
        // offset is still kept, but nothing is logged or replayed.
        activity.timeShiftOffset = offset;
        if (activity.currentItem != null) {
            AnalyticsUtil.logEvent(activity.getApplication(), "t_shift_play_count",
                    activity.currentItem.title);
            activity.switchItem(activity.currentItem, true);
        }
    }
}
