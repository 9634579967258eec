/*
 * Grid fragment that lists VDanItem records of one of three kinds, chosen by fragType (0, 1 or 2),
 * which subclasses set before calling super.onCreateView. onCreateView inflates the layout, binds
 * views, attaches grid listeners and creates a RecordVDanLoader with a LoaderCallback built from
 * this fragment. For types 0 and 1, loadData calls the loader and raises loadingNextPage and the
 * loading indicator without filling pageItems itself. For type 2, it reads the history into
 * pageItems and calls refreshList at once. refreshList adds pageItems to the adapter and updates
 * the count hint and the empty state. onResume and onHiddenChanged start reloads, and an empty
 * type-0 list may switch to the support panel.
 */
package com.brivelia.vdlist.recordfav.ui.frag;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.brivelia.autofitviews.GridView;
import com.brivelia.common.module.ModuleUtil;
import com.brivelia.dev.common.analytics.EventReporter;
import com.brivelia.dev.common.base.AppContext;
import com.brivelia.dev.common.util.BitmapUtil;
import com.brivelia.dev.common.util.DimenUtil;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.player.model.VDanItem;
import com.brivelia.vdlist.recordfav.data.RecordVDanLoader;
import com.brivelia.vdlist.vdanList.adapter.VDanListAdapter;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VDanBaseFrag extends BaseFrag {

    static final String fragTag = VDanBaseFrag.class.getSimpleName();

    View hintView;
    VDanListAdapter adapter = null;
    GridView gridView;
    /**
     * Count shown in the hint row. Type 2 sets it from the history size, and removeItem decrements
     * it.
     */
    int totalCount = 0;
    /**
     * Selection restored when focus is gained, and clamped into the adapter range in onResume.
     */
    int selectedPosition = 0;
    /**
     * 0, 1 or 2. It selects the loader method, the hint label and the reported menu label.
     */
    int fragType = 0;
    FrameLayout shadowLayout;

    private View contentView;
    private ViewGroup hintTitleLayout;
    private TextView titleLeftText;
    private TextView numberText;
    private ImageView backgroundImage;

    private ViewGroup supportLayout;
    private ViewGroup myVDanLayout;

    /**
     * True until the first onResume while visible, which forces one initial load for every type.
     */
    private boolean needsReload = true;
    boolean pendingLoad = false;
    /**
     * Raised when loadData issues a paged request. checkLoadNextPage starts no new request while
     * it is true.
     */
    boolean loadingNextPage = false;
    boolean refreshPending = false;
    int pendingOffset = 0;
    /**
     * Set once a support image has been decoded, so later calls to show the support panel skip the
     * decode.
     */
    private boolean bitmapLoaded = false;
    /**
     * Account seen at the last unhide. While it is null or empty, onHiddenChanged makes no account
     * comparison.
     */
    private String lastAccount = null;
    /**
     * Items from the latest load. refreshList adds them to the adapter.
     */
    ArrayList pageItems = null;
    RecordVDanLoader dataLoader = null;

    /**
     * Its pending callbacks and messages are cleared in onDestroyView.
     */
    Handler handler = new Handler(new HandlerCallback(this));

    /**
     * Report event
     *
     * @param item
     */
    private void reportItemClick(VDanItem item, boolean deleteMode) {

        // The label comes from fragType, and an unknown type leaves it empty. If put throws, the
        // trace is printed and the event is still reported with whatever keys were already added.
        JSONObject json = new JSONObject();
        try {
            String leftMenu = "";
            switch (fragType) {
                case 0:
                    leftMenu = "我的推单";
                    break;
                case 1:
                    leftMenu = "推单收藏";
                    break;
                case 2:
                    leftMenu = "推单历史";
                    break;
                default:
                    break;
            }
            if (deleteMode)
                json.put("delete_mode", "delete_single");
            json.put("left_menu", leftMenu);
            json.put("title", item.title);
            json.put("vdId", item.vdId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventReporter.report(getActivity(), "record_vdan_item_click", json);
    }

    /**
     * Animator for fly container
     */
    private void flyToView(View targetView) {
        // Moves shadowLayout over 200 ms toward the target's window position, less the shadow
        // child's own offset. For example, with target x 500, child x 10 and a scaled value of 86,
        // x becomes 404.
        if (targetView != null) {
            Logger.debug(fragTag, "start flyBord");
            int[] targetLoc = new int[2];
            View shadowImg = shadowLayout.getChildAt(0);


            targetView.getLocationInWindow(targetLoc);
            ViewPropertyAnimator animator = shadowLayout.animate();
            animator.setListener(new FlyAnimatorListener(this, targetView));
            animator.setDuration(200);
            // The first run subtracts the scaled 265 and later runs subtract the scaled 86.
            // firstFly is cleared so the larger offset is applied only once.
            if (firstFly) {
                animator.x(targetLoc[0] - shadowImg.getX() - DimenUtil.scale(getActivity(), 265));
                firstFly = false;
            } else
                animator.x(targetLoc[0] - shadowImg.getX() - DimenUtil.scale(getActivity(), 86));
            animator.y(targetLoc[1] - shadowImg.getY());
            animator.start();
            // Called after start so the moving shadow draws above its siblings.
            shadowLayout.bringToFront();

        }
    }

    /**
     * 切换支持面板与主面板的显示
     */
    private void switchSupportPanel(boolean showSupport) {
        if (showSupport) {
            supportLayout.setVisibility(View.VISIBLE);

            if (backgroundImage != null && !bitmapLoaded) {
                // If the decode returns null, bitmapLoaded stays false, so the next time the panel
                // is shown the decode is tried again.
                Bitmap bitmap = BitmapUtil.load(332, 332, dataLoader.getBitmapSource(), AppContext.getContext());
                if (bitmap != null) {
                    bitmapLoaded = true;
                    backgroundImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            }

            // The support panel and the main list are shown one at a time.
            myVDanLayout.setVisibility(View.INVISIBLE);
        } else {
            supportLayout.setVisibility(View.INVISIBLE);
            myVDanLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定组件
     */
    private void bindViews() {
        myVDanLayout = (ViewGroup) contentView.findViewById(R.id.my_v_dan);
        supportLayout = (ViewGroup) contentView.findViewById(R.id.support);
        // The image is looked up inside supportLayout, so supportLayout must be bound on the line
        // before.
        backgroundImage = (ImageView) supportLayout.findViewById(R.id.img_support_qr);
        hintTitleLayout = (ViewGroup) contentView.findViewById(R.id.layout_hint_title);
        titleLeftText = (TextView) contentView.findViewById(R.id.txt_title_left);
        numberText = (TextView) contentView.findViewById(R.id.txt_number);

        // Needs contentView to be inflated already. It creates gridView, which bindListeners then
        // uses.
        initGridView();

    }

    private void initGridView() {
        adapter = new VDanListAdapter(getActivity());
        gridView = (GridView) contentView.findViewById(R.id.record_vdan_gridview);
        // A transparent selector removes the grid's default highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new ScrollListener(this));
        shadowLayout = (FrameLayout) contentView.findViewById(R.id.img_shadow);
        // The shadow layout becomes the overlay that showOverlay and hideOverlay toggle.
        setOverlayView(shadowLayout);
    }

    /**
     * 初始化组件事件监听
     */
    private void bindListeners() {
        // onFocusGained and onFocusLost call getOnItemSelectedListener, so these registrations
        // must be in place before either runs.
        gridView.setOnFocusChangeListener(new FocusChangeListener(this));
        gridView.setOnItemSelectedListener(new ItemSelectedListener(this));
        gridView.setOnKeyListener(new KeyListener(this));
        gridView.setOnItemClickListener(new ItemClickListener(this));
        gridView.setOnItemLongClickListener(new ItemLongClickListener(this));
    }

    /**
     * 检查是否需要继续执行自动加载
     */
    final synchronized void checkLoadNextPage() {
        Logger.debug(fragTag, "checkLoadNextPage");
        // History (type 2) is loaded in full, so it does no paging.
        if (fragType != 2) {
            // A load is triggered when the last visible position falls within the final four
            // items. With 20 items, positions 16 to 19 qualify.
            if (gridView.getLastVisiblePosition() >= adapter.getCount() - 4
                    && gridView.getLastVisiblePosition() <= adapter.getCount() - 1) {
                // A page is requested only when none is in flight and the loader does not report
                // all items loaded.
                if (!loadingNextPage && !dataLoader.isAllLoaded()) {
                    loadData();
                }

            }
        }
    }

    private void initDataLoader() {
        dataLoader = new RecordVDanLoader();
        dataLoader.setCallback(new LoaderCallback(this));
    }

    /**
     * 添加数据
     */
    private void loadData() {
        switch (fragType) {
            case 0:
                dataLoader.loadMyVDan();
                break;
            case 1:
                dataLoader.loadCollection();
                break;
            case 2:

                pageItems = dataLoader.getHistory();
                if (pageItems != null)
                    totalCount = pageItems.size();

                // The history list is rebuilt from scratch each time instead of being appended to.
                adapter.clear();


                break;
        }

        // History data is already in pageItems, so it is shown at once. Other types mark a load in
        // flight and show the loading indicator.
        if (2 == fragType) {
            refreshList();
        } else {
            loadingNextPage = true;
            notifyLoading(true);
        }
    }


    /**
     * refresh list with result
     *
     */
    final void refreshList() {
        // The loading indicator is hidden first, whether or not items arrived.
        notifyLoading(false);
        //数据不为空的时候更新adapter的item
        if (pageItems != null && pageItems.size() > 0) {
            notifyEmpty(false);
            if (fragType == 0)
                switchSupportPanel(false);

            // Each non-empty result registers the grid again through setupLayoutListener.
            setupLayoutListener(gridView);

            // History replaces the list, while types 0 and 1 append each page.
            if (2 == fragType)
                adapter.clear();

            adapter.addAll(pageItems);
            showHint(totalCount);
        } else {
            // An empty result keeps any items already shown, and reports empty only when the
            // adapter holds none.
            if (adapter.getCount() <= 0)
                notifyEmpty(true);
        }
    }


    protected void setFragType(int type) {
        fragType = type;
    }

    /**
     * 删除指定item
     */
    public void removeItem(int position, String vdanId) {
        // The item is removed only when the position is within range and its id matches vdanId,
        // which guards against a stale position.
        if (position < adapter.getCount()) {
            VDanItem vItem = (VDanItem) adapter.getItem(position);
            if (vItem.vdId.equals(vdanId)) {
                // The count is decremented before removal. showHint ignores totals of zero or
                // less, so removing the last item leaves the label unchanged until notifyEmpty
                // hides the row.
                showHint(--totalCount);
                adapter.remove(vItem);
                // Once the list is empty, focus is dropped and the empty state is reported.
                if (adapter.isEmpty()) {
                    onFocusLost((String) null);
                    notifyEmpty(true);
                }
            }
        }
    }

    @Override
    public void onFocusGained(String tag) {
        // Does nothing, not even the base notification, while the fragment is detached from its
        // activity.
        if (getActivity() != null) {
            if (gridView != null) {
                gridView.setFocusable(true);
                gridView.requestFocus();
                gridView.setSelection(selectedPosition);
                // Fires the selection listener directly with the stored position and id 0.
                gridView.getOnItemSelectedListener().onItemSelected(gridView, gridView.getSelectedView(), selectedPosition,
                        0);
            }
            super.onFocusGained(tag);
        }
    }

    /**
     * show hint
     *
     * @param total
     */
    protected void showHint(int total) {
        // Totals of zero or less leave the hint row untouched.
        if (total > 0) {
            String hL = "";
            switch (fragType) {
                case 0:
                    hL = "我的推单";
                    break;
                case 1:
                    hL = "已收藏";
                    break;
                case 2:
                    hL = "推单历史";
                    break;
            }
            Logger.debug(fragTag, "mCurFragType = " + fragType);
            Logger.debug(fragTag, "hintLeft = " + hL);
            titleLeftText.setText(hL);
            numberText.setText(String.valueOf(total));
            hintTitleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusLost(String tag) {
        // The grid is made unfocusable, and the selection listener is told that nothing is
        // selected, with a null parent.
        gridView.setFocusable(false);
        gridView.getOnItemSelectedListener().onNothingSelected(null);

        super.onFocusLost(tag);
    }

    @Override
    protected void notifyEmpty(boolean e) {
        super.notifyEmpty(e);
        // The hint row is hidden for an empty list and shown otherwise.
        if (e) {
            hintTitleLayout.setVisibility(View.INVISIBLE);
        } else {
            hintTitleLayout.setVisibility(View.VISIBLE);
        }
        //如果是空的列表，则显示支持面板
        if (true == e && fragType == 0 && ModuleUtil.isSupportEnabled(getActivity())) {
            switchSupportPanel(true);
        }
    }

    @Override
    public boolean isContentEmpty() {
        // Also reports empty before the adapter is created.
        boolean retval = true;
        if (adapter != null) {
            if (!adapter.isEmpty()) {
                retval = false;
            }
        }
        Logger.debug(fragTag, "isContentEmpty = " + retval);
        return retval;
    }

    /**
     * 设置adapter的数据显示模式
     *
     * @param flag 是否开启删除模式
     */
    public void setDeleteMode(boolean flag) {
        adapter.setDeleteMode(flag);
    }

    /**
     * 重置列表，清空数据，反焦，显示推荐面板
     */
    public void resetList() {
        // The loader is cleared before the adapter, the empty state and the focus loss.
        dataLoader.clear();
        adapter.clear();
        notifyEmpty(true);
        onFocusLost((String) null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for its logging. The view returned by the superclass is not used.
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with no parent, and the result becomes the fragment's view.
        contentView = inflater.inflate(R.layout.fragment_record_v_dan, null);
        //绑定组件
        bindViews();
        //初始化监听器
        bindListeners();
        //初始化数据加载器
        initDataLoader();

        return contentView;
    }

    @Override
    public void onDestroyView() {

        // Stops queued handler work from running after the views are gone.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.debug(getClass().getSimpleName() + " onHiddenChanged");
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes shown.
        if (!hidden) {
            hideArrow();
            // History reloads on every show. Other types reload only when a previous account was
            // recorded and it differs from the current one.
            if (2 == fragType || (!TextUtils.isEmpty(lastAccount) && !lastAccount.equals(ModuleUtil.getAccount(AppContext.getContext())))) {
                adapter.clear();
                switchSupportPanel(false);
                loadData();
            }
            // The current account is recorded after the comparison, for the next show.
            lastAccount = ModuleUtil.getAccount(AppContext.getContext());

            // The empty state, support panel and arrow are refreshed from the adapter contents,
            // whether or not a reload ran.
            if (adapter.isEmpty()) {
                notifyEmpty(true);
            } else {
                if (fragType == 0)
                    switchSupportPanel(false);
                notifyEmpty(false);
                showArrow();
            }

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while hidden. onHiddenChanged handles the hidden-to-shown case.
        if (!isHidden()) {
            hideArrow();
            // needsReload is cleared before loading, so types 0 and 1 load here only on the first
            // visible resume, while history loads on every resume.
            if (needsReload || 2 == fragType) {
                needsReload = false;
                notifyLoading(true);
                loadData();
                // When loadingNextPage is not raised, as for history, the indicator turns off at
                // once.
                if (!loadingNextPage)
                    notifyLoading(false);
            }
            if (!adapter.isEmpty()) {
                showArrow();
                // This pulls the selection back when it lies past the end, e.g. 5 items (last
                // index 4) and selection 7 gives 4.
                if (adapter.getCount() - 1 < selectedPosition)
                    selectedPosition = adapter.getCount() - 1;
            } else {
                // An empty list gives up focus. The empty string is passed as the tag.
                onFocusLost("");
            }

        }
    }

}
