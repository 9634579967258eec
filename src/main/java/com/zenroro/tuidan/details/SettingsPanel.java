package com.zenroro.tuidan.details;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.player.controller.ControlPanel;
import com.common.dev.player.mode.PlayModes;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.playlist.Playlist;
import com.zenroro.tuidan.widget.focus.FocusRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The settings panel (MENU in fullscreen): one row each for the quality, the play mode and the
 * decoder, stepped with left/right. A row's value is applied through the listener once it has
 * stayed a second (DelayedSelectHandler).
 */
public class SettingsPanel extends ControlPanel implements OnItemSelectedListener {
    static final String[] TITLES = {"清晰度", "画面比例", "解码方式"};
    static final String[] DECODERS = {"硬解", "软解"};

    final List<Playlist> items = new ArrayList<>();
    PlaySettingAdapter adapter;
    final DelayedSelectHandler selectHandler = new DelayedSelectHandler(this);
    boolean focusEnabled;
    OnItemSelectedListener itemSelectedListener = this;
    FocusRecyclerView focusTracker;
    private SettingsListener listener;

    public SettingsPanel(Context context) {
        super(context);
    }

    public void setListener(SettingsListener listener) {
        this.listener = listener;
        if (adapter != null) {
            adapter.setListener(listener);
        }
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.controller_setting, container, false);
        focusTracker = (FocusRecyclerView) view.findViewById(R.id.setting_list);
        focusTracker.setLayoutManager(new LinearLayoutManager(getContext()));
        focusTracker.setOnGetFocusChildListener(new TagFocusResolver(this));
        adapter = new PlaySettingAdapter(this, getContext(), null);
        adapter.setListener(listener);
        focusTracker.setAdapter(adapter);
        return view;
    }

    @Override
    public void show() {
        focusEnabled = true;
        refresh(null);
    }

    @Override
    public void hide() {
        focusEnabled = false;
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    /** Rebuilds the rows from the listener's current values. */
    public void refresh(Bundle args) {
        items.clear();
        if (listener != null) {
            items.add(new Playlist(TITLES[0], listener.getQualityNames(), listener.getCurrentQualityName()));
            items.add(new Playlist(TITLES[1], Arrays.asList(PlayModes.NAMES), listener.getPlayModeName()));
            items.add(new Playlist(TITLES[2], Arrays.asList(DECODERS), DECODERS[listener.getDecodeType() == 100 ? 0 : 1]));
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemSelected(Playlist item, int position) {
        if (listener == null || item == null) {
            return;
        }
        switch (position) {
            case 0:
                listener.selectQuality(item.currentItem);
                break;
            case 1:
                listener.setPlayMode(item.indexOf(item.currentItem));
                break;
            case 2:
                listener.setDecodeType(item.indexOf(item.currentItem) == 0 ? 100 : 101);
                break;
        }
    }
}
