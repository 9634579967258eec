package com.zenroro.tuidan.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.dev.player.core.TimeFormatter;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.greendao.RecordBean;

import java.util.ArrayList;

/** The rows of the play history: title, episode of all, and how far it was watched. */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(View rootView, int position);

        void onItemFocus(View rootView, int position, boolean hasFocus);
    }

    private final Context context;
    private final RecyclerView recyclerView;
    private final OnItemClickListener listener;
    private ArrayList<RecordBean> data = new ArrayList<>();

    public RecordAdapter(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    public void setData(ArrayList<RecordBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public RecordBean getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_record, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    recyclerView.smoothScrollToPosition(holder.getAdapterPosition());
                }
                listener.onItemFocus(v, holder.getAdapterPosition(), hasFocus);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        RecordBean record = data.get(position);
        holder.title.setText(record.title);
        holder.episode.setText(context.getString(R.string.record_episode, record.index, record.total));
        holder.progress.setText(context.getString(R.string.record_progress, TimeFormatter.formatTime(record.progress),
                TimeFormatter.formatTime(record.duration)));
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView episode;
        final TextView progress;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.record_title);
            episode = (TextView) itemView.findViewById(R.id.record_episode);
            progress = (TextView) itemView.findViewById(R.id.record_progress);
        }
    }
}
