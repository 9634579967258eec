/*
 * Base for search result panels: subclasses implement searching, focusing and resetting, while
 * this class reads the current query and search type from a SearchStateStore and saves or clears
 * history through it. The store is set after construction by setOnSearchResultViewCallBack, so
 * each helper here falls back to a default or does nothing while it is null. Subclasses share one
 * image display setup for their item pictures.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.SearchStateStore;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public abstract class BaseSearchResultView extends FrameLayout {
    protected SearchStateStore callback = null;

    /**
     * Images skip the memory cache but use the disk cache, show one placeholder while loading, on
     * failure and for an empty URI, and decode as RGB_565 at two bytes per pixel.
     */
    protected DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisc(true)
            .showImageForEmptyUri(R.mipmap.moren_haibao)
            .showImageOnFail(R.mipmap.moren_haibao)
            .cacheOnDisc()
            .showImageOnLoading(R.mipmap.moren_haibao)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    public void setOnSearchResultViewCallBack(SearchStateStore callBack) {
        this.callback = callBack;
    }

    public abstract void requestResultFocus();

    public abstract void resetResults();

    public abstract void requestSearch(String type, String keyWord);

    /**
     * A query typed while the shown page loaded was refused: it is searched now, and true says so.
     */
    boolean searchNewerQuery(String shownKeyWord) {
        String latest = getCurKeyWord();
        // TextUtils.equals treats two nulls as equal; with shown "ab" and store query "abc" the
        // panel searches "abc" in the current type. GlobalSearchResultView and
        // VDanSearchResultView refuse requestSearch while isLoading is set, so callers clear it
        // first.
        if (TextUtils.equals(latest, shownKeyWord)) {
            return false;
        }
        requestSearch(getCurSearchType(), latest);
        return true;
    }

    public BaseSearchResultView(Context context) {
        super(context);
    }

    public BaseSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSearchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * With no store set, the keyword is the empty string.
     */
    protected String getCurKeyWord() {
        return callback != null ? callback.getQuery() : "";
    }

    /**
     * Returns the store's getSuggestions value, or "1" with no store.
     */
    protected String getCurSearchType() {
        return callback != null ? callback.getSuggestions() : "1";
    }

    private static final String TAG = BaseSearchResultView.class.getSimpleName();

    /**
     * Clears the store's history; with no store it only logs.
     */
    protected void postBackFocus() {
        Logger.debugWithTag(TAG, "onPostBackFocus");
        if (callback != null) {
            callback.clearHistory();
        }
    }

    /**
     * Saves the store's history when a store is set.
     */
    protected void notifySearchStart() {
        if (callback != null) {
            callback.saveHistory();
        }
    }
}
