/*
 * Handles the recommend list of SubscribeListActivity. Clicking an item reports it and opens
 * TopicActivity for that topic. D-pad up makes the visible upper rows focusable and scrolls the
 * container back up. D-pad right makes those rows unfocusable, so focus moving inside recommend is
 * not drawn upward. Focus changes update the position counter text.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.recordfav.adapter.TuiJiAdapter;
import com.zenroro.tuidan.recordfav.adapter.TuiJiViewHolder2;
import com.zenroro.tuidan.vdanList.TopicActivity;
import com.zenroro.tuidan.vdanList.data.VdanList;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

class TopicFocusListener implements FocusCallback{

    final SubscribeListActivity activity;
    TopicFocusListener(SubscribeListActivity a){
        activity=a;
    }
    @Override
    public void onItemSelectedAt(RecyclerView.Adapter adapter, View child, int positionInAdapter) {
        activity.recommendRecycler.onSelectView(child);
    }

    @Override
    public void onItemChildClick(RecyclerView.Adapter adapter, View child, int positionInAdapter) {
        // Only clicks from a TuiJiAdapter open a topic. A null item at that position does nothing.
        if (adapter instanceof TuiJiAdapter) {
            VdanList block = ((TuiJiAdapter) adapter).getItem(positionInAdapter);
            if (block != null) {
                activity.reportSubscribe(block.categoryId, block.getTitle());
                Intent intent = new Intent(activity, TopicActivity.class);

                intent.putExtra("extar_type", 2);
                intent.putExtra("vdan_topic_id", block.getTopicId());
                intent.putExtra("vdan_topic_show_type", block.type);
                activity.startActivity(intent);
            }
        }
    }

    @Override
    public boolean onItemKey(View child, int keyCode, KeyEvent event, int position) {
        boolean handled = false;
        if (event.getAction()== KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // When both upper blocks are empty the key stays consumed, so focus remains in
                    // recommend.
                    handled = true;
                    setRecyclerFocusable(true);
                    if (!activity.hasItems(activity.tuiDanAdapter) && !activity.hasItems(activity.tuiJiAdapter)) {
                        // 全部隐藏的状态
                    } else {
                        // When an upper block has items, returning false lets the default focus
                        // search move up into the rows just made focusable.
                        handled = false;
                        int offsetTop = 0;
                        // Both blocks present scroll to the bottom of tuidan, for example 300 when
                        // tuidan measures 300. If only one block has items, the scroll goes to 0.
                        if (activity.hasItems(activity.tuiJiAdapter) && activity.hasItems(activity.tuiDanAdapter))
                            offsetTop = activity.measureHeight(activity.tuiDanRootView);
                        if (activity.focusManager != null) {
                            activity.focusManager.smoothScrollTo(offsetTop);
                        }
                        Logger.info("beginScroll recommand \n;height=" + AutoFitUtils.getScreenHeight(activity) + ";scrolly=" + activity.focusManager.getScrollY());
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Returning false after disabling the upper rows leaves the right move to the
                    // recommend list itself.
                    setRecyclerFocusable(false);
                    break;
                default:
                    break;
            }
        }
        return handled;
    }

    @Override
    public void onItemFocusChanged(RecyclerView.Adapter adapter, int real, boolean hasFocus) {
        // Losing focus shows 0 as the position. Example: real 3 and adapter.getItemCount() 12 give "3/12"
        // before formatting, and "0/12" when unfocused.
        if (activity.recommendCountText != null) {
            if (!hasFocus) {
                real = 0;
            }
            activity.recommendCountText.setText(activity.highlightPrefix(real + "/" + adapter.getItemCount()));
        }
    }

    /**
     * With tuiji content, toggles only the horizontal lists of rows from
     * layoutManager.findFirstVisibleItemPosition() to findLastVisibleItemPosition(); rows outside
     * that range keep their state. Otherwise falls back to the main list.
     */
    protected void setRecyclerFocusable(boolean state) {
        // The tuiji rows take precedence when tuiji has items and a layout manager exists.
        // Otherwise the tuidan list is toggled if it has items.
        if (activity.hasItems(activity.tuiJiAdapter) && activity.tuiJiLayoutManager != null) {
            // With no visible rows both positions are RecyclerView.NO_POSITION (-1). The loop then
            // runs once with -1, findViewByPosition returns null, and nothing changes.
            int first = activity.tuiJiLayoutManager.findFirstVisibleItemPosition();
            int last = activity.tuiJiLayoutManager.findLastVisibleItemPosition();
            FocusRecyclerView recyclerView;
            View layout;
            for (int i = first; i <= last; i++) {
                layout = activity.tuiJiLayoutManager.findViewByPosition(i);
                // Rows whose tag is not a TuiJiViewHolder2 are skipped.
                if (layout != null && layout.getTag() instanceof TuiJiViewHolder2) {
                    recyclerView = ((TuiJiViewHolder2) layout.getTag()).horizontalList;
                    activity.setChildrenFocusable(recyclerView, state);
                }
            }
        } else if (activity.hasItems(activity.tuiDanAdapter) && activity.tuiDanRecycler != null) {
            activity.setChildrenFocusable(activity.tuiDanRecycler, state);
        }
    }
}
