/*
 * Loads one page of a list for the controller, choosing the source from the controller's type and
 * this task's mode. It then reports the result with the mode and request id so the listener can
 * tell requests apart. Most cases build a URL from the controller's page, category, source or
 * keyword, fetch it, and parse it with parseListPage. Modes 1 and 4 of type 0 instead take the
 * list from the controller's own loader without a request. Fetched pages get up to three attempts,
 * and only a non-empty fetched page advances the controller's page and stores its total page
 * count.
 */
package com.zenroro.tuidan.vdanList.data;

import android.text.TextUtils;

import com.common.dev.http.HttpHelper;
import com.common.dev.util.AppUtils;
import com.common.dev.util.Logger;

import org.json.JSONObject;

class PageLoadTask implements Runnable {
    final VdanListController loader;
    final int mode;
    final long requestId;

    PageLoadTask(VdanListController loader, int mode, long requestId) {
        this.loader = loader;
        this.mode = mode;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String ret = null;
        String url = null;
        VdanList list = null;
        // Passed to the parser and to loadList; modes 2, 3 and 4 set it to 0.
        int order = 1;
        int retry = 3;

        // Cleared when the list comes from loadList, which skips the HTTP fetch and parse below.
        boolean needResult = true;
        // Passed to the parser; set for mode 6, and for mode 5 when the category resolves to type
        // 3.
        boolean isTop = false;
        while (retry-- > 0) {
            switch (loader.type) {
                case 0:
                    switch (mode) {
                        case 2:
                            if (loader.autoLoad) {
                                url = String.format("http://api.service.example/vdanapi/vdlist.action?sort=%1$s&pageNo=%2$s",
                                        1, loader.page);
                            } else {
                                url = String.format("http://api.service.example/vdanapi/vdlist.action?sort=%1$s&pageNo=%2$s",
                                        4, loader.page);
                            }
                            order = 0;
                            break;
                        case 1:
                        case 4:
                            if (4 == mode) {
                                order = 0;
                            }
                            // Loaded without a request; retries share the outer counter
                            while (retry-- > 0) {
                                // The mode is looked up in orderMap for loadList's first argument,
                                // and a list with status -3 counts as a failure. The outer test
                                // has already taken one count, so the counter goes 2, 1, 0 and
                                // loadList is called at most twice.
                                list = loader.loader.loadList(((Integer) VdanListController.orderMap.get(mode)).intValue(), order);
                                if (list != null && -3 != list.getStatus()) {
                                    retry = -1;
                                    break;
                                }
                            }
                            needResult = false;
                            break;
                        case 6:
                            url = String.format("http://api.service.example/vdanapi/vdtopiclist.action?version=%1$s&pageNo=%2$s",
                                    AppUtils.getVersionCode(loader.context), loader.page);
                            isTop = true;
                            break;
                        case 3:
                            url = String.format("http://api.service.example/vdanapi/vdlist.action?sort=%1$s&pageNo=%2$s",
                                    4, loader.page);
                            order = 0;
                            break;
                        case 5:
                            url = String.format("http://api.service.example/vdanapi/vdfeaturesearch?cid=%1$s&pageNo=%2$s",
                                    loader.source, loader.page);
                            // A positive categoryId result is sent as a type parameter: 3 gives
                            // "&type=3" and sets isTop. Zero or less sends the category as a
                            // topicId instead.
                            int type = loader.categoryId(loader.category);
                            if (type > 0) {
                                isTop = (3 == type);
                                url += ("&type=" + type);
                            } else {
                                url += ("&topicId=" + loader.category);
                            }
                            break;
                    }
                    break;
                case 1:
                    // Type 1 lists send the controller's keyword as the userId.
                    url = String.format("http://api.service.example/vdanapi/vdlist.action?userId=%1$s&pageNo=%2$s",
                            loader.keyword, loader.page);
                    break;
                case 2:
                    // Without a source, the category is fetched as a topic; with one, the source
                    // is sent as a cid with sort 1.
                    if (TextUtils.isEmpty(loader.source)) {
                        url = String.format("http://api.service.example/vdanapi/vdtopicinfo.action?topicId=%1$s&pageNo=%2$s",
                                loader.category, loader.page);
                    } else {
                        url = String.format("http://api.service.example/vdanapi/vdlist.action?sort=%1$s&pageNo=%2$s&cid=%3$s",
                                1, loader.page, loader.source);
                    }
                    Logger.infoWithTag(VdanListController.TAG, "vdanlist \nurl=" + url);
                    break;
            }

            Logger.infoWithTag(VdanListController.TAG, "vdanlist \nurl=" + url);
            if (needResult) {
                ret = HttpHelper.get(url);
            }
            Logger.infoWithTag(VdanListController.TAG, "ret=" + ret);
            if (needResult && ret != null) {
                try {
                    JSONObject obj = new JSONObject(ret);
                    if (obj != null) {
                        list = VdanList.parseListPage(obj, order, isTop);
                    }
                    // Status -3 does not end the loop, so the request is tried again while
                    // attempts remain.
                    if (list != null && -3 != list.getStatus()) {
                        retry = -1;
                    }
                    // Only a page with results moves the controller to the next page number.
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
            loader.listener.onResult(list, mode, requestId);
        }
    }
}
