/*
 * Connects the details interaction view to DetailsActivity, forwarding clicks, the detail, the
 * play list and the selected id. updateFavorite writes or clears a type 1 record in
 * RecodeDatabase, keyed by user id, video id and the current play index as a string. isFavorite
 * reads that record only when logged out; when logged in it checks the in-memory subscribedIds
 * list, which setSubscribed edits.
 */
package com.zenroro.tuidan.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.dev.base.UserPrefs;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.player.model.RecordItem;
import com.zenroro.tuidan.details.view.InteractionContract;
import com.zenroro.tuidan.film.FilmDetailBean;

import java.util.List;

class FavoriteControlCallback implements InteractionContract {
    final DetailsActivity activity;

    FavoriteControlCallback(DetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter view, View parentView, int pos) {
        activity.onItemSelected(view, parentView, pos);
    }

    @Override
    public boolean updateFavorite(boolean isFavorite) {
        RecordItem info = activity.buildRecord();
        // Returns false without touching the database when no record can be built; true means a
        // save or clear was issued.
        if (info == null) return false;
        info.recordType = 1;
        // Marking saves the record. Unmarking calls updateVodRecodeFiltered with type 1 for the
        // current index instead of saving.
        if (isFavorite) {
            RecodeDatabase.getInstance(activity.getApplicationContext()).saveVodRecode(info);
        } else {
            //删除
            RecodeDatabase.getInstance(activity.getApplicationContext()).updateVodRecodeFiltered(UserPrefs.getUserId(), info.vdid, "" + activity.currentPlayIndex, 1);
        }
        return true;
    }

    @Override
    public void setSubscribed(boolean isFavorite) {
        if (activity.subscribedIds != null) {
            if (isFavorite) {
                // The contains check keeps subscribedIds free of duplicate indices.
                if (!activity.subscribedIds.contains(activity.currentPlayIndex)) {
                    activity.subscribedIds.add(Integer.valueOf(activity.currentPlayIndex));
                }
            } else {
                if (activity.subscribedIds.contains(activity.currentPlayIndex)) {
                    int pos = activity.currentPlayIndex;
                    // Removes by Integer value, because remove(int) would treat the index as a
                    // list position.
                    activity.subscribedIds.remove(Integer.valueOf(pos));
                }
            }
        }
    }

    @Override
    public FilmDetailBean getDetail() {
        return activity.getLiveInfo();
    }

    @Override
    public boolean isFavorite() {
        boolean favorite;
        if (!UserPrefs.isLoggedIn()) {
            favorite = activity.channelInfo != null
                    && RecodeDatabase.getInstance(activity.getApplicationContext()).queryVodRecodeFiltered(UserPrefs.getUserId(), activity.channelInfo.vdId, "" + activity.currentPlayIndex, 1) != null;
        } else {
            favorite = activity.subscribedIds != null
                    && activity.subscribedIds.contains(Integer.valueOf(activity.currentPlayIndex));
        }

        return favorite;
    }

    @Override
    public int getSelectedId() {
        return activity.getPlayIndex();
    }

    @Override
    public List getPlayList() {
        return activity.getPlayList();
    }

    @Override
    public String getKeyword() {
        // The keyword is the channel's userId field, or null before channelInfo is set.
        return activity.channelInfo != null ? activity.channelInfo.userId : null;
    }
}
