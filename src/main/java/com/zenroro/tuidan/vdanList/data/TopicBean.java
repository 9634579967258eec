/*
 * Holds one topic's title, images, id, type and description, parsed from a JSON object.
 */
package com.zenroro.tuidan.vdanList.data;

import org.json.JSONObject;

public class TopicBean {
    public String title = "";
    public String phoneImg = "";
    public String topicId = "";
    public String tvPic = "";
    public String tvImg = "";
    public int type = 1;
    public String topicDesc = "";

    /**
     * Returns null for a null input. Missing string keys give empty strings, and a missing type
     * gives 0 rather than the initial 1, because optInt overwrites the initializer.
     */
    public static TopicBean fromJson(JSONObject mainObject) {
        if (mainObject != null) {
            try {
                TopicBean topic = new TopicBean();
                topic.title = mainObject.optString("title");
                topic.phoneImg = mainObject.optString("phoneImg");
                topic.title = mainObject.optString("title");
                topic.topicId = mainObject.optString("topicId");
                topic.tvPic = mainObject.optString("tvPic");
                topic.tvImg = mainObject.optString("tvImg");
                topic.type = mainObject.optInt("type");
                topic.topicDesc = mainObject.optString("topicDesc");
                return topic;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
