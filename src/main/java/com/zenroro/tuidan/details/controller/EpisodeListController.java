/*
 * Shows the player's episode picker, a vertical focusable list built from the data source's play
 * list. The data source is cast to the adapter's click listener and selected-id provider.
 * createView must run first, because bindViews creates the adapter, list and layout manager that
 * show() and the key handling need. show() loads the items with scroll animation off. After 200 ms
 * SelectCurrentTask scrolls to the current episode, and FocusTask focuses it 100 ms later.
 * AnimationDelayTask turns animation back on at 500 ms. D-pad up/down on an item moves focus one
 * row, and each focus change rewrites the "n / total" counter with n highlighted.
 */
package com.zenroro.tuidan.details.controller;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.autofitviews.TextView;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.controller.ControlPanel;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.adapter.FocusCallback;
import com.zenroro.tuidan.details.adapter.OnItemClickListener;
import com.zenroro.tuidan.details.adapter.OnItemFocusChangeListener;
import com.zenroro.tuidan.details.adapter.SelectedIdProvider;
import com.zenroro.tuidan.details.adapter.SetsAdapter;
import com.zenroro.tuidan.details.adapter.SetsViewHolder;
import com.zenroro.tuidan.details.view.InteractionContract;
import com.zenroro.tuidan.film.FilmListBean;
import com.zenroro.tuidan.widget.focus.FocusManager;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

import java.util.List;

public class EpisodeListController extends ControlPanel implements OnItemFocusChangeListener, FocusCallback {

    private static final String TAG = EpisodeListController.class.getSimpleName();

    private View rootView = null;
    private SetsAdapter adapter;
    private TextView countText = null;

    /**
     * Package-private so the delayed tasks in this package can reach the focus manager, list and
     * layout manager.
     */
    FocusManager focusManager = null;
    FocusRecyclerView listView = null;
    LinearLayoutManager layoutManager;

    private InteractionContract dataSource;

    public EpisodeListController(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.controller_xuan_ji, container, false);
        focusManager = (FocusManager) rootView.findViewById(R.id.controller_xuan_ji);
        // bindViews reads dataSource as it is now. It is null unless setDataSource ran first, and
        // in that case setDataSource wires the adapter later.
        bindViews(rootView);
        return rootView;
    }

    @Override
    public void show() {
        // Before createView the adapter is null, so show() does nothing.
        if (dataSource != null && adapter != null) {
            // 初次滚动的时候先关闭滚动动画
            focusManager.setAnimationDuration(0);
            // The data source must also implement SelectedIdProvider, or this cast throws
            // ClassCastException.
            adapter.setSelectedIdProvider((SelectedIdProvider) dataSource);
            adapter.setItems(dataSource.getPlayList());
            // 在数据设置之后滚动到期望的位置
            DelayedTaskRunner.postDelayed(new SelectCurrentTask(this), 200L);
            // At 500 ms this runs after the 200 ms selection and its 100 ms FocusTask, so later
            // focus moves animate at 400 ms.
            DelayedTaskRunner.postDelayed(new AnimationDelayTask(this), 500L);
        }
    }

    @Override
    public void hide() {
        // Hiding only drops focus; the items and the adapter are kept for the next show().
        if (listView != null) {
            listView.clearFocus();
        }
    }

    private void bindViews(View view) {
        if( view!=null) {
            countText = (TextView) view.findViewById(R.id.info_sets_set_count);
            listView = (FocusRecyclerView) view.findViewById(R.id.info_sets_list);
            adapter = new SetsAdapter(listView, dataSource, null);
            adapter.setItemClickListener((OnItemClickListener) dataSource);
            adapter.setSelectedIdProvider((SelectedIdProvider) dataSource);
            adapter.setItemListener((FocusCallback) this);
            adapter.setItemFocusListener((OnItemFocusChangeListener) this);
            layoutManager = new LinearLayoutManager(getContext(), OrientationHelper.VERTICAL, false);
            listView.setLayoutManager(layoutManager);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Up and down edges return false so the key is not consumed here; left and right return true
     * to stop it at the list's sides.
     */
    @Override
    public boolean onUpEdge() {
        return false;
    }

    @Override
    public boolean onLeftEdge() {
        // 左边界直接过滤掉
        return true;
    }

    @Override
    public boolean onRightEdge() {
        return true;
    }

    @Override
    public boolean onDownEdge() {
        return false;
    }

    /**
     * Looks up the child whose view id equals the target adapter position. If there is none, it
     * falls back to the last attached child (down) or the first (up). It returns false in every
     * case, so the key still goes on to other handlers.
     */
    @Override
    public boolean onItemKey(int position, int key) {
        View view = null;
        if (listView != null && adapter != null) {
            // 如果有操作区域和可聚焦的项目项，进行定位控制
            if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                int dest = position + 1;
                // Clamp at the last row: on position 9 of 10 items, dest 10 becomes 9, so focus
                // stays on the last row.
                if (dest == adapter.getItemCount()) {
                    dest = adapter.getItemCount() - 1;
                }
                view = listView.findViewById(dest);
                if (view == null) {
                    // View maybe in cache
                    view = listView.getChildAt(listView.getChildCount() - 1);
                }
            } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                int dest = position -1;
                // Clamp at the first row: on position 0, dest -1 becomes 0.
                if( dest < 0 ) {
                    dest = 0;
                }
                view = listView.findViewById(dest);
                if( view == null ) {
                    // View maybe in cache
                    view = listView.getChildAt(0);
                }
            }
            if (view != null) {
                view.requestFocus();
            }
        }
        return false;
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Back on key down dismisses the panel through the player controller; the event still goes
        // on to the superclass.
        if( event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK==event.getKeyCode()) {
            // 返回关闭选集栏目
            getController().dismiss();
        }
        return super.handleKeyEvent(event);
    }

    /**
     * Can be called before or after createView. With an adapter it rewires the provider and click
     * listener at once; without one, bindViews picks up the stored source. The source must
     * implement SelectedIdProvider and OnItemClickListener for these casts.
     */
    public void setDataSource( InteractionContract source ) {
        if( adapter!=null ) {
            adapter.setSelectedIdProvider((SelectedIdProvider) source);
            adapter.setItemClickListener((OnItemClickListener) source);
        }
        dataSource = source;
    }

    /**
     * Returns true only when an episode's index equals getSelectedId(); otherwise position 0 is
     * used.
     */
    public boolean selectCurrent( boolean focus,boolean deselectCurrent ) {
        // Finds the row whose episode index equals getSelectedId(), falling back to row 0. For
        // example, selected id 5 in episodes with indices 3, 4, 5 gives row 2. Returns false as
        // well when listView or dataSource is null.
        boolean rt = false;
        if (listView != null && dataSource != null) {
            List<FilmListBean> episodes = dataSource.getPlayList();
            // 查找当前集所在的位置，找不到时为0
            int selected = 0;
            if (episodes != null) {
                for (int i = 0; i < episodes.size(); i++) {
                    // The first match wins, so with duplicate indices the earlier row is used.
                    if (episodes.get(i).index == dataSource.getSelectedId()) {
                        rt = true;
                        selected = i;
                        break;
                    }
                }
            }
            if( deselectCurrent ) {
                // A non-null listView means bindViews ran, so layoutManager and adapter exist
                // here.
                View viewAt = layoutManager.findViewByPosition(selected );
                boolean hit = false;
                if(viewAt!=null) {
                    Object holder = viewAt.getTag(R.id.tag_interact_set_holder);
                    if(  holder!=null && holder instanceof SetsViewHolder) {
                        ((SetsViewHolder)holder).activate();
                        hit = true;
                    }
                }
                // If the row is not attached or has no holder tag, the adapter is asked to drop
                // its current selection instead.
                if( !hit ) {
                    adapter.deselectCurrent();
                }
            }
            if( focus ) {
                // Offset 0 puts the chosen row at the top edge; FocusTask then focuses it once it
                // has been laid out.
                layoutManager.scrollToPositionWithOffset(selected, 0);
                // 间接发送延迟重定位，保证命中
                DelayedTaskRunner.postDelayed(new FocusTask(this,selected),100L);
            }
        }
        return rt;
    }

    @Override
    public void onItemFocusChange(View view, boolean onFocus) {

        if (onFocus) {
            // Uses the focused child, or the list's own selected view when no child holds focus.
            View focused = listView.getFocusedChild();
            if (focused == null) {
                focused = listView.getSelectView();
            }
            // 获取当前焦点的视图和集数
            int setIndex = listView.getChildAdapterPosition(focused);
            // Positions are 0-based: focus on position 4 of 12 items gives "5 / 12", and the
            // highlight covers up to the first space, which is "5".
            String label = String.format("%s / %s", setIndex+1, adapter.getItemCount());
            countText.setText(highlightText(label, 0, label.indexOf(" ")));
        }
    }

    /**
     * Colours the characters in [from, to) orange with an exclusive span, so text inserted at
     * either end is not coloured.
     */
    private CharSequence highlightText(CharSequence text, int from, int to) {
        Spannable builder = new SpannableString(text);
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6900")), from, to, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }
}
