package com.common.dev.screensaver;

import com.common.dev.player.model.VideoListApi;
import com.common.dev.player.model.VideoUrl;

import java.util.ArrayList;

/**
 * 播放列表加载器。
 * 反复请求播放列表，直到拿到条目或界面结束，然后播放最后一个条目。
 */
class PlaylistLoader implements Runnable {
    private final ScreenSaverActivity activity;
    private final String url;

    PlaylistLoader(ScreenSaverActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        ArrayList<VideoUrl> playList;
        // Blocks the calling thread until a non-empty list arrives or the activity finishes.
        do {
            playList = VideoListApi.loadPlayLinks(activity.getApplication(), url);
            // Only a null result waits 200 ms before retrying; an empty list is retried at once.
            if (playList == null) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } while ((playList == null || playList.isEmpty()) && !activity.isFinishing());

        if (playList == null || playList.isEmpty()) {
            return;
        }
        // Plays only the last entry of the list.
        activity.currentItem = playList.get(playList.size() - 1);
        activity.playScreenBean(activity.currentItem);
    }
}
