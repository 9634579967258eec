/*
 * Callback for one topic operation: execute() sends type, topic id and value, and onResult treats
 * data 1 as success, moves the owner's start index back by one and reports type and topic id to
 * the operate listener.
 */
package com.zenroro.tuidan.vdanList.data;

import org.json.JSONObject;

import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

class OperateCallback implements LoadCallback {
    final VDanListLoader owner;
    final int type;
    final String topicId;
    final int value;

    OperateCallback(VDanListLoader owner, int type, String topicId, int value){
        this.owner = owner;
        this.type = type;
        this.topicId = topicId;
        this.value = value;
    }

    @Override public void onPrepare() {

    }

    @Override public void onResult(String result) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("data") == 1){
                // E.g. a next start of 21 becomes 20, so the next page begins one entry earlier.
                owner.nextStart = owner.nextStart - 1;
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (owner.operateListener!=null){
            owner.operateListener.onOperateResult(type, topicId, isSuccess);
        }
    }

    @Override public String execute() {
        return VdanApi.operate(type, topicId, value);
    }
}
