/*
 * Callback for the request that cancels every collected item: execute() makes the call, and
 * onResult treats a data value of 1 as success, resets the owner's start index to 1 and reports
 * operation 6.
 */
package com.zenroro.tuidan.vdanList.data;

import org.json.JSONObject;

import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.film.VdanApi;

class ClearCallback implements LoadCallback{
    final VDanListLoader owner;

    ClearCallback(VDanListLoader owner){
        this.owner = owner;
    }

    @Override public void onPrepare() {

    }

    @Override public void onResult(String result) {
        boolean isSuccess = false;
        try {
            JSONObject json = new JSONObject(result);
            if (json.optInt("data") == 1){
                owner.nextStart = 1;// 清除全部记录，下次请求从1开始
                isSuccess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (owner.operateListener!=null){
            owner.operateListener.onOperateResult(6, null, isSuccess);
        }
    }

    @Override public String execute() {
        return VdanApi.cancelAllCollects();
    }
}
