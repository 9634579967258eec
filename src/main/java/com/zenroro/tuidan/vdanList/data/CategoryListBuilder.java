/*
 * Builds a category list on a worker thread and hands it, with the original request time, to a
 * callback. Three fixed entries come first, then an optional topic entry, then either eleven
 * generated entries or the manager's list for the cid, which may need a network fetch.
 */
package com.zenroro.tuidan.vdanList.data;

import android.text.TextUtils;

import com.common.dev.util.AppResources;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.util.ChannelChecker;

import java.util.ArrayList;

class CategoryListBuilder implements Runnable{
    final CategoryManager manager;
    final CategoryCallback callback;
    final String keyword;
    final String cid;
    final long requestTime;

    CategoryListBuilder(CategoryManager manager, CategoryCallback callback, String keyword, String cid, long requestTime){
        this.manager = manager;
        this.callback = callback;
        this.keyword = keyword;
        this.cid = cid;
        this.requestTime = requestTime;
    }

    public void run(){
        if(callback != null){
            ArrayList categories = new ArrayList();

            String primary = "";
            if(!TextUtils.isEmpty(keyword)){
                // Uses the first two characters of the keyword as a label prefix, e.g. "abcd"
                // gives "ab" and "a" stays "a"; a null or empty keyword leaves it empty.
                primary = (keyword.length() >= 2) ? keyword.substring(0, 2) : keyword;
            }

            categories.add(new TopicItem(0, AppResources.getString(R.string.second_list_itme_search), "search"));
            categories.add(new TopicItem(0, AppResources.getString(R.string.second_list_itme_newest), "zuijingengxin"));
            categories.add(new TopicItem(0, AppResources.getString(R.string.second_list_itme_hot), "benzhouremen"));

            Logger.info("mHasTopic=" + manager.hasTopic);

            // Added only for non-special cids after setHasTopic(true); the label is the prefix
            // plus a fixed suffix.
            if(!ChannelChecker.isSpecial(cid) && manager.hasTopic){
                categories.add(new TopicItem(0, primary + "推辑", "zhuanti"));
            }

            if(manager.useFallback){
                // Fallback entries are named keyword plus index 0 to 10, and their ids cycle
                // through the three ids, e.g. i = 4 picks 4 % 3 = 1, the second id.
                for(int i = 0; i < 11; i++){
                    String[] ids = new String[]{"zuijingengxin", "benzhouremen", "zhuanti"};
                    String id = ids[i % ids.length];
                    TopicItem secondLevel = new TopicItem(0, keyword + i, id);
                    categories.add(secondLevel);
                }
            }else{
                // May block on an HTTP request when the manager has nothing cached for this cid.
                ArrayList list = manager.getCategories(cid);
                if(list != null && list.size() > 0){
                    categories.addAll(list);
                }
            }

            callback.onCategories(categories, requestTime);
        }
    }
}
