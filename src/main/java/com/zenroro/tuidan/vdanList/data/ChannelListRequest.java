/*
 * Fetches the channel list for this app version, parses each element of the reply's data array
 * into a TopicChannelBean and passes the list to the owner's channel listener on the worker
 * thread.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.common.dev.http.HttpHelper;
import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;

class ChannelListRequest implements Runnable {
    final ChannelListLoader owner;
    final int pageSize;

    ChannelListRequest(ChannelListLoader owner, int pageSize){
        this.owner = owner;
        this.pageSize = pageSize;
    }

    @Override public void run() {

        List list = null;
        try {
            String url = String.format("http://api.service.example/vdanapi/vdtopiclistforchannel.action?version=%1$s", AppUtils.getVersionCode(owner.context));
            // Only -1 omits the parameter; any other value, including 0, is sent.
            if (-1 != pageSize) {
                url += "&pageSize=" + pageSize;
            }

            Logger.infoWithTag(ChannelListLoader.logTag, "url=" + url);
            String result = HttpHelper.get(url);
            Logger.infoWithTag(ChannelListLoader.logTag, "result=" + result);

            list = new ArrayList();
            // A null reply also gives the listener an empty list, not null.
            if (result != null) {
                JSONObject json = new JSONObject(result);
                JSONArray dataArray = json.optJSONArray("data");
                // a reply without "data" gives an empty list
                if (dataArray != null) {
                    // Elements that are not objects or that parse to null, such as channels whose
                    // info reports zero pages, are skipped.
                    for (int i = 0, iLen = dataArray.length() - 1; i <= iLen; i++) {

                        TopicChannelBean channel = TopicChannelBean.fromJson(dataArray.optJSONObject(i));
                        if (channel != null) {
                            list.add(channel);
                        }
                    }
                }
            }

            if(owner.channelListener!=null){
                owner.channelListener.onChannelList(list);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(owner.channelListener!=null){
                owner.channelListener.onChannelList(list);
            }
        }
    }
}
