/*
 * Starts background requests for the channel list and for one channel's topics. Each request reads
 * the listener fields only when it finishes, so after reset() its result is not delivered.
 */
package com.zenroro.tuidan.vdanList.data;

import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.ApplicationContextHolder;

public class ChannelListLoader extends ApplicationContextHolder {
    public static final String logTag = ChannelListLoader.class.getSimpleName();

    ChannelListListener channelListener = null;
    public void setChannelListListener(ChannelListListener listener){
        this.channelListener = listener;
    }
    TopicByChannelListener topicListener = null;
    public void setTopicListener(TopicByChannelListener listener){
        this.topicListener = listener;
    }

    public void reset(){
        this.channelListener = null;
        this.topicListener = null;
    }

    /**
     * 加载推单频道列表
     */
    public void loadTopicList(int pageSize){
        // A pageSize of -1 leaves the page size out of the request.
        ThreadPools.executeCached(new ChannelListRequest(this, pageSize));
    }

    /**
     * 加载特定频道下的推单列表
     */
    public void loadTopicsByChannel(String cid, int pageNo,int pageSize ){
        ThreadPools.executeCached(new TopicByChannelRequest(this, cid, pageNo, pageSize));
    }


}
