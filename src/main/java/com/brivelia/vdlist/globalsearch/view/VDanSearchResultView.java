/*
 * Shows VDan search results in a FocusGridView and pages them through a VDanDataSource. search
 * maps the caller's search type through keyMap, resets the adapter and the data source, marks
 * loading and starts the query. A VDanDataCallback registered in init receives the data, and the
 * scroll listener calls checkLoadNextPage for further pages. The keyword, loadingNext,
 * isRecommend, adapter and detailView fields are shared with the package's listener and callback
 * classes and decide whether new searches and paging go ahead. Detaching from the window releases
 * the data source.
 */
package com.brivelia.vdlist.globalsearch.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.FrameLayout;
import com.brivelia.autofitviews.TextView;
import com.brivelia.dev.common.stats.EventReporter;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.player.model.VDanItem;
import com.brivelia.vdlist.util.ViewFocusUtils;
import com.brivelia.vdlist.globalsearch.data.VDanDataSource;
import com.brivelia.vdlist.widget.FocusGridView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果展示View
 */
public class VDanSearchResultView extends SearchResultBase {
    static final String TAG = VDanSearchResultView.class.getSimpleName();

    // 搜索类型到VDan搜索类型的映射
    private static Map keyMap = new HashMap();

    static {
        keyMap.put("1", "1");
        keyMap.put("4", "3");
        keyMap.put("5", "2");
    }

    // Context
    Context context = null;
    // 结果列表
    FocusGridView gridView;
    // 根布局
    private FrameLayout rootView = null;

    // 详情View
    View detailView = null;

    // 功能配置：Loading标识，是否是推荐，数据源。
    VDanAdapter adapter = null;
    VDanDataSource dataSource = null;
    boolean loadingNext = false, isRecommend = false;

    // 标题
    private TextView titleText = null;

    // 空结果显示
    private View noResultLayout = null;
    private TextView noResultNotice1 = null;
    private TextView noResultNotice2 = null;

    // 关键字
    private String keyword = null;

    public VDanSearchResultView(Context context) {
        super(context);
        init(context);
    }

    public VDanSearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VDanSearchResultView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private String getString3(int res) {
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
        dataSource = new VDanDataSource();

        // 设置界面
        LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this view as root, inflate attaches the layout and returns this view, so rootView
        // and the plain findViewById calls search the same tree.
        rootView = (FrameLayout) inflater.inflate(R.layout.layout_vdan_search_result, this);

        // 空结果提示
        noResultLayout = findViewById(R.id.vdan_no_result_notice_layout);
        noResultNotice1 = (TextView) findViewById(R.id.vdan_no_result_notice1);
        noResultNotice2 = (TextView) findViewById(R.id.vdan_no_result_notice2);

        titleText = (TextView) rootView.findViewById(R.id.txt_search_result);
        setTitle(0);

        // 设置网格布局
        gridView = (FocusGridView) rootView.findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initBaseViews();

        // 注册点击监听
        gridView.setOnItemClickListener(new VDanItemClickListener(this));

        // 注册滚动监听
        gridView.setOnScrollListener(new VDanScrollListener(this));

        // 注册键盘监听
        gridView.setOnKeyListener(new VDanKeyListener(this));

        // 注册选中监听
        gridView.setOnItemSelectedListener(new VDanItemSelectedListener(this));
        // 注册浮标动画监听
        gridView.setFlyAnimatorListener(new VDanFlyAnimatorListener(this));

        // 注册焦点监听
        gridView.setOnFocusChangeListener(new VDanFocusChangeListener(this));
        // 绑定数据源
        bindDataSource();
    }

    /**
     * VDan统计上报
     *
     * @param vde
     */

    private void reportItemClick(VDanItem vde) {

        // A JSONException is only printed, and the event is still reported with the fields put so
        // far. A null keyword makes put drop the "key" entry instead of storing it.
        JSONObject param = new JSONObject();
        try {
            param.put("key", keyword);
            param.put("title", vde.title);
            param.put("vdId", vde.vdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventReporter.report(context, "vdan_search_result_item_click", param);
    }

    private void updateEmptyState(boolean isRequest) {
        // When isRequest is true and the view is not in recommendation mode, the first notice is
        // filled from the data source's keyword and shown in place of the title. Otherwise the
        // title is shown and the notice layout hidden.
        if (isRequest && !isRecommend) {
            String result = String.format(getString3(R.string.v_dan_search_no_result_notice1),
                    dataSource.getKeyword());
            noResultNotice1.setText(result);

            titleText.setVisibility(View.INVISIBLE);
            noResultLayout.setVisibility(View.VISIBLE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            noResultLayout.setVisibility(View.INVISIBLE);
        }
    }

    private boolean shouldSearch(String keyword) {
        // A search runs only when nothing is loading and either keyword is empty or the two
        // differ: current "ab" with new "ab" is skipped, while a new "" or a null current keyword
        // lets it run.
        return !loadingNext && (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(this.keyword) || !keyword.equals(this.keyword));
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
                && !dataSource.isLastPage() ) {
            // 请求加载下一页，同时将标识设置为TRUE
            dataSource.loadNextPage();
            loadingNext = true;
        }
    }

    /**
     * 绑定数据源
     */
    private void bindDataSource() {
        dataSource.setCallback(new VDanDataCallback(this));
    }

    /**
     * 请求搜索结果的焦点
     */
    final void requestGridFocus() {
        if (!gridView.isInTouchMode() && !gridView.hasFocus()) {
            ViewFocusUtils.postRunnable(gridView, new VDanFocusRunnable(this));
        }
    }

    /**
     * 设置详情背景
     *
     * @param drawable
     */
    final void setDetailViewDrawable(Drawable drawable) {
        if (detailView != null) {
            // The detail view's tag must be a VDanItemHolder; nothing happens while no detail view
            // is set.
            VDanItemHolder holder = (VDanItemHolder) detailView.getTag();
            holder.backgroundView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * 在标题上设置提示文本（是否是首页推荐还是结果搜索）
     *
     * @param length
     */
    final void setTitle(int length) {
        if (isRecommend) {
            titleText.setText(getString3(R.string.v_dan_search_recommend_title));
        } else {
            String len = "" + length;
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(len);
            // The count digits get an opaque ARGB color. The exclusive end keeps the title text
            // appended after them uncolored, e.g. "12" colors characters 0 to 2 only.
            ssb.setSpan(new ForegroundColorSpan(0xFFFF901E), 0, len.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(getString3(R.string.v_dan_search_result_title));
            titleText.setText(ssb);
        }
    }

    @Override
    public void requestResultFocus() {
        // Does nothing while the grid is empty; otherwise this view is made focusable and enabled
        // before the grid takes focus.
        if (gridView.getChildCount() > 0) {
            setFocusable(true);
            setEnabled(true);
            gridView.requestFocus();
        }
    }

    public void search(String type, String keyword) {
        Logger.log(TAG, "requestSearch  searchType = " + type + " keyWord = " + keyword);
        if (shouldSearch(keyword)) {
            // A search also sets loadingNext below, so a second search or a page load is refused
            // until that flag is cleared.
            this.keyword = keyword;
            if (adapter != null) {
                adapter.clear();
            }
            // 重置数据源
            dataSource.reset();
            // 将状态设置为正在加载
            loadingNext = true;
            // 更新空界面
            updateEmptyState(false);
            // 执行搜索
            dataSource.search((String) keyMap.get(type), keyword);
        }
    }

    @Override
    public void clearResult() {
        if (adapter != null)
            adapter.clear();
        // Forgetting the keyword lets the next search run even when it uses the same text.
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
