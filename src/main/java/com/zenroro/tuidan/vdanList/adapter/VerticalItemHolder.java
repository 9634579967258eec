/*
 * View holder for one channel row. It finds the title, progress and horizontal list views, then
 * builds the row's own HorizontalItemAdapter and wires its key, navigation, load-more,
 * focus-position and child-focus handlers once per holder. Rebinding a row only swaps the data, so
 * these objects are reused as rows recycle.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.common.dev.autofitviews.TextView;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

public class VerticalItemHolder extends RecyclerView.ViewHolder {
    final VerticalAdapter owner;
    public TextView titleView = null;
    public TextView navigatorView = null;
    public FocusRecyclerView recyclerView = null;

    public VerticalItemHolder(VerticalAdapter adapter, View itemView) {
        super(itemView);
        this.owner = adapter;
        titleView = (TextView)itemView.findViewById(R.id.txt_tui_ji_title);
        navigatorView = (TextView)itemView.findViewById(R.id.txt_tui_ji_navigator);
        recyclerView = (FocusRecyclerView)itemView.findViewById(R.id.horizontal_recycler);

        // Outside touch mode the list itself is not focusable, which leaves focus to its items.
        if(!recyclerView.isInTouchMode())
            recyclerView.setFocusable(false);
        // Orientation 0 is horizontal, and the layout is not reversed.
        LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), 0, false);
        recyclerView.setLayoutManager(layoutManager);
        HorizontalItemAdapter itemAdapter = new HorizontalItemAdapter(itemView.getContext(), new HorizontalKeyHandler(this,adapter));
        itemAdapter.setNavigator(new KeyNavigationHandler(this, adapter, itemAdapter));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setActionListener(new LoadMoreHandler(this,adapter,itemAdapter));
        itemAdapter.setFocusPositionListener(new ScrollPositionHandler(this, adapter, itemAdapter));
        // ChildViewProvider maps each item to its logo view.
        recyclerView.setOnGetFocusChildListener(new ChildViewProvider(this, adapter));
    }
}
