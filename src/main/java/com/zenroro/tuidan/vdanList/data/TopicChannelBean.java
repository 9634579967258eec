/*
 * Holds one channel's id, name, code, paging info and topic list, parsed from a JSON reply.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicChannelBean {
        public String cid = "";
        public String cname = "";
        /**
         * Starts empty and is filled by fromJson.
         */
        public List topics = new ArrayList();

        /**
         * These defaults of 1 are replaced by the reply's values in fromJson.
         */
        public int currPage = 1;
        public int totalResults = 1;
        public int totalPages = 1;

        public int flag = 0;
        public String code = "";

        /**
         * Returns null for a null object or when info's totalPages is 0, which optInt also gives
         * for a missing key; otherwise topics are appended from the data array, skipping elements
         * that do not parse.
         */
        public static TopicChannelBean fromJson(JSONObject mainObject) {
            TopicChannelBean channel = null;
            if (mainObject != null) {
                try {
                    channel = new TopicChannelBean();
                    channel.cid = mainObject.optString("cid");
                    channel.cname = mainObject.optString("cname");
                    channel.code = mainObject.optString("code");
                    JSONObject infoJson = mainObject.optJSONObject("info");
                    channel.currPage = infoJson.optInt("currPage");
                    channel.totalResults = infoJson.optInt("totalResults");
                    channel.totalPages = infoJson.optInt("totalPages");

                    if (channel.totalPages == 0) {
                        return null;
                    }

                    JSONArray dataArray = mainObject.optJSONArray("data");
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            TopicBean topic = TopicBean.fromJson(dataArray.optJSONObject(i));
                            if (topic != null) {
                                channel.topics.add(topic);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return channel;
        }
    }
