/*
 * Receives subscribe-list results and replies to single operate requests.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.List;

public interface ListListener {

    /*订阅的列表*/
    void onSubscribeList(List subscribeList);

    void onOperateResponse(String result, int data, int type);

}
