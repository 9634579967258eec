/*
 * Loads the author's videos for the interaction view in one of two modes fixed at construction: a
 * first load of page 1, or appending the next page. execute fetches and writes into the view's
 * authorInfo, label and loadingMore. onResult then either shows the author panel (flipper child 2)
 * with authorInfo, or refreshes the author adapter. execute always returns null, so onResult never
 * uses its argument.
 */
package com.zenroro.tuidan.details.view;

import android.text.TextUtils;

import com.common.dev.player.model.VideoListApi;
import com.common.dev.player.model.VideoPage;
import com.zenroro.tuidan.film.LoadCallback;

class PagingCallback implements LoadCallback {

    final InteractionView view;
    final boolean append;

    PagingCallback(InteractionView view, boolean append) {
        this.view = view;
        this.append = append;
    }


    @Override
    public void onPrepare() {

    }

    @Override
    public void onResult(String result) {
        if(!append) {
            view.interactFlipper.setDisplayedChild(2);
            view.showAuthor(view.authorInfo);
        }else if(append && view.authorAdapter != null){
            try {
                view.authorAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public String execute() {
        if (view.callback != null) {
            String keyword = view.callback.getKeyword();
            if(!append) {//首次加载
                // Skips the fetch when this author is already loaded, keeping the existing
                // authorInfo, which onResult still shows.
                if (!TextUtils.equals(keyword, view.label)) {
                    view.authorInfo = VideoListApi.fetchVideoPage(keyword, 1);
                    if (view.authorInfo != null && view.authorInfo.videos != null && !view.authorInfo.videos.isEmpty()) {
                        // label records the keyword only when page 1 had videos, so an empty or
                        // failed result is fetched again on the next first load.
                        view.label = keyword;
                    }
                }
            }else {//加载更多
                if(append && view.authorInfo != null ){
                    // Example: currPage 2 with totalPages 3 fetches page 3; at page 3 of 3 nothing
                    // is fetched and nothing changes.
                    int page = view.authorInfo.currPage + 1;
                    if(page <= view.authorInfo.totalPages){
                        VideoPage pageInfo = VideoListApi.fetchVideoPage(keyword,page);
                        if(pageInfo != null && view.authorInfo != null && pageInfo.videos != null && view.authorInfo.videos != null && view.authorAdapter != null){
                            view.authorInfo.currPage = pageInfo.currPage;
                            view.authorInfo.totalPages = pageInfo.totalPages;
                            view.authorInfo.totalResults = pageInfo.totalResults;
                            view.authorInfo.videos.addAll(pageInfo.videos);
                            // loadingMore is cleared only after a page is merged, so a failed
                            // fetch leaves it as it was.
                            view.loadingMore = false;
                        }
                    }
                }
            }
        }
        return null;
    }
}
