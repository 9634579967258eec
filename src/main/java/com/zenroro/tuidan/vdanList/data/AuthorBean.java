/*
 * Holds one author's avatar, nickname, like count and user id as strings, read from a JSON object
 * whose keys differ from the field names (img, praises, nickname).
 */
package com.zenroro.tuidan.vdanList.data;

import org.json.JSONObject;

public class AuthorBean {
        //小编头像
        public String avatar;
        //小编昵称
        public String nickName;
        //小编获赞数
        public String likeCount;
        public String userId;
        /**
         * Returns null only for a null input; otherwise each field takes optString's result, which
         * is an empty string for a missing key, so even an empty object yields a bean.
         */
        public static AuthorBean fromJson(JSONObject jobj){
            AuthorBean bean = null;
            if (jobj != null) {
                try {
                    bean = new AuthorBean();
                    bean.avatar = jobj.optString("img");
                    bean.likeCount = jobj.optString("praises");
                    bean.userId = jobj.optString("userId");
                    bean.nickName = jobj.optString("nickname");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return bean;
        }

        @Override
        public String toString() {
            return "VDanAuthorBean{" +
                    "avatar='" + avatar + '\'' +
                    ", nickName='" + nickName + '\'' +
                    ", likeCount=" + likeCount +
                    '}';
        }
    }
