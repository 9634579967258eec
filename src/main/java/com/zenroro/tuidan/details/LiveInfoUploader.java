/*
 * Syncs subscriptions with the server by comparing the fragment's currentList with sentList. New
 * entries go out as type 1 and vanished ones as type 2, in one JSON request with the user token.
 * Only when the server accepts it are the changes copied into local records and sentList. Fragment
 * fields are read and written directly. After an accepted submission with a data source present,
 * ClearSelectionTask is posted so the data source refreshes. Nothing is sent when both lists
 * agree.
 */
package com.zenroro.tuidan.details;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.model.LiveSubscribe;
import com.common.dev.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

class LiveInfoUploader implements Runnable {
    final SubscribeFragment fragment;

    LiveInfoUploader(SubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            ArrayList pending = new ArrayList();
            ArrayList removedList = new ArrayList();
            JSONObject request = new JSONObject();
            JSONArray liveInfo = new JSONArray();
            Iterator iterator = this.fragment.currentList.iterator();

            // entries not sent yet go out as type 1
            while(iterator.hasNext()) {
                LiveSubscribe subscribe = (LiveSubscribe)iterator.next();
                // A null sentList means nothing was sent yet, so every current entry counts as
                // new; contains compares with LiveSubscribe's equals.
                if(this.fragment.sentList == null || !this.fragment.sentList.contains(subscribe)) {
                    subscribe.isDel = 0;
                    if(!this.fragment.showVid) {
                        // Without vids the row id is rebuilt from uuid and index before the entry
                        // is saved.
                        subscribe.rowId = subscribe.uuid + subscribe.index;
                    }

                    pending.add(subscribe);
                    JSONObject entry = new JSONObject();
                    entry.put("vdId", subscribe.uuid);
                    if(this.fragment.showVid) {
                        int vid = SubscribeFragment.resolveVid(this.fragment, subscribe.rowId, subscribe.uuid);
                        // A resolved vid of zero or less falls back to the entry's index, e.g. vid
                        // 0 with index 5 sends vdVid 5.
                        entry.put("vdVid", vid <= 0?subscribe.index:vid);
                    } else {
                        entry.put("vdVid", subscribe.index);
                    }

                    entry.put("type", 1);
                    liveInfo.put(entry);
                }
            }

            // sent entries no longer in the current list go out as type 2
            if(this.fragment.sentList != null) {
                iterator = this.fragment.sentList.iterator();

                while(iterator.hasNext()) {
                    LiveSubscribe removed = (LiveSubscribe)iterator.next();
                    // Every sent entry missing from the current list is reported.
                    if(!this.fragment.currentList.contains(removed)) {
                        removedList.add(removed);
                        JSONObject entry = new JSONObject();
                        entry.put("vdId", removed.uuid);
                        if(this.fragment.showVid) {
                            int vid = SubscribeFragment.resolveVid(this.fragment, removed.rowId, removed.uuid);
                            entry.put("vdVid", vid <= 0?removed.index:vid);
                        } else {
                            entry.put("vdVid", removed.index);
                        }

                        entry.put("type", 2);
                        liveInfo.put(entry);
                        Logger.info("ls=\n" + removed.toString());
                    }
                }

            }

            if(liveInfo.length() > 0) {
                // The token is read only when there is at least one difference to send.
                request.put("token", UserPrefs.getUserVDanToken());
                request.put("liveInfo", liveInfo);
                // New entries are saved locally and marked sent only after the server took the order.
                if(!LiveSubscribe.submitOrder(request.toString())) {
                    // A rejected order returns before any local change, so the next run finds and
                    // sends the same differences again.
                    return;
                }
                if(!pending.isEmpty()) {
                    this.fragment.liveManager.saveVdanRecords(pending);
                    // sentList is created on the first accepted addition.
                    if(this.fragment.sentList == null) {
                        this.fragment.sentList = new ArrayList();
                    }

                    this.fragment.sentList.addAll(pending);
                }

                if(!removedList.isEmpty()) {
                    Logger.info("----------------------------------------------------");
                    this.fragment.liveManager.deleteVdanRecords(removedList);
                    // removedList can only be non-empty when sentList existed, since it was filled
                    // while iterating sentList.
                    this.fragment.sentList.removeAll(removedList);
                }

                if(this.fragment.dataSource != null) {
                    DelayedTaskRunner.post(new ClearSelectionTask(this));
                }
            }
        } catch (Exception e) {
            // Any JSON failure is only printed. Local saves and deletes happen only after a
            // submission went through.
            e.printStackTrace();
        }

    }
}
