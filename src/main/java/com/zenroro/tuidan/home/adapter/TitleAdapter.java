/*
 * Builds a strip of tabs, where each row is a HomeTabView created in code and bound to a HomeTab's
 * background resource and title. The adapter tracks one marked tab in selectedHolder and
 * selectedView. During binding, the first holder whose item type equals selectColumn becomes the
 * marked tab, is flagged through HomeTabView.setIsSelect and is given to the FocusRecyclerView
 * through setLastSelectView. TitleItemFocusListener and TitleItemClickListener change
 * selectedHolder, lastHolder and selectedView directly as focus moves or tabs are clicked. Each
 * holder's own selected flag only records the first-position margin.
 */
package com.zenroro.tuidan.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.home.model.HomeTab;
import com.zenroro.tuidan.widget.HomeTabView;
import com.zenroro.tuidan.widget.focus.FocusCallback;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

import java.util.ArrayList;

public class TitleAdapter extends RecyclerView.Adapter<TitleHolder> {
    static final String TAG = TitleAdapter.class.getSimpleName();

    /**
     * Used only as the starting value of selectColumn.
     */
    private static int spanCount = 2;
    /**
     * Item type that binding marks as selected. setSelectColumn changes it for later binds only.
     */
    private int selectColumn = spanCount;
    private Context context = null;
    FocusCallback focusManager = null;
    private FocusRecyclerView recyclerView =  null;
    private int marginLeft = 0;
    /**
     * Holder that currently carries the mark. lastHolder takes its value on focus loss, so the
     * next tab to gain focus can clear that mark.
     */
    TitleHolder selectedHolder = null;
    TitleHolder lastHolder = null;
    private ArrayList items = null;
    View selectedView = null;

    /**
     * Template that is copied for views that have no RecyclerView params yet.
     */
    private RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * Static entry point that lets the listener classes reach the private setItemSelected.
     */
    static void markItemSelected(TitleAdapter adapter, View view, boolean selected) {
        adapter.setItemSelected(view, selected);
    }

    private void  setItemSelected(View view, boolean selected) {
        // A null view, or any view in touch mode, gets no mark. The cast holds for views made in
        // onCreateViewHolder.
        if (null != view && !view.isInTouchMode()) {
            HomeTabView homeTabView = (HomeTabView) view;
            homeTabView.setIsSelect(selected);
        }
    }

    public TitleAdapter(Context context, FocusRecyclerView recyclerView, FocusCallback focusHandler){
        this.context = context;
        this.focusManager = focusHandler;
        this.recyclerView  = recyclerView;
        // Used as a raw pixel value, with no AutoFitUtils scaling.
        marginLeft = 38;
    }

    @Override
    public TitleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Logger.debugWithTag(TAG, "onCreateViewHolder viewType " + viewType);
        HomeTabView view = new HomeTabView(context);
        TitleHolder holder = new TitleHolder(this, view);
        view.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(TitleHolder holder, int position) {
        Logger.debugWithTag(TAG, "onBindViewHolder position " + position);
        HomeTab item = getItem(position);
        holder.imageContainer.setBackgroundResource(item.bgRes);
        holder.title.setText(item.title);
        updateMargin(position, holder);
        if (null != focusManager) {
            holder.itemView.setOnClickListener(new TitleItemClickListener(this, holder));
            holder.itemView.setOnKeyListener(new TitleItemKeyListener(this, holder));
            holder.itemView.setOnFocusChangeListener(new TitleItemFocusListener(this, holder));
        }
        // A recycled selected holder loses its mark so it is not shown on another tab.
        if (holder == selectedHolder) {
            setItemSelected(holder.itemView, false);
            selectedHolder = null;
        }
        // Example: with selectColumn 2 and item types 1, 2, 2, the holder at position 1 is marked
        // and position 2 is skipped because selectedHolder is already set. The recycled-holder
        // check above must run first, so that a reused holder can be marked again.
        if (null == selectedHolder && item.type == selectColumn) {
            selectedHolder = holder;
            selectedView = holder.itemView;
            recyclerView.setLastSelectView(holder.itemView);
            setItemSelected(selectedHolder.itemView, true);
        }
    }

    // Only the first position carries the leading margin; a recycled holder gets it removed again.
    private void updateMargin(int position, TitleHolder holder) {
        int restMargin = 0;
        int leftMargin = restMargin;
        boolean needUpdate = false;
        if (position == 0) {
            if (!holder.selected) {
                leftMargin = marginLeft;
                needUpdate = true;
            }
        }else if (holder.selected) {
            leftMargin = restMargin;
            needUpdate = true;
        }
        if (needUpdate) {
            // Toggled only when the margin changes. It tracks the margin, not the tab mark.
            holder.selected = !holder.selected;
            // Each view keeps its own params: RecyclerView holds per-view state in them.
            RecyclerView.LayoutParams lp = holder.itemView.getLayoutParams() instanceof RecyclerView.LayoutParams
                    ? (RecyclerView.LayoutParams) holder.itemView.getLayoutParams() : new RecyclerView.LayoutParams(layoutParams);
            lp.leftMargin = leftMargin;
            holder.itemView.setLayoutParams(lp);
        }
    }

    @Override public int getItemCount() { return items != null ? items.size() : 0; }

    public HomeTab getItem(int pos) {
        return items != null && pos < items.size() ? (HomeTab)items.get(pos) : null;
    }

    /**
     * Null until a matching item is bound or a tab is clicked.
     */
    public View getSelectedView(){
        return selectedView;
    }

    /**
     * Kept by reference. selectedHolder is not reset here, and no notify call is made.
     */
    public void setItems(ArrayList items) { this.items = items; }
    public void setSelectColumn(int column) { selectColumn = column; }

}
