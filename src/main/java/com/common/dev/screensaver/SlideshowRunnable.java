package com.common.dev.screensaver;

/**
 * 幻灯轮播任务：负责按索引取下一屏，处理视频或图片的展示。
 */
class SlideshowRunnable implements Runnable {
    private final ScreenSaverActivity activity;

    SlideshowRunnable(ScreenSaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returns early on a finishing activity or an empty list, so no item is read and nothing
        // new is scheduled.
        if (activity.isFinishing() || (activity.screensaverList != null && activity.screensaverList.isEmpty())) {
            return;
        }
        // Wraps to the first item once the index passes the end, so the slideshow loops.
        if (activity.pageIndex >= activity.screensaverList.size()) {
            activity.pageIndex = 0;
        }
        ScreenBean iscreen = activity.screensaverList.get(activity.pageIndex);
        int type = iscreen.getType();
        String imgUrl = iscreen.getImgUrl();
        String videoUrl = iscreen.getUrl();
        activity.currentScreen = iscreen;
        // Display time in ms; values of 100 or less become 30000, e.g. 100 gives 30000 and 5000
        // stays 5000.
        activity.retryCount = (int) iscreen.getShowTime();
        if (activity.retryCount <= 100) {
            activity.retryCount = 30000;
        }

        activity.getTimeoutMillis(imgUrl);
        // Only image items (type 1) schedule the next slide here; other types post no timer.
        if (type == 2) {
            activity.showVideoUrl(videoUrl);
        } else if (type == 1) {
            activity.handler.postDelayed(activity.showNextTask, activity.retryCount);
        }
        activity.pageIndex++;
    }
}
