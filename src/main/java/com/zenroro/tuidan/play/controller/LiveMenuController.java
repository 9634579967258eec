package com.zenroro.tuidan.play.controller;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.base.PopupPanel;
import com.zenroro.tuidan.play.model.PlayItem;
import com.zenroro.tuidan.play.source.SourceManager;
import com.zenroro.tuidan.play.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The live channel list (registered as live_menu_controller): the channel that plays is marked
 * and OK on another switches to it. It also steps to the channel above or below.
 */
public class LiveMenuController extends PopupPanel {

    public interface MenuListener {
        void onChannelSelected(PlayItem item);
    }

    /** What the player hands in for the menu's popup; the list needs nothing of it. */
    public interface PopupCallback {
    }

    public interface DismissListener {
        void onDismiss();
    }

    private final MenuListener menuListener;
    private DismissListener dismissListener;
    private VerticalRecyclerView list;
    private PlayControllerCallbacks.TextAdapter adapter;
    private TextView noteView;

    public LiveMenuController(Context context, MenuListener menuListener) {
        super(context);
        this.menuListener = menuListener;
    }

    public void setDismissListener(DismissListener listener) {
        dismissListener = listener;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.play_live_menu, container, false);
        noteView = (TextView) view.findViewById(R.id.play_live_note);
        list = (VerticalRecyclerView) view.findViewById(R.id.play_live_channels);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new PlayControllerCallbacks.TextAdapter(new PlayControllerCallbacks.TextAdapter.OnPickListener() {
            @Override
            public void onPick(int position) {
                PlayItem item = SourceManager.getChannels().get(position);
                SourceManager.setChannel(item);
                hidePopWindow();
                menuListener.onChannelSelected(item);
            }
        });
        list.setAdapter(adapter);
        return view;
    }

    @Override
    public void show() {
        getController().setAutoHideDelay(8000);
        showChannelList();
    }

    /** Fills the list and puts the focus on the channel that plays. */
    public void showChannelList() {
        if (list == null) {
            return;
        }
        List<String> names = new ArrayList<>();
        for (PlayItem item : SourceManager.getChannels()) {
            names.add(item.channelNo + " " + item.channelName);
        }
        final int current = Math.max(0, SourceManager.getChannels().indexOf(SourceManager.getChannel()));
        adapter.setTexts(names, current);
        list.scrollToPosition(current);
        list.post(new Runnable() {
            @Override
            public void run() {
                View row = list.getLayoutManager().findViewByPosition(current);
                if (row != null) {
                    row.requestFocus();
                }
            }
        });
    }

    public void showMenu() {
        showChannelList();
    }

    /** The mark goes back to the channel that plays, and the note of a failed switch goes. */
    public void resetSelection() {
        if (noteView != null) {
            noteView.setVisibility(View.GONE);
        }
        showChannelList();
    }

    /** A switch is under way: the player has not started the chosen channel yet. */
    public boolean isSwitching(Context context) {
        int state = getController().getVideoView().getCurrentState();
        return state != 2 && state != 3 && state != 4;
    }

    public void onHidden() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /** The channel above (up) or below the one chosen last, which it becomes. */
    public PlayItem getNextChannel(boolean up) {
        List<PlayItem> channels = SourceManager.getChannels();
        if (channels.isEmpty()) {
            return null;
        }
        int size = channels.size();
        int index = (channels.indexOf(SourceManager.getChannel()) + (up ? -1 : 1) + size) % size;
        PlayItem item = channels.get(index);
        SourceManager.setChannel(item);
        return item;
    }

    /** The chosen channel did not start: the list says so. */
    public void onSourceFailed() {
        if (noteView != null) {
            noteView.setVisibility(View.VISIBLE);
        }
    }
}
