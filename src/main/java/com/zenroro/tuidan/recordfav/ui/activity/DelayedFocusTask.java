/*
 * Runs later to move focus to a view inside a FocusRecyclerView, choosing the target by the flag
 * it was given. Flags 9876, 9878 and 9879 take an index from activity.computeDirection() and clamp
 * it to the completely visible items. Flag 9877 goes into the horizontal list held by the first
 * child's TuiJiViewHolder2. Any other flag is treated as an adapter position. The chosen view gets
 * requestFocus and is passed to its list through onSelectView.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.common.dev.util.Logger;
import com.zenroro.tuidan.recordfav.adapter.TuiJiViewHolder2;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

// 延迟恢复列表中的焦点
 class DelayedFocusTask extends ArgsRunnable {
     /**
      * focusItem becomes flag and is either one of the marker values 9876 to 9879 or a plain
      * adapter position, which the default branch uses.
      */
     DelayedFocusTask(SubscribeListActivity activity, Object[] args, FocusRecyclerView targetView, int focusItem) {
         super(args);
         this.activity = activity;
         view = targetView;
         flag = focusItem;
     }
     final SubscribeListActivity activity;
     final FocusRecyclerView view;
     final int flag;

     @Override
    public void run() {
         View v = null;
         // Scrolling is switched off before the null check, so it happens even when view is
         // null.
         activity.setScrollEnabled(false);
         if (view == null) {
             return;
         }
         int focusItem;
         LinearLayoutManager layoutManager;
         switch (flag) {
             case 9876:
             case 9878:
             case 9879:
                 focusItem = activity.computeDirection();
                 Logger.info("前 mFocusPosition=" + focusItem);
                 layoutManager = (LinearLayoutManager) view.getLayoutManager();
                 if (layoutManager != null) {
                     // The && binds tighter than ||, so an index of 2 always becomes the last
                     // completely visible position, even with no adapter. Example: with 5 items, a
                     // computed 7 is past the last item (4), so the last completely visible
                     // position is used instead; -1 becomes the first completely visible position.
                     if (view.getAdapter() != null && focusItem > view.getAdapter().getItemCount() - 1
                             || focusItem == 2) {
                         focusItem = layoutManager.findLastCompletelyVisibleItemPosition();
                     } else if (focusItem == -1) {
                         focusItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                     }
                 }

                 Logger.info("后 mFocusPosition=" + focusItem);
                 // The index is used among the children that are attached now, as getChildAt
                 // counts them.
                 v = view.getChildAt(focusItem);
                 // The child found is kept unless it is null, or the flag is 9876 and the index is
                 // 1 or 2. Example: flag 9876 with index 2 falls through, and the list's last
                 // selected view is used when it has one.
                 if (v != null && (flag != 9876 || focusItem != 2 && focusItem != 1)) {
                     break;
                 }

                 v = view.getLastSelectView() == null ? v : view.getLastSelectView();

                 break;

             case 9877:
                 // 焦点落到订阅首项的横向列表中
                 View first = view.getChildAt(0);
                 focusItem = activity.computeDirection();
                 Logger.info("前 mFocusPosition focusItem=" + focusItem);
                 // Only a first child tagged with a TuiJiViewHolder2 has a horizontal list.
                 // Otherwise v stays null and nothing gets focus.
                 if (first == null || first.getTag() == null || !(first.getTag() instanceof TuiJiViewHolder2)) {
                     break;
                 }

                 FocusRecyclerView mTuiJiItemList = ((TuiJiViewHolder2) first.getTag()).horizontalList;

                 if (mTuiJiItemList == null) {
                     break;
                 }

                 layoutManager = (LinearLayoutManager) mTuiJiItemList.getLayoutManager();

                 if (layoutManager == null) {
                     break;
                 }
                 // The clamp is the same as above, but an index of 2 has no special case here.
                 if (mTuiJiItemList.getAdapter() != null && focusItem > mTuiJiItemList.getAdapter().getItemCount() - 1) {
                     focusItem = layoutManager.findLastCompletelyVisibleItemPosition();
                 }else if (focusItem == -1){
                     focusItem = layoutManager.findFirstCompletelyVisibleItemPosition();
                 }

                 v = mTuiJiItemList.getChildAt(focusItem);
                 Logger.info("后 mFocusPosition focusItem=" + focusItem);
                 // Focus is handled in the inner list, and the method returns so that the outer
                 // list's onSelectView at the end is not called.
                 if (v != null) {
                     v.requestFocus();
                     mTuiJiItemList.onSelectView(v);
                     return;
                 }
                 break;

             default:
                 Logger.info("default nextFocusPosition=" + flag);
                 // findViewByPosition returns null when the item at that position is not laid out,
                 // and then no view gets focus.
                 v = ((LinearLayoutManager) view
                         .getLayoutManager()).findViewByPosition(flag);
                 break;
         }
         if (v != null) {
             v.requestFocus();
             view.onSelectView(v);
         }
     }
 }
