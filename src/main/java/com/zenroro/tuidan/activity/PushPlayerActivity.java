/*
 * onCreate stores the uri extra and the quality preference, then starts SoLoader async init with a
 * PushPlaybackCallback. initViews swaps in the push player layout, wires the VideoView listeners
 * and the seek panel, starts playback, and registers for speed broadcasts. startPlayback resolves
 * the uri on a pool thread and hands over to PlaylistLoader, while playItem resolves a chosen item
 * through StreamUrlResolver. On error the activity moves through playList from the failed item and
 * resumes at the failed position, until the rotation wraps back to the first failure.
 */
package com.zenroro.tuidan.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.dev.dexloader.SoLoader;
import com.common.dev.prefs.SettingsPrefs;
import com.common.dev.player.Media.CompletionListener;
import com.common.dev.player.Media.ErrorListener;
import com.common.dev.player.Media.InfoListener;
import com.common.dev.player.Media.PreparedListener;
import com.common.dev.player.Media.VideoPlayerControl;
import com.common.dev.player.Media.VideoView;
import com.common.dev.player.controller.PlayerController;
import com.common.dev.player.model.SettingInfo;
import com.common.dev.player.model.VideoUrl;
import com.common.dev.service.SoketSpeedService;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.details.controller.SeekController;
import com.zenroro.tuidan.details.controller.TitleProvider;

import java.util.ArrayList;

public class PushPlayerActivity extends BaseActivity implements CompletionListener, ErrorListener, InfoListener, PreparedListener, TitleProvider {

    String uri;
    VideoView videoView;
    SettingInfo playerParams;

    private LinearLayout loadingLayout;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    private TextView speedText;

    private int speed;

    private PlayerController playerController;
    SeekController detailsController;
    private PushPlayerActivitySpeedReceiver speedReceiver;
    /**
     * Position captured when a stream fails; onPrepared seeks to it once and then resets it to 0.
     */
    private int resumePosition;
    VideoUrl currentItem;
    /**
     * First item that failed in the current error cycle. onError stops rotating when the next item
     * is this one again, and onNewIntent clears it.
     */
    private VideoUrl firstFailed;
    /**
     * Items the error handler rotates through; onError casts entries to VideoUrl.
     */
    ArrayList playList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shown only until initViews replaces it with the push player layout.
        setContentView(R.layout.activity_details);

        uri = getIntent().getStringExtra("uri");
        playerParams = new SettingInfo(0, 0, 0, null,
                SettingsPrefs.getVodQuality(this));

        SoLoader.initAsync(getApplication(), new PushPlaybackCallback(this));

    }

    /**
     * The loadingAnimation cast requires the loading image's drawable to be an AnimationDrawable.
     */
    final void initViews() {
        setContentView(R.layout.activity_pushplayer);

        videoView = (VideoView) findViewById(R.id.details_video);

        loadingLayout = (LinearLayout) findViewById(R.id.details_video_loading);
        loadingImage = (ImageView) findViewById(R.id.details_loading_iv);
        speedText = (TextView) findViewById(R.id.details_loading_speed);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        // The overlay is shown before listeners are attached, so it stays visible while the uri is
        // resolved.
        showBuffering();

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);

        initPlayer();

        startPlayback();
        // Register a receiver for the stream speed updates
        try {
            // The speed service and receiver are set up inside a try, so a failure here does not
            // undo the playback already started.
            Intent service = new Intent(this, SoketSpeedService.class);
            startService(service);
            //接收广播
            speedReceiver = new PushPlayerActivitySpeedReceiver(this);
            IntentFilter filter = new IntentFilter("com.tuidan.action.Speed_Changed_BROADCAST");

            registerReceiver(speedReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Always stores the speed, but updates the text only while the loading overlay is visible.
     */
    protected void updateSpeed(int speed) {
        this.speed = speed;
        if (loadingLayout.getVisibility() == View.VISIBLE)
            speedText.setText(formatSpeed(this.speed));

    }

    /**
     * Treats the input as KB/S: 2048 gives "2.00 MB/S", 1536000 gives "1.46 GB/S", and 1024 or
     * less prints as an integer, e.g. "1024 KB/S".
     */
    protected String formatSpeed(int speed) {
        if (speed > 1024 * 1024)
            return String.format("%.2f GB/S", speed / (1024f * 1024f));
        if (speed > 1024)
            return String.format("%.2f MB/S", speed / 1024f);
        return speed + " KB/S";
    }

    /**
     * Both helpers check visibility first, so the animation starts or stops only on a real change.
     * They do nothing before initViews sets loadingLayout.
     */
    void showBuffering() {
        if (loadingLayout != null
                && loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }

    void hideBuffering() {
        if (loadingLayout != null
                && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }

    /**
     * The seek panel is registered under the key "seek", which dispatchKeyEvent uses to show it
     * and to test whether it is current.
     */
    private void initPlayer() {
        playerController = new PushPlayerController(this, this);

        //播放器的控制类
        detailsController = new SeekController(this);
        detailsController.setListener(this);

        playerController.addPanel("seek", detailsController);

        playerController.setVideoView(videoView);
    }


    protected void startPlayback() {
        if (uri != null) {
            // URI resolution runs off the UI thread. The uri field is overwritten with the
            // resolved value, so getSourceName and getVideoTitle return that form afterwards. An empty
            // login answer means no login is needed, and the uri stays.
            ThreadPools.executeCached(new Runnable() {
                @Override
                public void run() {
                    String login = SoLoader.checkLogin(uri);
                    if (!TextUtils.isEmpty(login)) {
                        uri = login;
                    }
                    // A braced span is replaced only when a colon exists and the first colon lies
                    // more than 10 characters after the first {. For "a{0123456789:b}", i=1, j=12
                    // and k=14, so "{0123456789:b}" is replaced by SoLoader.getPlayUrl's result. A
                    // uri whose first colon comes before the brace gives a negative j - i and is
                    // left as is.
                    int i = uri.indexOf("{");
                    int j = uri.indexOf(":");
                    int k = uri.indexOf("}");
                    if (j != -1) {
                        if (i != -1 && k != -1 && j - i > 10) {
                            String s = uri.substring(i, k + 1);
                            final String res = SoLoader.getPlayUrl(s);
                            final StringBuilder stringBuilder = new StringBuilder(uri);
                            stringBuilder.replace(i, k + 1, res);
                            uri = stringBuilder.toString();

                        }
                    }
                    // Loads the quality list and plays the preferred one.
                    new PlaylistLoader(PushPlayerActivity.this).run();

                }
            });
        }

    }

    /**
     * Null items are ignored. currentItem is set before resolution, so onError knows which item
     * failed.
     */
    final void playItem(final VideoUrl item) {
        Logger.info("asyncPlayUri :" + item);
        if (item != null) {
            currentItem = item;
            // The final address is resolved on a pool thread and set on the UI thread.
            ThreadPools.executeCached(new StreamUrlResolver(this, item));
        }

    }

    @Override
    public String getSourceName() {
        return uri;
    }

    /**
     * The title is the same uri string as the source name.
     */
    @Override
    public String getVideoTitle() {
        return uri;
    }

    @Override
    public void onSwipe(boolean right) {

    }

    /**
     * The end of playback closes the screen.
     */
    @Override
    public void onCompletion(VideoPlayerControl player) {
        finish();
    }

    /**
     * Example with items A, B, C where B fails first: firstFailed becomes B and C plays. C fails,
     * so A plays. A fails, the next item is B, which equals firstFailed, so the toast shows,
     * firstFailed clears and true is returned.
     */
    @Override
    public boolean onError(VideoPlayerControl player, int arg1, int arg2) {
        boolean handled = false;
        // do-while(false) lets each exit path break to the single return.
        do {
            // With no play list the error is not consumed, and false is returned.
            if (playList == null || playList.isEmpty()) break;

            // Keeps the position so the next item resumes where the failed one stopped.
            resumePosition = (int) player.getPosition();
            if (firstFailed == null) firstFailed = currentItem;
            // indexOf returns -1 when currentItem is not in the list, which makes index 0.
            int index = playList.indexOf(currentItem) + 1;
            if (index >= playList.size()) index = 0;
            Log.d("zip", "onError==" + resumePosition);
            VideoUrl nextPlay = (VideoUrl) playList.get(index);
            // Once the next item is the first one that failed, every item has failed, so the
            // failure is reported and consumed. Switching to another item still returns false.
            if (nextPlay == firstFailed) {
                firstFailed = null;
                CustomToast.makeText(this, "播放失败", 1000).show2();
                handled = true;
                break;
            }
            Log.d("zip", "onError==nextPlay" + nextPlay);
            playItem(nextPlay);
        } while (false);

        return handled;
    }

    @Override
    public void onPrepared(VideoPlayerControl player) {
        videoView.setScaleMode(0);
        hideBuffering();
        player.start();
        // resumePosition is used once, so later prepares start from the beginning.
        if (resumePosition > 0) {
            player.seekTo(resumePosition);
            resumePosition = 0;
        }
    }

    @Override
    public boolean onInfo(VideoPlayerControl player, final int what, int extra,
                          Bundle data) {
        boolean handled = false;
        try {
            // Handling is posted to the UI thread. True is returned whenever posting does not
            // throw, whatever the value of what.
            runOnUiThread(new PlayerEventRunnable(this, what));
            handled = true;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return handled;

    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Only key-down events are intercepted; key-up events and keys not handled here go to the
        // default dispatch.
        if (action == KeyEvent.ACTION_DOWN) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Left and right open the seek panel once; while it is current they fall
                    // through to the default dispatch.
                    if (videoView != null && videoView.isPlaying()
                            && !playerController.isCurrentPanel("seek")) {
                        playerController.showPanel("seek");

                        handled = true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    // Confirm key shows the pause/play state on the seek panel
                    if (videoView != null && videoView.isPlaying() && detailsController != null) {
                        playerController.showPanel("seek");
                        detailsController.handleKeyEvent(event);

                        handled = true;
                    }
                    break;
            }
        }

        if (!handled) {
            handled = super.dispatchKeyEvent(event);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // Hides the open panel before the default back handling runs.
        if (playerController != null)
            playerController.hideCurrent();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Playback restarts here and pauses in onStop, in each case only once the view reports
        // isReady.
        if (videoView != null && videoView.isReady()) {
            videoView.start();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (videoView != null && videoView.isReady()) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        try {
            videoView.prepare();
            if (speedReceiver != null) {
                unregisterReceiver(speedReceiver);
                speedReceiver = null;
            }
            Intent service = new Intent(this, SoketSpeedService.class);
            stopService(service);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy runs after the try, so it is reached even when cleanup throws.
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new uri restarts resolution, and firstFailed is cleared so the error cycle starts
        // fresh.
        uri = intent.getStringExtra("uri");
        firstFailed = null;
        startPlayback();
    }

}
