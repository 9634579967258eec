/*
 * Downloads the first-level category list in the background, trying up to three times; the first
 * valid reply is stored in preferences and settings flag 256 is cleared so later loads stop
 * scheduling refreshes.
 */
package com.zenroro.tuidan.vdanList.data;

import com.common.dev.prefs.PrefsUtil;
import com.common.dev.http.HttpHelper;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.util.SettingsFlags;

class CategoryUpdateTask implements Runnable{
    final CategoryManager manager;
    CategoryUpdateTask(CategoryManager manager){
        this.manager = manager;
    }

    public void run(){
        int retryCount = 3;
        while(retryCount-- > 0){
            String url = "http://api.service.example/vdanapi/vditem.action";
            String result = HttpHelper.get(url);
            try{
                if(result != null && !manager.isInvalidResponse(result)){
                    // Setting -1 ends the loop, because the post-decrement test then sees -1 > 0
                    // as false.
                    retryCount = -1;
                    Logger.debugWithTag(CategoryManager.logTag, "更新一级目录");
                    PrefsUtil.putString("vdan_left_first_list", result);
                    SettingsFlags.getInstance().setFlag(256, false);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }
}
