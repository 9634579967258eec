/*
 * Base RecyclerView adapter for lists with one selected row. It holds the items, the click and
 * focus listeners, and a SelectionManager with the selected index and holder. Holders made by
 * subclasses change selection through select, clearSelectionAt and deselectCurrent via
 * BaseViewHolder. Binding applies the stored selection to the holder first and then hands it the
 * item.
 */
package com.zenroro.tuidan.details.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SelectableAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    protected List items;
    static final String TAG = SelectableAdapter.class.getSimpleName();
    protected RecyclerView recyclerView;
    protected OnItemClickListener clickListener;
    protected OnItemFocusChangeListener focusListener;
    protected final Object lock = new Object();
    SelectionManager selectionManager = new SelectionManager(this);

    @SuppressWarnings("unchecked")
    public SelectableAdapter(RecyclerView recyclerView, List items) {
        setItems(items);
        setRecyclerView(recyclerView);
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    void select(int index, RecyclerView.ViewHolder holder) {
        selectionManager.setSelect(index, holder);
    }

    public void clearSelectionAt(int index) {
        // A different index leaves the selection alone, so an older row cannot clear a newer
        // selection.
        if (index == selectionManager.getSelectIndex()) {
            selectionManager.clearSelect();
        }
    }

    public int getSelectedPosition() {
        return selectionManager.getSelectIndex();
    }

    public boolean isSelected(int position) {
        return position == selectionManager.getSelectIndex() ? true : false;
    }

    @SuppressWarnings("unchecked")
    public SelectableAdapter(RecyclerView recyclerView, OnItemClickListener clickListener, List items) {
        this(recyclerView, items);
        this.clickListener = clickListener;
    }

    @SuppressWarnings("unchecked")
    public void setItems(List items) {
        synchronized (lock) {
            // A null list becomes an empty one, so the count and lookups below always see a list.
            this.items = items == null ? new ArrayList() : items;
            notifyDataSetChanged();
        }
    }

    public void setItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setItemFocusListener(OnItemFocusChangeListener listener) {
        focusListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The base adapter makes no holders, so only subclasses that override this, such as
        // SetsAdapter, can be displayed.
        return null;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Selection goes first, so a subclass bind that sets selection again has the last word, as
        // SetsViewHolder's does.
        holder.setSelected(isSelected(position));
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public Object getItem(int position) {
        // Negative or out-of-range positions give null rather than throwing.
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void deselectCurrent() {
        int selectIndex = selectionManager.getSelectIndex();
        if (selectionManager.hasSelection()) {
            // This needs recyclerView set; BaseViewHolder.activate checks that before calling
            // here.
            RecyclerView.ViewHolder old = recyclerView.findViewHolderForAdapterPosition(selectIndex);
            // When findViewHolderForAdapterPosition gives no holder, the one stored at selection
            // time is used instead.
            if (old == null){
                old = selectionManager.getSelectHolder();
            }
            if (old != null && old instanceof BaseViewHolder) {
                ((BaseViewHolder) old).setSelected(false);
            }
            // Clearing again covers a holder whose current position no longer matches the stored
            // index, where its own setSelected left the index set.
            selectionManager.clearSelect();
        }
    }
}
