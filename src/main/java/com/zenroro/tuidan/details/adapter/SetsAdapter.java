/*
 * SelectableAdapter that shows FilmListBean items in the details_sets_item layout through
 * SetsViewHolder. It prepares one image loader and one set of display options, with memory and
 * disc caching and the same placeholder for loading, failure and empty URIs; holders use them for
 * thumbnails. An optional SelectedIdProvider decides which item a bound holder shows as selected.
 */
package com.zenroro.tuidan.details.adapter;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmListBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SetsAdapter extends SelectableAdapter {
    Handler handler;
    int itemLayoutId = R.layout.details_sets_item;
    DisplayImageOptions displayOptions;
    ImageLoader imageLoader;
    SelectedIdProvider selectedIdProvider;
    FocusCallback itemListener;

    public SetsAdapter(RecyclerView recyclerView, OnItemClickListener clickListener, List items) {
        super(recyclerView, clickListener, items);
        initialize();
    }

    private void initialize() {
        imageLoader = ImageLoader.getInstance();
        handler = new Handler(Looper.getMainLooper());
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnFail(R.mipmap.bg_moren_small)
                .showImageForEmptyUri(R.mipmap.bg_moren_small)
                .showImageOnLoading(R.mipmap.bg_moren_small)
                .build();
    }

    public void setSelectedIdProvider(SelectedIdProvider provider) {
        selectedIdProvider = provider;
    }

    public void setItemListener(FocusCallback listener) {
        itemListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new SetsViewHolder(this, view);
    }

    @Override
    public long getItemId(int position) {
        FilmListBean item = (FilmListBean) getItem(position);
        // Item ids are the beans' index values, so each position must hold a FilmListBean.
        return item.index;
    }
}
