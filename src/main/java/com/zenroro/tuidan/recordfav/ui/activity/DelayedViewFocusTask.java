/*
 * Runs later to give focus to one view and, when the view's direct parent is a FocusRecyclerView,
 * to mark it selected there too. A null view does nothing.
 */
package com.zenroro.tuidan.recordfav.ui.activity;

import android.view.View;

import com.common.dev.player.core.ArgsRunnable;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

/**
 * 延迟让指定的View获得焦点
 */
   class  DelayedViewFocusTask extends ArgsRunnable {
     final SubscribeListActivity activity;
     final View view;
     DelayedViewFocusTask(SubscribeListActivity activity, Object[] args, View targetView) {
        super(args);
        this.activity = activity;
        view=targetView;
     }

      @Override
      public void run() {
          if (view!=null){
              view.requestFocus();
              // Only the direct parent is checked, so a view nested deeper in a list item is not
              // reported to the list.
              if (view.getParent()!=null && view.getParent() instanceof FocusRecyclerView){
                  ((FocusRecyclerView) view.getParent()).onSelectView(view);
              }
          }
      }
  }
