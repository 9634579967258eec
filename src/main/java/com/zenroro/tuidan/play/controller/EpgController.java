package com.zenroro.tuidan.play.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.location.LocationLookup;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.base.PopupPanel;
import com.zenroro.tuidan.play.PlayActivity;
import com.zenroro.tuidan.play.model.EpgItem;
import com.zenroro.tuidan.play.model.PlayItem;
import com.zenroro.tuidan.play.source.SourceManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The programme guide card of a live channel (registered as epg_controller): the channel, the
 * programme on now and the next one. Keys other than BACK go on to the player's live keys.
 */
public class EpgController extends PopupPanel {

    private PlayActivity.KeyEventListener keyListener;
    private TextView channelView;
    private TextView nowView;
    private TextView nextView;
    private int channelNo = -1;
    private String channelName;

    public EpgController(Context context) {
        super(context);
    }

    public void setKeyEventListener(PlayActivity.KeyEventListener listener) {
        keyListener = listener;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.play_epg, container, false);
        channelView = (TextView) view.findViewById(R.id.play_epg_channel);
        nowView = (TextView) view.findViewById(R.id.play_epg_now);
        nextView = (TextView) view.findViewById(R.id.play_epg_next);
        return view;
    }

    @Override
    public void show() {
        getController().setAutoHideDelay(5000);
        bind();
    }

    public void showEpg(int channelNo, String channelName) {
        this.channelNo = channelNo;
        this.channelName = channelName;
        bind();
    }

    /** A switch began: the guide lines go until the card shows again. Any thread. */
    public void clear() {
        DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
                if (nowView != null) {
                    nowView.setText("");
                    nextView.setText("");
                }
            }
        });
    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                hidePopWindow();
            } else if (keyListener != null) {
                keyListener.onKeyEvent(event);
            }
        }
        return true;
    }

    private void bind() {
        if (channelView == null) {
            return;
        }
        channelView.setText(channelNo < 0 ? "" : channelNo + " " + channelName);
        EpgItem now = null;
        EpgItem next = null;
        long time = LocationLookup.getServerTime(getContext());
        for (PlayItem channel : SourceManager.getChannels()) {
            if (channel.channelNo == channelNo) {
                List<EpgItem> guide = channel.epgList;
                for (int i = 0; i < guide.size(); i++) {
                    if (guide.get(i).start <= time && time < guide.get(i).end) {
                        now = guide.get(i);
                        next = i + 1 < guide.size() ? guide.get(i + 1) : null;
                    }
                }
            }
        }
        nowView.setText(line(R.string.play_epg_now, now));
        nextView.setText(line(R.string.play_epg_next, next));
    }

    private String line(int label, EpgItem item) {
        if (item == null) {
            return "";
        }
        return getContext().getString(label) + "  "
                + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(item.start)) + "  " + item.title;
    }
}
