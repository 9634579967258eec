/*
 * Shows global search results in a grid and pages them through a SearchDataSource. search resets
 * the adapter and the data source and starts a query; an empty keyword switches the view to
 * recommendation mode. A ResultLoadCallback registered in init receives the loaded data, and the
 * scroll listener calls checkLoadNextPage to fetch further pages. The loadingNext, isRecommend and
 * keyword fields are shared with the package's listener and callback classes and decide whether
 * new searches and paging go ahead. Detaching from the window releases the data source.
 */
package com.brivelia.vdlist.globalsearch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;

import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.FrameLayout;
import com.brivelia.autofitviews.TextView;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.vdlist.util.ViewFocusUtils;
import com.brivelia.vdlist.globalsearch.data.SearchDataSource;
import com.brivelia.vdlist.widget.FocusGridView;

/**
 * 全局搜索结果展示View
 */
public class GlobalSearchResultView extends SearchResultBase {
    static final String TAG = GlobalSearchResultView.class.getSimpleName();

    // 结果列表
    GridView gridView;

    // 标题
    private TextView resultTitle = null;
    // 筛选文本
    private TextView filterText = null;
    // 空结果界面
    private TextView emptyNotice = null;

    // 根View
    private FrameLayout rootView = null;
    // 视图Holder
    private ResultHolder holder = null;
    // Context
    Context context = null;

    // 关键字
    private String keyword = null;

    // 功能配置：Loading标识，是否是第一页，是否是推荐。
    boolean loadingNext = false, isFirstPage = false, isRecommend = false;
    SearchDataSource dataSource = null;
    ResultAdapter adapter = null;

    public GlobalSearchResultView(Context context) {
        super(context);
        init(context);
    }

    public GlobalSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GlobalSearchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private String getString2(int res) {
        return context.getResources().getString(res);
    }

    /**
     * 初始化
     *
     * @param ctx
     */
    private void init(Context ctx) {
        context = ctx;
        // 数据源初始化
        dataSource = new SearchDataSource();

        // 设置界面
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the layout to this view and returns that root, so
        // rootView is this view itself.
        rootView = (FrameLayout) inflater.inflate(R.layout.ly_global_search_result, this);

        gridView = (FocusGridView) rootView.findViewById(R.id.gridview);
        emptyNotice = (TextView) rootView.findViewById(R.id.txt_empty_notice);
        resultTitle = (TextView) rootView.findViewById(R.id.txt_search_result);
        filterText = (TextView) rootView.findViewById(R.id.txt_search_result_filer);

        setTitle(0);
        // 设置网格布局
        gridView = (GridView) rootView.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initBaseViews();

        // 注册监听
        gridView.setOnItemClickListener(new ResultItemClickListener(this));
        gridView.setOnScrollListener(new ResultScrollListener(this));

        // 注册监听
        gridView.setOnKeyListener(new ResultKeyListener(this));
        // 绑定数据源
        bindDataSource();
    }

    /**
     * When isRequest is true and the view is not in recommendation mode, the no-result notice is
     * filled with the keyword and shown, and both title texts are hidden. Otherwise the title is
     * shown and the notice hidden, and the filter text keeps its current visibility.
     */
    private void updateEmptyState(boolean isRequest) {
        if (isRequest && !isRecommend) {
            String result = String.format(getString2(R.string.global_search_no_result), keyword);
            emptyNotice.setText(result);

            resultTitle.setVisibility(View.INVISIBLE);
            filterText.setVisibility(View.INVISIBLE);
            emptyNotice.setVisibility(View.VISIBLE);
        } else {
            resultTitle.setVisibility(View.VISIBLE);
            emptyNotice.setVisibility(View.INVISIBLE);
        }
    }

    private boolean shouldSearch(String keyword) {
        // A search runs only when no page load is pending and the keyword differs from the current
        // one. After clearResult the stored keyword is null, so the same text can be searched
        // again.
        return !loadingNext && !keyword.equals(this.keyword);
    }

    /**
     * 检查是否需要加载下一页
     */
    final synchronized void checkLoadNextPage() {
        Logger.log(TAG, "checkLoadNextPage mGridView.getLastVisiblePosition() = "
                + gridView.getLastVisiblePosition() + " mIsRecommend = " + isRecommend);
        // 如果不是推荐、已滚动到末尾附近、未有下一页正在加载且数据源未到最后一页
        if (!isRecommend && gridView.getLastVisiblePosition() >= adapter.getCount() - 4
                && gridView.getLastVisiblePosition() <= adapter.getCount() - 1 && !loadingNext
                && !dataSource.isLastPage()) {
            // 请求加载下一页，同时将标识设置为TRUE
            dataSource.loadNextPage();
            // The flag is set before the result arrives, so further scroll events and searches are
            // held off until it is cleared.
            loadingNext = true;

        }
    }

    /**
     * 绑定数据源
     */
    private void bindDataSource() {
        dataSource.setCallback(new ResultLoadCallback(this));
    }

    /**
     * 请求搜索结果的焦点
     */
    final void requestGridFocus() {
        // Applies only to key navigation: it is skipped in touch mode or when the grid already
        // holds focus, and the focus request is posted instead of run at once.
        if (!gridView.isInTouchMode() && !gridView.hasFocus()) {
            ViewFocusUtils.postRunnable(gridView, new ResultFocusRunnable(this));
        }
    }

    /**
     * 在标题上设置提示文本（是否是首页推荐还是结果搜索）
     * 
     * @param length
     */
    final void setTitle(int length) {
        // Recommendation mode hides the filter text and shows a fixed title; otherwise the count
        // is formatted into the result title.
        if (isRecommend) {
            filterText.setVisibility(View.INVISIBLE);
        	resultTitle.setText(getString2(R.string.v_dan_search_recommend_title));
        } else {
            String title = String.format(getString2(R.string.global_search_result_title), length);
            resultTitle.setText(title);
        }
    }

    @Override
    public void requestResultFocus() {
        // Does nothing while the grid has no children; otherwise this view is made focusable and
        // enabled before focus moves to the grid.
        if (gridView.getChildCount() > 0) {
            setFocusable(true);
            setEnabled(true);
            gridView.requestFocus();
        }
    }

    public void search(String type, String keyword) {
        Logger.log(TAG, "requestSearch  searchType = " + type + " keyWord = " + keyword);
        if (shouldSearch(keyword)) {
            this.keyword = keyword;
            if (adapter != null) {
                adapter.clear();
            }
            // 重置数据源
            dataSource.reset();
            // An empty keyword switches to recommendation mode, which suppresses both the
            // no-result notice and next-page loading.
            if (TextUtils.isEmpty(keyword)) {
                isRecommend = true;
                // 清除标题
                setTitle(0);
            }
            // 更新空界面
            updateEmptyState(false);
            dataSource.search(keyword);
        }
    }

    @Override
    public void clearResult() {
        if (adapter != null)
            adapter.clear();
        keyword = null;
        setTitle(0);
    }

    /**
     * 依附于窗体
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 脱离窗体
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放数据源资源
        dataSource.release();
    }
}
