/*
 * Vertical list adapter whose rows each show a topic title, a colored counter and a horizontal
 * SubscribeAdapter of that topic's items. Binding a row reuses the holder's inner adapter, points
 * it at the row's topic and attaches fresh focus and load-more listeners. The loading flag and one
 * VdanListController are shared by all rows. LoadMoreListener starts each next-page load, and
 * DataCallback and UpdatePageTask finish it.
 */
package com.zenroro.tuidan.recordfav.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.dev.util.Logger;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.LoadCallback;
import com.zenroro.tuidan.vdanList.data.VdanList;
import com.zenroro.tuidan.vdanList.data.VdanListController;
import com.zenroro.tuidan.widget.focus.FocusCallback;

import java.util.List;

public class TuiJiAdapter2 extends RecyclerView.Adapter {
    static final String TAG=TuiJiAdapter2.class.getSimpleName();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent,viewType);
    }
    @Override
    @TargetApi(16)
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TuiJiViewHolder2) holder,position);
    }
    Context context = null;
    LoadCallback pageListener;
    FocusCallback focusHelper = null;
    /**
     * Raw list whose elements are cast to VdanList wherever they are read.
     */
    List items = null;

    int selectedPosition = 0;
    /**
     * Set by LoadMoreListener and cleared by DataCallback.
     */
    boolean loading = false;
    boolean ready = false;
    VdanListController pageLoader = null;

    public TuiJiAdapter2(Context context, FocusCallback helper) {
        this.context = context;
        this.focusHelper = helper;
        // One loader serves every row; LoadMoreListener sets its category and page before each
        // load.
        this.pageLoader = new VdanListController(2);
    }

    public TuiJiViewHolder2 createItemHolder(ViewGroup parent, int position) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_tui_ji_vertical, parent, false);
        TuiJiViewHolder2 holder = new TuiJiViewHolder2(this,itemView);
        itemView.setTag(holder);
        return holder;
    }

    @TargetApi(16)
    public void bindItem(final TuiJiViewHolder2 holder, final int position) {
        // Skips binding before items are set or past their end.
        if (items == null || position >= getItemCount()) return;
        final VdanList topic = (VdanList) items.get(position);
        String name = "【"+topic.getTitle()+"】";
        holder.nameView.setText(name);

        int total = topic.getTotalResults();
        // The counter starts at 0 until an item of this row gains focus.
        holder.countView.setText(buildCountSpan("0/"+total));//总共total个

        holder.itemView.setId(position);

        final SubscribeAdapter adapter = (SubscribeAdapter) holder.horizontalList.getAdapter();
        // The inner adapter's focusedPosition holds this row's index, which its listeners use to
        // find the row's topic.
        adapter.focusedPosition = position;
        adapter.setModel(topic);
        adapter.notifyDataSetChanged();
        // New listeners are attached on every bind because a holder may be reused for a different
        // row.
        adapter.setItemFocusListener(new PageCallback(this,adapter,holder));
        adapter.setMoreListener(new LoadMoreListener(this,topic,adapter));
    }

    SpannableString buildCountSpan(String text) {
        // Colors the part before the slash, e.g. "3" in "3/25"; empty text returns null.
        return TextUtils.isEmpty(text)?null:applyColorSpan(text, 0, text.indexOf("/"));
    }

    private SpannableString applyColorSpan(String input, int start, int end) {
        SpannableString ss  = null;
        if(!TextUtils.isEmpty(input)) {
            ss = SpannableString.valueOf(input);
            // As an ARGB int this is 0xFFFF5A00, an opaque orange.
            int color = -0xa600;
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            ss.setSpan(span, start, end, 0);
        }
        return ss;
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setPageListener(LoadCallback listener) {
        pageListener = listener;
    }

    /**
     * Ignores null or empty lists and does nothing before items is set. Only the new range is
     * notified: with 5 items and 3 appended, positions 5 to 7 are inserted.
     */
    public void appendItems(List appendList) {
        if (appendList != null && appendList.size() > 0 && items != null) {
            Logger.info("url position="+items.size()+"\nmVDanLists="+items);
            int position = getItemCount();
            items.addAll(appendList);
            notifyItemRangeInserted(position, appendList.size());
            Logger.info("url itemcount size="+getItemCount()+";position="+position);
        }
    }

    /**
     * Tells the page listener a load is starting. It then gives the shared loader a DataCallback
     * bound to this row, so the result is merged into the right inner adapter.
     */
    void loadNextPage(final int verticalPosition, final int horizontalPosition, final SubscribeAdapter adapter) {
        if(pageListener != null) {
            pageListener.onPrepare();
        }
        if (pageLoader != null) {
            pageLoader.setListener(new DataCallback(this,adapter,verticalPosition,horizontalPosition));
            pageLoader.loadInBackground();
        }
    }
}
