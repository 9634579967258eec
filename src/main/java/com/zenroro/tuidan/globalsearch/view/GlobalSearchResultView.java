/*
 * Grid of search results loaded page by page through a SearchController. requestSearch clears the
 * adapter, resets the loader and starts a search; the loader reports pages to a
 * ResultSearchCallback bound at init and on every attach, and its listener is cleared on detach.
 * The click, scroll and key listener classes read and write the package-private fields gridView,
 * isLoading, isClickLocked, isRecommend, loader and adapter, which form the state shared among
 * them.
 */
package com.zenroro.tuidan.globalsearch.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.TextView;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.globalsearch.search.SearchController;
import com.zenroro.tuidan.util.ViewUtil;
import com.zenroro.tuidan.widget.InnerFocusGridView;

public class GlobalSearchResultView extends BaseSearchResultView {

    Context context = null;
    // 搜索结果 数量
    private TextView resultCountText = null;
    // 筛选文本
    private TextView filterText = null;
    // 没有搜索结果 提示文本
    private TextView emptyNoticeText = null;
    private FrameLayout rootLayout = null;
    private SearchPlaceholder placeholder = null;
    /**
     * Keyword of the last accepted search; null until then and again after resetResults.
     */
    String currentKeyWord = null;
    static final String TAG = GlobalSearchResultView.class.getSimpleName();

    GridView gridView;
    boolean isLoading = false;
    /**
     * Set by GlobalSearchItemClickListener to drop further clicks while a suggestion fetch is
     * pending.
     */
    boolean isClickLocked = false;
    /**
     * Set when an empty keyword is searched; recommend mode changes the title and blocks paging
     * and the empty notice.
     */
    boolean isRecommend = false;
    SearchController loader = null;
    ResultAdapter adapter = null;

    /**
     * Does nothing in touch mode; otherwise, if the grid lacks focus, hands the grid to
     * ResultItemClickListener once its layout is ready.
     */
    final void requestGridFocus() {
        if (gridView.isInTouchMode()) {
            return;
        }
        if (!gridView.hasFocus()) {
            ViewUtil.onLayoutReady(gridView, new ResultItemClickListener(this));
        }
    }

    /**
     * The adapter is cleared and the loader reset before searching, so earlier results never mix
     * with the new keyword's pages. An empty keyword switches to recommend mode with a zero title.
     * Another request is refused until ResultUpdateTask clears isLoading.
     */
    public void requestSearch(String type, String keyWord) {
        Logger.debugWithTag(TAG, "requestSearch  searchType = " + type + " keyWord = " + keyWord);
        if (shouldSearch(keyWord)) {
            this.currentKeyWord = keyWord;
            if (this.adapter != null) {
                adapter.clear();
            }
            loader.reset();
            // Set before setTitle, which then shows the recommend title and ignores the count.
            if (TextUtils.isEmpty(keyWord)) {
                isRecommend = true;
                setTitle(0);
            }
            updateEmptyNotice(false);
            isLoading = true;
            loader.search(keyWord);
        }
    }

    private boolean shouldSearch(String keyWord) {
        // A null currentKeyWord never equals the new word, so the first search and any search
        // after resetResults pass; repeating "abc" while "abc" is current is refused.
        if (isLoading || keyWord.equals(currentKeyWord)) {
            return false;
        }
        return true;
    }

    final synchronized void checkLoadNextPage() {
        Logger.debugWithTag(TAG, "checkLoadNextPage mGridView.getLastVisiblePosition() = " + gridView.getLastVisiblePosition() + " mIsRecommend = " + isRecommend);
        // 向下按键 焦点移动到最后一行 加载下一面
        if (!isRecommend && gridView.getLastVisiblePosition() >= adapter.getCount() - 4
                && gridView.getLastVisiblePosition() <= adapter.getCount() - 1) {
            // Setting isLoading after retry blocks a second retry from repeated key presses until
            // it is cleared; the loader's hasMorePages result decides whether retry is called.
            if (!isLoading) {
                if (!loader.hasMorePages()) {
                    loader.retry();
                    isLoading = true;
                }
            }
        }
    }

    @Override
    public void requestResultFocus() {
        // Focus is only taken when the grid has laid out children, so an empty grid never takes
        // it.
        if (gridView.getChildCount() > 0) {
            setFocusable(true);
            setEnabled(true);
            gridView.requestFocus();
        }
    }

    @Override
    public void resetResults() {
        if (this.adapter != null) {
            adapter.clear();
        }
        // Clearing the keyword lets the same word be searched again.
        currentKeyWord = null;
        setTitle(0);
    }

    public GlobalSearchResultView(Context context) {
        super(context);
        initView(context);
    }

    public GlobalSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GlobalSearchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindLoadCallback();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the listener on detach keeps page results from reaching a detached view;
        // onAttachedToWindow binds a new one.
        loader.clearListener();
    }

    /**
     * Ends the loader's search thread, once the screen that shows this view is destroyed.
     */
    public void release() {
        loader.release();
    }

    private void initView(Context context) {
        this.context = context;
        loader = new SearchController();
        // With a non-null root, inflate attaches the layout to this view and returns this view, so
        // rootLayout is this panel.
        rootLayout = (FrameLayout) ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ly_global_search_result, this);
        gridView = (InnerFocusGridView) rootLayout.findViewById(R.id.gridview);

        emptyNoticeText = (TextView) rootLayout.findViewById(R.id.txt_empty_notice);
        resultCountText = (TextView) rootLayout.findViewById(R.id.txt_search_result);
        filterText = (TextView) rootLayout.findViewById(R.id.txt_search_result_filer);

        // The title text views must be found before setTitle, which writes to them.
        setTitle(0);

        gridView = (GridView) rootLayout.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        postBackFocus();
        gridView.setOnItemClickListener(new GlobalSearchItemClickListener(this));
        gridView.setOnScrollListener(new ResultScrollListener(this));
        gridView.setOnKeyListener(new ResultKeyListener(this));
        adapter = new ResultAdapter(this, context);
        gridView.setAdapter(adapter);
        bindLoadCallback();
    }

    /**
     * 绑定加载回调
     */
    private void bindLoadCallback() {
        loader.setListener(new ResultSearchCallback(this));
    }

    void updateEmptyNotice(boolean showNotice) {
        if (showNotice && !isRecommend) {
            // The format string receives currentKeyWord, the word of the last accepted search.
            String noResultNotice = String.format(getStringById(R.string.global_search_no_result), currentKeyWord);
            emptyNoticeText.setText(noResultNotice);
            resultCountText.setVisibility(View.INVISIBLE);
            filterText.setVisibility(View.INVISIBLE);
            emptyNoticeText.setVisibility(View.VISIBLE);
        } else {
            resultCountText.setVisibility(View.VISIBLE);
            emptyNoticeText.setVisibility(View.INVISIBLE);
        }
    }

    final void setTitle(int count) {
        if (isRecommend) {
            filterText.setVisibility(View.INVISIBLE);
            resultCountText.setText(getStringById(R.string.v_dan_search_recommend_title));
        } else {
            String num = String.format(getStringById(R.string.global_search_result_title), count);
            resultCountText.setText(num);
        }
    }

    private String getStringById(int id) {
        return context.getResources().getString(id);
    }

}
