/*
 * Buffering panel that shows the video title, an episode caption and a network-speed text. Callers
 * set the episode, the video detail and next-set mode before show(), which reads them once.
 * setSpeedText writes straight to its view and can be called again while the panel is shown. Back
 * dismisses the panel and then passes the event to the optional KeyListener.
 */
package com.zenroro.tuidan.details.controller;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.common.dev.autofitviews.TextView;
import com.common.dev.player.controller.ControlPanel;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.film.FilmDetailBean;
import com.zenroro.tuidan.film.FilmListBean;

public class LoadingController extends ControlPanel {


    private TextView titleText;
    private TextView nextSetText;
    private TextView speedText;

    private FilmListBean episode;
    private FilmDetailBean videoInfo;
    private boolean nextSetMode;

    private KeyListener keyListener;

    public LoadingController(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.controller_loading, container, false);
        bindViews(inflate);
        return inflate;
    }

    private void bindViews(View view) {
        titleText = (TextView) view.findViewById(R.id.txt_video_title);
        nextSetText = (TextView) view.findViewById(R.id.txt_next_set);
        speedText = (TextView) view.findViewById(R.id.txt_network_speed);
    }

    @Override
    public void show() {
        // In next-set mode only the caption changes, to the episode's title, and the video title
        // keeps its old text. Otherwise the caption is built from the episode index, so index 3
        // gives "第3集".
        if (nextSetMode && episode != null && nextSetText != null ) {
            nextSetText.setText(episode.title);
        } else {
            if (videoInfo != null && titleText != null) {
                titleText.setText(videoInfo.title);
            }
            if (episode != null && nextSetText != null) {
                nextSetText.setText("第" + episode.index +"集");
            }
        }
    }

    /**
     * Nothing to undo; the texts stay until the next show() overwrites them.
     */
    @Override
    public void hide() {

    }

    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        // Dismiss runs before the listener sees the event, and the event still goes on to the
        // superclass afterwards.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getController().dismiss();
            if (keyListener != null ) {
                keyListener.onKey(event);
            }
        }
        return super.handleKeyEvent(event);
    }

    public void setEpisode( FilmListBean episode ) {
        this.episode = episode;
    }

    public void setVideoInfo(FilmDetailBean detail) {
        this.videoInfo = detail;
    }

    public void setSpeedText( String text ) {
        // The view is null until createView binds it, so speed updates sent earlier are dropped.
        if (speedText != null) {
            speedText.setText(text);
        }
    }

    public void setNextSetMode( boolean nextSetMode ) {
        this.nextSetMode = nextSetMode;
    }

    public void setKeyListener( KeyListener listener ) {
        this.keyListener = listener;
    }
}
