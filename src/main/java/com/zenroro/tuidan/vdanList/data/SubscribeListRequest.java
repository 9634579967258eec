/*
 * Fetches one page of the user's subscribed topics, trying up to three times until a reply carries
 * a data array. Paging info from the reply is copied into the loader's currPage, totalResults and
 * totalPages, each topic is parsed and marked with mode 2, and the list goes to the list listener
 * through DelayedTaskRunner.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;

class SubscribeListRequest implements Runnable {
    final VDanListLoader owner;

    final int pageNo;
    final int pageSize;

    SubscribeListRequest(VDanListLoader owner, int pageNo, int pageSize){
        this.owner = owner;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override public void run() {

        List subscribeList = null;
        try {
            String url = String.format("http://api.service.example/vdanapi/topicorderlist.action?token=%1$s&pageNo=%2$s&pageSize=%3$s", UserPrefs.getUserVDanToken(), pageNo, pageSize)
                    + ("&time=" + System.currentTimeMillis());
            Logger.infoWithTag(VDanListLoader.logTag, "requestSubscribleList url=" + url.replaceAll("token=[^&]*", "token=***"));
            int attempt = 3;
            // Pre-decrement runs the body for attempt 2, 1 and 0, three tries; setting it to -1
            // after a good reply stops the loop.
            while(--attempt >= 0){
                String result = HttpHelper.get(url, 18);
                Logger.infoWithTag(VDanListLoader.logTag, "requestSubscribleList result=" + result);
                if (result != null) {
                    JSONObject json = new JSONObject(result);
                    JSONObject infoJson = json.optJSONObject("info");
                    // Paging info is stored even from a reply without a data array, and a later
                    // try may overwrite it.
                    if (infoJson != null) {
                        owner.currPage = infoJson.optInt("currPage");
                        owner.totalResults = infoJson.optInt("totalResults");
                        owner.totalPages = infoJson.optInt("totalPages");
                    }
                    JSONArray dataArray = json.optJSONArray("data");
                    if (dataArray != null) {
                        attempt = -1;
                        // Stays null when no try got a data array, so the listener then receives
                        // null rather than an empty list.
                        if (subscribeList == null) {
                            subscribeList = new ArrayList();
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            VdanList topic = VdanList.parseTopicWithVdata(dataArray.optJSONObject(i));
                            if (topic != null) {
                                topic.setMode(2);
                                subscribeList.add(topic);
                            }
                        }
                    }
                }
            }
            if (owner.listListener!=null){
                DelayedTaskRunner.execute(new SubscribeListNotifier(this, new Object[0], subscribeList));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (owner.listListener!=null){
                DelayedTaskRunner.execute(new SubscribeListNotifier(this, new Object[0], subscribeList));
            }
        }
    }
}
