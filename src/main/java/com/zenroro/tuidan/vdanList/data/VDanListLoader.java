/*
 * Loads three kinds of topic list and sends topic operations for the signed-in user. loadList
 * pages by start index: nextStart begins at 1, grows by each page's item count and is reset when
 * the list type changes, while total holds the server's result count for isLastPageLoaded.
 * Operations, clearing and subscribe-list requests run elsewhere and report back through the two
 * listener fields, which helper classes in this package read directly.
 */
package com.zenroro.tuidan.vdanList.data;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.ApplicationContextHolder;
import com.zenroro.tuidan.film.DataLoader;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VDanListLoader extends ApplicationContextHolder {
    final static String logTag = VDanListLoader.class.getSimpleName();
    /**
     * Shared with OperateCallback, which lowers it by one, and ClearCallback, which resets it to
     * 1, after a successful operation.
     */
    int nextStart = 1;//从1开始
    private int total = 0;
    //0:推单页面推单列表，1:我的订阅推单列表, 2:我自己创建的推单列表
    private int listType = 0;
    /**
     * True until a page parses, so a fresh loader with total 0 is not reported as finished.
     */
    private boolean firstLoad = true;

    private boolean ready = true;

    //订阅列表参数
    public int pageSize = 3;
    /**
     * currPage, totalResults and totalPages are written by SubscribeListRequest from each reply's
     * info object.
     */
    public int currPage = 0;
    public int totalResults = 0;
    public int totalPages = 0;

    /**
     * True once a page has loaded and the start index passes the total, e.g. total 20 and
     * nextStart 21 after two pages of 10.
     */
    public boolean isLastPageLoaded(){
        return !firstLoad && nextStart > total;
    }
    public void reset() {
        nextStart = 1;
        total = 0;
        firstLoad = true;
    }

    public VdanList loadList(int type) {
        return loadList(type, 1);
    }

    /**
     * 加载列表
     *
     * @param type 0：推单列表，1:我的订阅列表，2：我自己创建的推单列表
     */
    public VdanList loadList(int type, int itemMode) {
        // A type outside 0 to 2 throws, and a type change resets paging first. Without login it
        // returns a VdanList built with -2, and without a token one built with -1, before any
        // request.
        VdanList vDanList = null;
        if (type < 0 || type > 2) {
            throw new IllegalArgumentException();
        }
        if (listType != type) {//清除数据
            listType = type;
            reset();
        }
        if (!UserPrefs.isLoggedIn()) {
            vDanList = new VdanList(-2);
            return vDanList;
        } else if (TextUtils.isEmpty(UserPrefs.getUserVDanToken())) {
            vDanList = new VdanList(-1);
            return vDanList;
        }
        String url = null;
        switch (type) {
            case 0:
                url = String.format("http://api.service.example/vdanapi/vdlist.action", nextStart);
                break;
            case 1:
                url = String.format("http://api.service.example/vdanapi/vdorders.action", nextStart);
                break;
            case 2:
                url = String.format("http://api.service.example/vdanapi/vdcollects.action", nextStart);
                itemMode = 0;//我自己的推单列表样式不带推荐
                break;
        }
        Logger.debugWithTag(logTag, "reqeust type = " + type + " mNextStart = " + nextStart);
        //拼装请求参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("token", UserPrefs.getUserVDanToken()));
        params.add(new BasicNameValuePair("start", String.valueOf(nextStart)));
        params.add(new BasicNameValuePair("time", String.valueOf(System.currentTimeMillis())));
        // Token and start go as POST parameters, not in the URL; the logged URL masks the token.
        String result = HttpHelper.post(url, params, 18);
        Logger.infoWithTag(logTag, "推单url=" + url + "?token=***&start=" + nextStart + "&time=" + System.currentTimeMillis());
        Logger.infoWithTag(logTag, "ret=" + result);
        if (result != null) {
            try {
                JSONObject resultJson = new JSONObject(result);
                if (resultJson != null) {
                    vDanList = VdanList.parseListWithType(resultJson, itemMode);
                    if (vDanList != null) {
                        // Paging advances only when the reply parses, e.g. nextStart 1 with 10
                        // items becomes 11; a failed request leaves it unchanged, so the same page
                        // is asked for again.
                        firstLoad = false;//第一页加载完成
                        // Subscribed lists are marked with mode 1.
                        if (1 == type) {
                            vDanList.setMode(1);
                        }
                        Logger.debugWithTag(logTag, "vDanList.getListCount() =" + vDanList.getCount());
                        nextStart += vDanList.getCount();
                        total = vDanList.getTotalResults();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vDanList;
    }

    /**
     * 点赞、取消赞、收藏、取消收藏、全部取消收藏推单详情
     */
    public void operateTopic(final int type, final String topicId, final int value){
        synchronized (this){
            // OperateCallback reports the outcome to operateListener.
            DataLoader.getInstance().load(new OperateCallback(this, type, topicId, value));
        }
    }

    /**
     * 全部删除推单
     */
    public void clearOrders(){
        synchronized (this){
            DataLoader.getInstance().load(new ClearCallback(this));
        }
    }

    /**
     * 请求订阅列表
     */
    public void requestSubscribeList(int pageNo, int pageSize){
        ThreadPools.executeCached(new SubscribeListRequest(this, pageNo, pageSize));
    }

    /**
     * Arguments are topicId then type here but type then topicId in OperateRequest; the reply
     * reaches listListener.onOperateResponse.
     */
    public void sendOperate(String topicId, int type){
        ThreadPools.executeCached(new OperateRequest(this, type, topicId));
    }

    /**
     * 加载推荐内容
     */
    public List loadRecommendList() {
        // Blocks the caller for up to three GET attempts and stops at the first reply with a data
        // array. Returns null when no attempt gets one or when a reply is not JSON.
        int attempt = 3;
        String url = null;
        List recommendList = null;
        try {
            url = "http://api.service.example/vdanapi/recommendtopic?version=91&token=" + UserPrefs.getUserVDanToken();
            Logger.info("loadRecommandOrder url==" + url.replaceAll("token=[^&]*", "token=***"));
            while (--attempt >= 0) {
                String result = HttpHelper.get(url, 18);
                Logger.info("loadRecommandOrder result==" + result);
                if (result != null) {
                    JSONObject json = new JSONObject(result);
                    JSONArray dataArray = json.optJSONArray("data");
                    if (dataArray != null) {
                        if (recommendList == null) {
                            recommendList = new ArrayList();
                        }
                        for (int i = 0; i < dataArray.length(); i++) {
                            VdanList topic = VdanList.parseTopic(dataArray.optJSONObject(i));
                            if (topic != null) {
                                recommendList.add(topic);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return recommendList;
    }


    /**
     * Read directly by SubscribeListNotifier and OperateResultNotifier.
     */
    ListListener listListener;

    /**
     * Read by OperateCallback and ClearCallback when a result arrives.
     */
    OperateListener operateListener;

    public void setListListener(ListListener listener){
        this.listListener = listener;
    }

    /**
     * Operate and clear results that arrive after this call are not reported.
     */
    public void clearListeners(){
        this.operateListener = null;
        this.listListener = null;
    }

    public void setOperateListener(OperateListener listener){
        this.operateListener= listener;
    }
}
