/*
 * Fetches the controller's current topic page over HTTP with up to three attempts. A non-empty
 * result advances the controller's shared page field and stores the total page count, so the next
 * run asks for the following page. The listener, if set, gets the list, or null after failed
 * attempts, with mode 0 and id 0.
 */
package com.zenroro.tuidan.vdanList.data;

import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;

import org.json.JSONObject;

class NextPageTask implements Runnable {
    final VdanListController loader;

    NextPageTask(VdanListController loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        String ret = null;
        String url= null;
        VdanList list = null;
        int retry = 3;
        while (retry-- > 0) {
            url = String.format("http://api.service.example/vdanapi/vdtopicinfo.action?topicId=%1$s&pageNo=%2$s",
                    loader.category, loader.page);
            url += "&pageSize=10";
            Logger.infoWithTag(VdanListController.TAG, "vdanlist next page \nurl=" + url);
            ret = HttpHelper.get(url, 18);
            Logger.infoWithTag(VdanListController.TAG, "ret=" + ret);
            if (ret != null) {
                try {
                    JSONObject obj = new JSONObject(ret);
                    if (obj != null) {
                        list = VdanList.parseList(obj);
                    }
                    if (list != null) {
                        // Any parsed list ends the loop, because -1 fails the post-decrement test;
                        // a null response or parse error leaves attempts for a retry.
                        retry = -1;
                    }
                    if (list != null && list.getTotalResults() > 0) {
                        loader.page++;
                        loader.maxPage = list.getTotalPages();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (loader.listener != null) {
            loader.listener.onResult(list, 0, 0L);
        }
    }
}
