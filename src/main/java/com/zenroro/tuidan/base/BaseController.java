package com.zenroro.tuidan.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.player.controller.ControllerManager;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.play.listener.PlaylistListener;
import com.zenroro.tuidan.play.model.PlayItem;
import com.zenroro.tuidan.play.model.PlayRequest;
import com.zenroro.tuidan.play.model.SourceItem;
import com.zenroro.tuidan.play.source.SourceManager;
import com.zenroro.tuidan.play.widget.loadingView.LoadingWidget;

import java.util.List;

/**
 * The loading card (registered as BASE_LOAD_CONTROLLER): the site's name, its loading widget and
 * the speed, shown from a load until the player hides it. Loads resolve on a worker thread and
 * answer the PlaylistListener there.
 */
public class BaseController extends PopupPanel {

    private final boolean isLive;
    private final int sourceType;
    private final LoadingWidget widget;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable speedTask = new Runnable() {
        @Override
        public void run() {
            String speed = SourceManager.getInstance(sourceType).getSpeed();
            widget.setSpeed(speed);
            speedView.setText(speed);
            handler.postDelayed(this, 500);
        }
    };
    private TextView speedView;

    public BaseController(Context context, boolean isLive, int sourceType, LoadingWidget widget) {
        super(context);
        this.isLive = isLive;
        this.sourceType = sourceType;
        this.widget = widget;
    }

    @Override
    protected View createView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.play_load_card, container, false);
        TextView site = (TextView) view.findViewById(R.id.play_load_site);
        site.setText(isLive ? getContext().getString(R.string.play_live)
                : getContext().getResources().getStringArray(R.array.play_source_names)[sourceType]);
        ((ViewGroup) view.findViewById(R.id.play_load_widget)).addView((View) widget);
        speedView = (TextView) view.findViewById(R.id.play_load_speed);
        return view;
    }

    @Override
    public void show() {
        getController().setAutoHideDelay(0);
        widget.startLoading();
        handler.removeCallbacks(speedTask);
        handler.post(speedTask);
    }

    @Override
    public void hide() {
        handler.removeCallbacks(speedTask);
    }

    /**
     * Shows the card and finds the episode to play: episode setNum of the page's list when it
     * has one, else the page itself; then the request goes on with that episode's page, or the
     * play fails when the page does not resolve.
     */
    public void loadVod(final String url, final PlayRequest request, final PlaylistListener listener) {
        showCard();
        ThreadPools.executeCached(new Runnable() {
            @Override
            public void run() {
                List<SourceItem> items = SourceManager.loadEpisodes(url);
                SourceItem item = null;
                for (SourceItem episode : items) {
                    if (item == null && url.equals(episode.url) || String.valueOf(episode.index).equals(request.setNum)) {
                        item = episode;
                    }
                }
                item = item != null || items.isEmpty() ? item : items.get(0);
                String page = item != null ? item.url : url;
                if (SourceManager.loadPrograms(page).isEmpty()) {
                    listener.onPlayFailed();
                } else {
                    request.url = page;
                    listener.onPlayRequest(request);
                }
            }
        });
    }

    /** Shows the card and loads the live channels of category cid; channel vid plays first. Blocks. */
    public void loadLive(int cid, int vid, PlaylistListener listener) {
        showCard();
        List<PlayItem> channels = SourceManager.loadChannels(cid, vid);
        PlayItem now = SourceManager.getChannel();
        if (now == null) {
            listener.onPlayFailed();
        } else {
            listener.onChannelsLoaded(channels, now);
            listener.onEpgLoaded(now.epgList);
        }
    }

    public void reset() {
        handler.removeCallbacks(speedTask);
    }

    private void showCard() {
        DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
                if (getController() != null) {
                    ((ControllerManager) getController()).show(BaseController.this);
                }
            }
        });
    }
}
