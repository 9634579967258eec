/*
 * Base holder for SelectableAdapter rows. Clicking the item view reports the click and then calls
 * activate, which clears the current selection and selects this row. The selected index lives in
 * the adapter's SelectionManager, so overrides of setSelected must call super to keep it current.
 */
package com.zenroro.tuidan.details.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

@SuppressWarnings("unchecked")
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    final SelectableAdapter adapter;
    public BaseViewHolder(SelectableAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        itemView.setOnClickListener(new ItemClickHandler(this, adapter));
    }

    public abstract void bind(Object item);
    public void activate(){
        // Without an attached RecyclerView nothing happens, since deselectCurrent looks up the old
        // holder through it.
        if (adapter.recyclerView != null) {
            adapter.deselectCurrent();
            setSelected(true);
        }
    }
    public void setSelected(boolean selected){
        if (selected){
            adapter.select(getAdapterPosition(), this);
        }else {
            // Deselecting clears the manager only when it still points at this holder's
            // getAdapterPosition().
            if (((SelectableAdapter)adapter).selectionManager.getSelectIndex() == getAdapterPosition()){
                adapter.clearSelectionAt(getAdapterPosition());
            }
        }
    }
}
