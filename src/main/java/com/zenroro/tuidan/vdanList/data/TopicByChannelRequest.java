/*
 * Fetches one page of topics for a channel on a worker thread and passes the parsed
 * TopicChannelBean, or null, to the loader's topic listener.
 */
package com.zenroro.tuidan.vdanList.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.dev.http.HttpHelper;
import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;

class TopicByChannelRequest implements Runnable {
        final ChannelListLoader owner;
        final String cid;
        final int pageNo;
        final int pageSize;

    TopicByChannelRequest(ChannelListLoader owner, String cid, int pageNo, int pageSize){
        this.owner = owner;
        this.cid = cid;
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    @Override public void run() {
        TopicChannelBean channel = null;
        try {
            String url = String.format("http://api.service.example/vdanapi/vdtopiclistbychannel.action?version=%1$s", AppUtils.getVersionCode(owner.context));

            // Each parameter is added only when set: an empty cid and a zero page number or size
            // are left out, e.g. cid "5", page 0, size 20 adds just &cid=5&pageSize=20.
            if(!TextUtils.isEmpty(cid)){
                url += "&cid=" + cid;
            }
            if (0 != pageNo) {
                url += "&pageNo=" + pageNo;
            }
            if (0 != pageSize) {
                url += "&pageSize=" + pageSize;
            }

            Logger.infoWithTag(ChannelListLoader.logTag, "url=" + url);
            String result = HttpHelper.get(url);
            Logger.infoWithTag(ChannelListLoader.logTag, "result=" + result);

            if (result != null) {
                JSONObject json = new JSONObject(result);
                // fromJson returns null when the reply reports zero total pages, so an empty
                // channel reaches the listener as null.
                channel = TopicChannelBean.fromJson(json);
            }
            if(owner.topicListener!=null){
                owner.topicListener.onChannelTopics(channel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(owner.topicListener!=null){
                owner.topicListener.onChannelTopics(null);
            }
        }
    }
}
