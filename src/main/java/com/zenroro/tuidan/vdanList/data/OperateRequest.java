/*
 * Builds an operate URL from the operation type, sends it on a worker thread, and hands any
 * non-null reply to OperateResultNotifier through DelayedTaskRunner.
 */
package com.zenroro.tuidan.vdanList.data;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;

class OperateRequest implements Runnable {
    final VDanListLoader owner;
    final int type;
    final String topicId;

    OperateRequest(VDanListLoader owner, int type, String topicId){
        this.owner = owner;
        this.type = type;
        this.topicId = topicId;
    }

    @Override public void run() {

        String url = null;
        // Types 7 and 8 send the topic id and type; type 9 uses the cancelallorders endpoint with
        // only the token.
        switch (type) {
            case 7:
            case 8:
                url = String.format("http://api.service.example/vdanapi/operate.action?token=%1$s", UserPrefs.getUserVDanToken());
                url += ("&topicId=" + topicId);
                url += ("&type=" + type);
                break;
            case 9:
                url = String.format("http://api.service.example/vdanapi/cancelallorders.action?token=%1$s", UserPrefs.getUserVDanToken());
                break;
        }
        url += "&time=" + System.currentTimeMillis();
        // The token value is masked before logging.
        Logger.infoWithTag(VDanListLoader.logTag, "url=" + url.replaceAll("token=[^&]*", "token=***"));
        String result = HttpHelper.get(url, 18);
        Logger.infoWithTag(VDanListLoader.logTag, "result=" + result);
        if(result != null){
            DelayedTaskRunner.execute(new OperateResultNotifier(this, new Object[0], result));
        }
    }
}
