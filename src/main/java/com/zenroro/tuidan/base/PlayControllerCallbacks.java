package com.zenroro.tuidan.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.dev.config.PlaybackConfig;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.util.ThreadPools;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.play.TimeFormatter;
import com.zenroro.tuidan.play.model.ProgramInfo;
import com.zenroro.tuidan.play.model.SourceItem;
import com.zenroro.tuidan.play.source.SourceListener;
import com.zenroro.tuidan.play.source.SourceManager;
import com.zenroro.tuidan.play.widget.ExpandableView;
import com.zenroro.tuidan.play.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's menu (registered as menu_controller): the episodes of the list, and the settings
 * quality (replays the episode in it), decoder and picture ratio, each a section that opens. It
 * plays the next episode when one ends. The player that creates it (its Context) hears of the
 * chosen and the next episode.
 */
public class PlayControllerCallbacks extends PopupPanel {

    public interface HidePopWindowListener {
        void hidePopWindow();
    }

    public interface ProgramSelectListener {
        void onProgramSelected(ProgramInfo programInfo);
    }

    public interface PlaybackListener {
        void onDecodeTypeChanged(int decodeType);
    }

    private static final int[] DECODERS = {100, 101};

    private final int sourceType;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SourceListener.SelectListener selectListener;
    private SourceManager.ChangeListener changeListener;
    private ProgramSelectListener programSelectListener;
    private PlaybackListener playbackListener;
    private ExpandableView[] sections;
    private VerticalRecyclerView episodeList;
    private TextAdapter episodes;

    public PlayControllerCallbacks(Context context, int sourceType) {
        super(context);
        this.sourceType = sourceType;
        if (context instanceof SourceListener.SelectListener) {
            selectListener = (SourceListener.SelectListener) context;
        }
        if (context instanceof SourceManager.ChangeListener) {
            changeListener = (SourceManager.ChangeListener) context;
        }
    }

    public void setProgramSelectListener(ProgramSelectListener listener) {
        programSelectListener = listener;
    }

    public void setPlaybackListener(PlaybackListener listener) {
        playbackListener = listener;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.play_menu, container, false);
        sections = new ExpandableView[]{(ExpandableView) view.findViewById(R.id.peacock_highmenu_playlist),
                (ExpandableView) view.findViewById(R.id.play_menu_quality),
                (ExpandableView) view.findViewById(R.id.play_menu_decoder),
                (ExpandableView) view.findViewById(R.id.play_menu_ratio)};
        String[] titles = getContext().getResources().getStringArray(R.array.play_menu_sections);
        for (int i = 0; i < sections.length; i++) {
            sections[i].setTitle(0, titles[i], false);
        }
        episodeList = (VerticalRecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.play_menu_episodes, sections[0].getContentLayout(), false);
        episodeList.setLayoutManager(new LinearLayoutManager(getContext()));
        episodes = new TextAdapter(new TextAdapter.OnPickListener() {
            @Override
            public void onPick(int position) {
                selectEpisode(position);
            }
        });
        episodeList.setAdapter(episodes);
        sections[0].addContent(episodeList);
        return view;
    }

    @Override
    public void show() {
        getController().setAutoHideDelay(10000);
        SourceManager source = SourceManager.getInstance(sourceType);
        List<String> names = new ArrayList<>();
        int current = 0;
        for (SourceItem item : source.getItems()) {
            if (item == source.getCurrentItem()) {
                current = names.size();
            }
            names.add(item.index + " " + item.name);
        }
        episodes.setTexts(names, current);
        final List<ProgramInfo> programs = source.getPrograms();
        String[] qualities = new String[programs.size()];
        for (int i = 0; i < qualities.length; i++) {
            qualities[i] = programs.get(i).name;
        }
        setOptions(sections[1], qualities, programs.indexOf(TimeFormatter.pick(programs)), new TextAdapter.OnPickListener() {
            @Override
            public void onPick(int position) {
                if (programSelectListener != null) {
                    programSelectListener.onProgramSelected(programs.get(position));
                }
            }
        });
        int decoder = getController().getVideoView().getDecodeType() == DECODERS[0] ? 0 : 1;
        setOptions(sections[2], getContext().getResources().getStringArray(R.array.play_decoders), decoder,
                new TextAdapter.OnPickListener() {
                    @Override
                    public void onPick(int position) {
                        if (playbackListener != null) {
                            playbackListener.onDecodeTypeChanged(DECODERS[position]);
                        }
                    }
                });
        setOptions(sections[3], getContext().getResources().getStringArray(R.array.play_ratios),
                PlaybackConfig.getVodVideoRatio(getContext()), new TextAdapter.OnPickListener() {
                    @Override
                    public void onPick(int position) {
                        PlaybackConfig.saveVodVideoRatio(getContext(), position);
                        getController().getVideoView().setScaleMode(position);
                    }
                });
    }

    public void showEpisodes() {
        openSection(0);
        episodeList.scrollToPosition(episodes.selected);
        handler.post(new Runnable() {
            @Override
            public void run() {
                View row = episodeList.getLayoutManager().findViewByPosition(episodes.selected);
                if (row != null) {
                    row.requestFocus();
                }
            }
        });
    }

    public void showSettings() {
        openSection(1);
        ViewGroup options = sections[1].getContentLayout();
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i).isSelected()) {
                options.getChildAt(i).requestFocus();
            }
        }
    }

    public boolean isSingle() {
        return SourceManager.getInstance(sourceType).getItems().size() <= 1;
    }

    /**
     * The episode that played has ended: the next one plays, or after the last the end text
     * shows and the player is told. Runs off the main thread (it resolves the next page).
     */
    public void onPlayComplete() {
        if (changeListener == null) {
            return;
        }
        ProgramInfo next = SourceManager.getInstance(sourceType).next();
        if (next != null) {
            changeListener.onNextUrl(next.url);
        } else {
            final String done = getContext().getString(R.string.PLAY_DONE);
            DelayedTaskRunner.post(new Runnable() {
                @Override
                public void run() {
                    CustomToast.makeText(getContext(), done, 2000).show2();
                }
            });
            changeListener.onNextUrl(done);
        }
    }

    public void reset() {
        handler.removeCallbacksAndMessages(null);
        if (sections != null) {
            openSection(-1);
        }
    }

    public void release() {
        reset();
        selectListener = null;
        changeListener = null;
    }

    private void selectEpisode(final int position) {
        hidePopWindow();
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                SourceManager source = SourceManager.getInstance(sourceType);
                ProgramInfo program = source.select(position);
                SourceItem item = source.getCurrentItem();
                if (program != null && selectListener != null) {
                    selectListener.onSourceSelected(program.url, item.index, item.name);
                }
            }
        });
    }

    private void openSection(int index) {
        for (int i = 0; i < sections.length; i++) {
            if (i == index && !sections[i].isExpanded()) {
                sections[i].expand();
            } else if (i != index && sections[i].isExpanded()) {
                sections[i].collapse();
            }
        }
    }

    private void setOptions(ExpandableView section, String[] names, int selected, final TextAdapter.OnPickListener listener) {
        final ViewGroup options = section.getContentLayout();
        options.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            final int position = i;
            View row = TextAdapter.row(options, names[i], i == selected);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < options.getChildCount(); j++) {
                        options.getChildAt(j).setSelected(j == position);
                    }
                    listener.onPick(position);
                }
            });
            options.addView(row);
        }
    }

    /** Rows of text to pick from; the selected one is marked. */
    public static class TextAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public interface OnPickListener {
            void onPick(int position);
        }

        private final OnPickListener listener;
        private List<String> texts = new ArrayList<>();
        int selected;

        public TextAdapter(OnPickListener listener) {
            this.listener = listener;
        }

        static TextView row(ViewGroup parent, String text, boolean selected) {
            TextView row = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.play_menu_row, parent, false);
            row.setText(text);
            row.setSelected(selected);
            return row;
        }

        public void setTexts(List<String> texts, int selected) {
            this.texts = texts;
            this.selected = selected;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return texts.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row(parent, "", false)) {
            };
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPick(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(texts.get(position));
            holder.itemView.setSelected(position == selected);
        }
    }
}
