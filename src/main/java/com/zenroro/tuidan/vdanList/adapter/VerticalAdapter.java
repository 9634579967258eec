/*
 * RecyclerView adapter for the vertical list of channel rows, where each row holds a title, a
 * progress label and its own horizontal topic strip. Binding hands each row's TopicChannelBean and
 * row index to that strip's HorizontalItemAdapter and wires row focus. The adapter also owns the
 * ChannelListLoader and a loading flag used to fetch further topic pages for any row, plus a
 * firstFocus flag so that only the first bind of row 0 asks for focus.
 */
package com.zenroro.tuidan.vdanList.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.util.ViewUtil;
import com.zenroro.tuidan.vdanList.data.ChannelListLoader;
import com.zenroro.tuidan.vdanList.data.TopicChannelBean;
import com.zenroro.tuidan.widget.focus.FocusCallback;

import java.util.ArrayList;
import java.util.List;

public class VerticalAdapter extends RecyclerView.Adapter {
    static final String TAG = VerticalAdapter.class.getSimpleName();
    private Context context = null;
    FocusCallback focusListener = null;
    /**
     * Read by HorizontalKeyHandler, which scrolls a row's strip by this value while selecting a
     * view.
     */
    int selectedPosition = 0;

    /**
     * Holds TopicChannelBean entries; the row and load-more code cast each element to that type.
     */
    List data = new ArrayList();
    private ChannelListLoader loader = null;
    boolean firstFocus = true;
    /**
     * Shared by every row: LoadMoreHandler sets it and DataLoadedListener clears it.
     */
    boolean loading = false;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return inflateItem(parent, position);
    }

    public VerticalAdapter(Context context, FocusCallback focusListener) {
        this.context = context;
        this.focusListener = focusListener;
        loader = new ChannelListLoader();
    }

    public VerticalItemHolder inflateItem(ViewGroup parent, int position) {
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vdan_tui_ji_vertical, parent, false);
        VerticalItemHolder holder = new VerticalItemHolder(this, convertView);
        convertView.setTag(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VerticalItemHolder ks_holder = (VerticalItemHolder) holder;
        bindItem(ks_holder, position);
    }

    public void bindItem(VerticalItemHolder holder, final int position) {
        TopicChannelBean bean = (TopicChannelBean) data.get(position);
        // A null bean leaves the labels unchanged but is still handed to the strip.
        if (bean != null) {
            holder.titleView.setText(bean.cname);
            holder.navigatorView.setText(formatProgress(bean.flag + "/" + bean.totalResults));
        }

        if(holder.itemView.isInTouchMode())
            holder.navigatorView.setVisibility(View.INVISIBLE);
        HorizontalItemAdapter adapter = (HorizontalItemAdapter) holder.recyclerView.getAdapter();
        if(adapter != null) {
            // LoadMoreHandler and ScrollPositionHandler later use this row index to find the row's
            // channel.
            adapter.setSelectedPosition(position);
            adapter.setData(bean);
            adapter.notifyDataSetChanged();
        }

        if (position == 0 && firstFocus) {
            // Waits for layout before requesting focus; ScrollFocusCallback then clears
            // firstFocus.
            ViewUtil.onLayoutReady(holder.itemView, new ScrollFocusCallback(this, holder));
        }

        if (focusListener != null) {
            holder.itemView.setOnFocusChangeListener(new VerticalFocusListener(this, holder));
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    SpannableString formatProgress(String progress) {
        SpannableString spannableString = null;
        // Returns null for empty input. Otherwise it colours the text before the slash, so in
        // "3/25" only "3" gets the span.
        if (!TextUtils.isEmpty(progress)) {
            spannableString = SpannableString.valueOf(progress);
            String findText = "/";
            int endIndex = progress.indexOf(findText);
            spannableString.setSpan(new ForegroundColorSpan(0xFFFF5A00), 0, endIndex, 0);
        }
        return spannableString;
    }

    public void setData(List data) {
        this.data = data;
    }

    final void loadMore(int rowPosition, int itemPosition, HorizontalItemAdapter itemAdapter) {
        if(this.loader != null) {
            this.loader.setTopicListener(new DataLoadedListener(this, rowPosition, itemAdapter));
            // Requests page currPage + 1 with 10 topics for the row's channel id. Each call
            // replaces the loader's listener.
            this.loader.loadTopicsByChannel(((TopicChannelBean)this.data.get(rowPosition)).cid, ((TopicChannelBean)this.data.get(rowPosition)).currPage + 1, 10);
        }
    }

}
