/*
 * Grid panel that searches through a VideoSearcher and shows results page by page. requestSearch
 * clears the grid, shows the loading view and starts the search with a mapped type;
 * VDanSearchCallback and VDanSearchResultRunnable deliver each page back into the adapter, while
 * VDanSearchKeyListener calls checkLoadNextPage for further pages. The selection, focus and
 * animator listeners move a gradient highlight on the selected item's detail layout.
 * Package-private fields such as isLoading, isRecommend, currentKeyWord, adapter, detailView and
 * gridView are state shared with those helper classes.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.TextView;
import com.common.dev.player.model.RecordItem;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.search.VideoSearcher;
import com.zenroro.tuidan.util.ViewUtil;
import com.zenroro.tuidan.widget.InnerFocusGridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VDanSearchResultView extends BaseSearchResultView {

    Context context = null;
    private FrameLayout rootLayout = null;
    /**
     * Item view whose detail layout carries the highlight; set by VDanItemSelectedListener.
     */
    View detailView = null;
    InnerFocusGridView gridView;
    VDanSearchAdapter adapter = null;
    VideoSearcher loader = null;
    private View loadingView = null;
    private TextView resultCountText = null;
    boolean isLoading = false;
    /**
     * True after each accepted search and cleared on the first selection, so the keyword reaches
     * the store once per search.
     */
    private boolean shouldNotifyFocus = true;
    boolean isRecommend = false;
    private View noResultLayout = null;
    private TextView noResultText1 = null;
    private TextView noResultText2 = null;
    String currentKeyWord = null;
    static final String TAG = VDanSearchResultView.class.getSimpleName();

    final void setDetailViewDrawable(Drawable background) {
        if (detailView != null) {
            // detailView comes from the adapter, whose views carry a VDanViewHolder tag; a null
            // drawable removes the background.
            VDanViewHolder holder = (VDanViewHolder) detailView.getTag();
            holder.detailLayout.setBackgroundDrawable(background);
        }
    }

    void reportItemClick(RecordItem clickItem) {
        JSONObject jo = new JSONObject();
        // If a put fails, the stack trace is printed and the event is still tracked with the
        // fields added so far.
        try {
            jo.put("key", currentKeyWord);
            jo.put("title", clickItem.title);
            jo.put("vdId", clickItem.vdid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AnalyticsTracker.trackJsonEvent(context, "vdan_search_result_item_click", jo);
    }

    static private Map searchTypeMap = null;

    static {
        // Maps the caller's search type to the type passed to VideoSearcher: "1" to "1", "4" to
        // "3", "5" to "2"; any other type gives null.
        searchTypeMap = new HashMap();
        searchTypeMap.put("1", "1");
        searchTypeMap.put("4", "3");
        searchTypeMap.put("5", "2");
    }

    public VDanSearchResultView(Context context) {
        super(context);
        initView(context);
    }

    public VDanSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VDanSearchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void requestSearch(String type, String keyWord) {
        Logger.debugWithTag(TAG, "requestSearch  searchType = " + type + " keyWord = " + keyWord);
        if (shouldSearch(keyWord)) {
            // Reset so the first selection in the new results reports the keyword again.
            shouldNotifyFocus = true;
            this.currentKeyWord = keyWord;
            if (this.adapter != null) {
                adapter.clear();
            }
            loader.reset();
            // Set before the search starts so calls during loading are refused.
            isLoading = true;
            updateNoResultNotice(false);
            showLoading();
            loader.search((String) searchTypeMap.get(type), keyWord);
        }
    }

    private boolean shouldSearch(String keyWord) {
        if (isLoading) {
            return false;
        }
        // An empty new or current keyword always searches; repeating "abc" while "abc" is current
        // does not.
        if (TextUtils.isEmpty(keyWord) || TextUtils.isEmpty(currentKeyWord) || !keyWord.equals(currentKeyWord)) {
            return true;
        }
        return false;
    }

    final synchronized void checkLoadNextPage() {
        Logger.debugWithTag(TAG, "checkLoadNextPage mGridView.getLastVisiblePosition() = " + gridView.getLastVisiblePosition() + " mIsRecommend = " + isRecommend);
        // 向下按键 焦点移动到最后一行 加载下一面
        if (!isRecommend && gridView.getLastVisiblePosition() >= adapter.getCount() - 4
                && gridView.getLastVisiblePosition() <= adapter.getCount() - 1) {
            if (!isLoading) {
                if (!loader.isLastPageLoaded()) {
                    loader.retry();
                    isLoading = true;
                }
            }
        }
    }

    @Override
    public void requestResultFocus() {
        // Focus is only taken when the grid has laid out children.
        if (gridView.getChildCount() > 0) {
            setFocusable(true);
            setEnabled(true);
            gridView.requestFocus();
        }
    }

    @Override
    public void resetResults() {
        // adapter.clear also resets the title; the setTitle below covers the case where no adapter
        // exists yet.
        if (this.adapter != null) {
            adapter.clear();
        }
        // Clearing the keyword lets the same word be searched again.
        currentKeyWord = null;
        setTitle(0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindLoadCallback();
    }

    /**
     * Releases the loader on detach. Reattaching does not create a new loader; it binds the
     * callback again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        loader.release();
    }

    private void initView(Context context) {
        this.context = context;
        loader = new VideoSearcher();
        // With a non-null root, inflate attaches the layout and returns this view, so rootLayout
        // lookups and the direct findViewById calls search the same tree.
        rootLayout = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_vdan_search_result, this);
        loadingView = rootLayout.findViewById(R.id.search_result_loading);
        noResultLayout = findViewById(R.id.vdan_no_result_notice_layout);
        noResultText1 = (TextView) findViewById(R.id.vdan_no_result_notice1);
        noResultText2 = (TextView) findViewById(R.id.vdan_no_result_notice2);

        resultCountText = (TextView) rootLayout.findViewById(R.id.txt_search_result);
        setTitle(0);
        gridView = (InnerFocusGridView) rootLayout.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        postBackFocus();
        gridView.setOnItemClickListener(new VDanItemClickListener(this));
        gridView.setOnScrollListener(new VDanScrollListener(this));
        gridView.setOnKeyListener(new VDanSearchKeyListener(this));
        // VDanFocusChangeListener calls this listener's onNothingSelected on focus loss to clear
        // the highlight.
        gridView.setOnItemSelectedListener(new VDanItemSelectedListener(this));
        gridView.setFlyAnimatorListener(new VDanAnimatorListener(this));
        gridView.setOnFocusChangeListener(new VDanFocusChangeListener(this));
        bindLoadCallback();
    }

    /**
     * 绑定加载回调
     */
    private void bindLoadCallback() {
        loader.setListener(new VDanSearchCallback(this));
    }

    /**
     * 显示加载提示
     */
    private void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.INVISIBLE);
    }

    void updateNoResultNotice(boolean showNotice) {
        // Recommend mode never shows the notice; its text takes the loader's keyword.
        if (showNotice && !isRecommend) {
            String no1Notice = String.format(getStringById(R.string.v_dan_search_no_result_notice1), loader.getKeyword());
            noResultText1.setText(no1Notice);
            resultCountText.setVisibility(View.INVISIBLE);
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            resultCountText.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.INVISIBLE);
        }
    }

    final void setTitle(int count) {
        if (isRecommend) {
            resultCountText.setText(getStringById(R.string.v_dan_search_recommend_title));
        } else {
            // With count 12, "12" gets a coloured span over its two characters and the result
            // title string follows.
            String num = count + "";
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(num);
            ssb.setSpan(new ForegroundColorSpan(0xffff901e), 0, num.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(getStringById(R.string.v_dan_search_result_title));
            resultCountText.setText(ssb);
        }
    }

    private String getStringById(int id) {
        return context.getResources().getString(id);
    }

    final void requestGridFocus() {
        // Touch mode skips this; otherwise, once the grid's layout is ready, VDanClickListener
        // calls postBackFocus.
        if (gridView.isInTouchMode()) {
            return;
        }
        if (!gridView.hasFocus()) {
            ViewUtil.onLayoutReady(gridView, new VDanClickListener(this));
        }
    }

    final void notifyItemSelected(String keyWord) {
        // The flag is cleared even without a store, so a store set later gets no keyword until the
        // next search.
        if (shouldNotifyFocus && callback != null) {
            callback.setQuery(keyWord);
        }
        shouldNotifyFocus = false;
    }

}
