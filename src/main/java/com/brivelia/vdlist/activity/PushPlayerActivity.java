/*
 * Plays a video address pushed to the activity through the "uri" intent extra. onCreate waits for
 * AppInitializer to succeed before building the player screen, and closes the activity if it
 * fails. loadPlayList then resolves the uri on a background executor into a list of candidate
 * VideoUrl entries and plays the first one. playUrl runs each candidate through UrlParser on a
 * worker thread and passes the parsed address to the VideoView. The player callbacks drive what
 * follows: prepare hides the loading overlay and resumes at any saved position, an error moves on
 * to the next candidate in a circle, buffering toggles the overlay, and completion closes the
 * activity. While the overlay is visible, SpeedReceiver feeds download speed into its text.
 */
package com.brivelia.vdlist.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenroro.tuidan.R;
import com.brivelia.app.AppInitializer;
import com.brivelia.dev.common.bgtask.SoketSpeedService;
import com.brivelia.dev.common.config.PlayerConfig;
import com.brivelia.dev.common.util.Logger;
import com.brivelia.dev.common.util.TaskExecutor;
import com.brivelia.dev.common.widget.CustomToast;
import com.brivelia.player.Media.OnCompletionListener;
import com.brivelia.player.Media.OnErrorListener;
import com.brivelia.player.Media.OnInfoListener;
import com.brivelia.player.Media.OnPreparedListener;
import com.brivelia.player.Media.Player;
import com.brivelia.player.Media.VideoView;
import com.brivelia.player.controller.PlayerController;
import com.brivelia.player.model.PlayParams;
import com.brivelia.player.model.VideoUrl;
import com.brivelia.vdlist.player.control.KeySeekHandler;
import com.brivelia.vdlist.player.control.PlayInfoProvider;

import java.util.ArrayList;

public class PushPlayerActivity extends BaseActivity implements OnCompletionListener, OnErrorListener,
        OnInfoListener, OnPreparedListener, PlayInfoProvider {
    VideoView videoView;
    KeySeekHandler seekKeyHandler;
    PlayParams playParams;
    String uri;
    VideoUrl currentUrl;
    /**
     * Marks the entry that started the current failover round; onError gives up when the rotation
     * comes back around to it, and onNewIntent resets it for a fresh uri.
     */
    private VideoUrl firstFailed;
    private PlayerController playerController;
    private ImageView loadingImage;
    private LinearLayout loadingLayout;
    private AnimationDrawable loadingAnimation;
    private SpeedReceiver speedReceiver;
    private TextView speedText;
    /**
     * Latest value passed to showSpeed, stored whether or not the overlay is showing.
     */
    private int speed;
    /**
     * Playback position captured in onError so the next candidate resumes there; onPrepared seeks
     * to it and then zeroes it, so later prepares start from the beginning.
     */
    private int resumePosition;
    /**
     * Filled by loadPlayList's background task and null until the first load finishes; onError
     * treats null or empty as having no fallback.
     */
    ArrayList<VideoUrl> playList = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details);
        uri = getIntent().getStringExtra("uri");
        // One PlayParams instance, carrying the configured player type, is shared by every
        // UrlParser created in playUrl.
        playParams = new PlayParams(0, 0, 0, null, PlayerConfig.getPlayerType(PushPlayerActivity.this));
        // The player layout and listeners exist only after this callback reports success, so
        // videoView stays null until then; onNewIntent and onStop check for that.
        AppInitializer.init(getApplication(), new AppInitializer.Callback() {
            
            @Override
            public void onSuccess() {
                initViews();
            }
            
            @Override
            public void onFailure(String reason) {
                finish();
            }
        });
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        uri = intent.getStringExtra("uri");
        // Clearing the marker means the new uri's candidates each get a full rotation in onError.
        firstFailed = null;
        // A new push replaces uri and reloads. playList and currentUrl are overwritten by that
        // load. While init is pending, initViews loads the new uri.
        if (videoView != null)
            loadPlayList();
    }
    
    /**
     * currentUrl is set on the calling thread before the background work, so onError's indexOf
     * already sees the newly chosen entry; a null entry is ignored.
     */
    private void playUrl(final VideoUrl data) {
        Logger.log("asyncPlayUri :" + data);
        if (data != null) {
            currentUrl = data;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Gives the executor thread a Looper before UrlParser runs, and prepares it
                    // only when missing, because Looper.prepare throws if the thread already has
                    // one.
                    if (Looper.myLooper() == null) {
                        Looper.prepare();
                    }
                    UrlParser p = new UrlParser(PushPlayerActivity.this, playParams);
                    p.async(data.getUrl());
                    // The VideoView receives the parsed URI, title and headers from this worker
                    // thread once p.async has returned.
                    videoView.setVideoURI(p.getUri(), p.getTitle(), 30000, p.getHeaders());
                }
            });
        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to the activity leaves playback paused rather than resuming it.
        if (videoView.canPause())
            videoView.pause();
    }
    
    @Override
    protected void onDestroy() {
        // Releases the player, drops the speed receiver and starts SoketSpeedService again; the
        // try block keeps any exception from these steps away from super.onDestroy.
        try {
            videoView.release();
            if(null != speedReceiver){
                unregisterReceiver(speedReceiver);
                speedReceiver = null;
            }
            startService(new Intent(this, SoketSpeedService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
    
    /**
     * Replaces the layout set in onCreate with the player layout, shows the loading overlay and
     * attaches all four listeners before loadPlayList, so the first prepare or error reaches this
     * activity. The speed receiver is registered only after SoketSpeedService has been started.
     */
    final void initViews() {
        
        setContentView(R.layout.activity_pushplayer);
        videoView = (VideoView) findViewById(R.id.details_video);
        loadingLayout = (LinearLayout) findViewById(R.id.details_video_loading);
        loadingImage = (ImageView) findViewById(R.id.details_loading_iv);
        speedText = (TextView) findViewById(R.id.details_loading_speed);
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        showLoading2();
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnInfoListener(this);
        initPlayer();
        loadPlayList();
        try {
            startService(new Intent(this, SoketSpeedService.class));
            speedReceiver = new SpeedReceiver(PushPlayerActivity.this);
            IntentFilter filter = new IntentFilter("myvst.intent.action.Speed_Changed_BROADCAST");
            registerReceiver(speedReceiver,filter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private void showLoading2() {
        // The visibility check makes repeated calls harmless, since the animation only starts on a
        // real transition; the null check covers calls that arrive before initViews.
        if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingAnimation.start();
        }
    }
    
    private void hideLoading2() {
        if (loadingLayout != null && loadingLayout.getVisibility() == View.VISIBLE) {
            loadingLayout.setVisibility(View.GONE);
            loadingAnimation.stop();
        }
    }
    
    /**
     * Builds a controller with empty show and hide hooks whose only control is the "seek"
     * KeySeekHandler; the handler reads playback details back from this activity as its
     * PlayInfoProvider.
     */
    private void initPlayer() {
        playerController = new PlayerController(this) {
            @Override
            protected void onControllerShow(boolean quickShow) {
            }
            
            @Override
            protected void onControllerHide(boolean quickHide) {
            }
            
        };
        seekKeyHandler = new KeySeekHandler(this);
        seekKeyHandler.setPlayInfoProvider(this);
        playerController.addControl("seek", seekKeyHandler);
        playerController.attach(videoView);
    }
    
    /**
     * Called by SpeedReceiver. The text is updated only while the loading overlay is visible.
     */
    protected void showSpeed(int speed) {
        this.speed = speed;
        if(loadingLayout.getVisibility() == View.VISIBLE)
            speedText.setText(formatSpeed(speed));
    }
    
    @Override
    public void onPrepared(Player player) {
        videoView.setAspectMode(0);
        hideLoading2();
        player.start();
        // The seek happens after start, and only when an earlier error saved a position.
        if(resumePosition > 0){
            player.seekTo(resumePosition);
            resumePosition = 0;
        }
    }
    
    @Override
    public boolean onError(Player player, int what, int extra) {
        // With no list there is nothing to fall back to, so the error is left to the player.
        if (playList == null || playList.isEmpty())
            return false;
        resumePosition = (int) player.getPosition();
        if (firstFailed == null)
            firstFailed = currentUrl;
        // fall through to the next address; once it wraps back to the first failing one, give up
        int i = playList.indexOf(currentUrl) + 1;
        if (i >= playList.size())
            i = 0;
        Log.d("PushPlayer", "onError==" + resumePosition);
        VideoUrl next = playList.get(i);
        if (next == firstFailed) {
            firstFailed = null;
            CustomToast.makeText(this, "播放失败", 1000).show();
            return true;
        }
        Log.d("PushPlayer", "onError==nextPlay" + next);
        playUrl(next);
        return false;
    }
    
    @Override
    public boolean onInfo(Player player, final int what, int extra, Bundle data) {
        try {
            // The buffering codes are applied on the UI thread through runOnUiThread; only
            // buffering start and end affect the overlay, and true is returned once the runnable
            // is posted.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        showLoading2();
                        break;
                    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                        hideLoading2();
                        break;
                    }
                }
            });
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
    
    @Override
    public void onCompletion(Player player) {
        // Closes the activity when playback reaches the end.
        finish();
    }
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyAction = event.getAction();
        int keyCode = event.getKeyCode();
        boolean consume = true;
        if (keyAction == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (videoView != null && videoView.isPlaying() && !playerController.isControlShowing("seek")) {
                    playerController.showControl("seek");
                } else {
                    consume = false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_ENTER:
                if (videoView != null && videoView.isPlaying() && seekKeyHandler != null) {
                    playerController.showControl("seek");
                    seekKeyHandler.handleKeyEvent(event);
                } else {
                    consume = false;
                }
                break;
            default:
                consume = false;
                break;
            }
        } else {
            consume = false;
        }
        
        return consume ? consume : super.dispatchKeyEvent(event);
    }

    /**
     * Runs the analyzer off the UI thread. An ArrayList result becomes the play list and its first
     * entry plays; a lone VideoUrl is wrapped in a one-item list; any other result, null included,
     * is shown in a toast through runOnUiThread. An empty list plays nothing and shows no toast.
     */
    protected void loadPlayList() {
        if (uri != null) {
            TaskExecutor.execute(new Runnable() {

                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    final Object data = new VdUrlAnalyzer().analyzeVdUrlList(PushPlayerActivity.this, uri);
                    Logger.log(String.valueOf(data));
                    if (data instanceof ArrayList) {
                        playList = (ArrayList<VideoUrl>) data;
                        if (playList.isEmpty() == false)
                            playUrl(playList.get(0));
                    } else if (data instanceof VideoUrl) {
                        playList = new ArrayList<VideoUrl>();
                        playList.add((VideoUrl) data);
                        playUrl((VideoUrl) data);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CustomToast.makeText(PushPlayerActivity.this, "获取播放地址失败：" + data, 3000).show();
                            }
                        });
                    }
                }

            });
        }
    }
    
    protected String formatSpeed(int downloadSpeed) {
        // The input is treated as KB/s, and the strict comparisons decide the unit: 2048 gives
        // "2.00 MB/S", 1024 stays "1024 KB/S", and 2097152 gives "2.00 GB/S".
        return downloadSpeed > 1048576 ? String.format("%.2f GB/S", downloadSpeed / 1048576.0f)
                : downloadSpeed > 1024 ? String.format("%.2f MB/S", downloadSpeed / 1024.0f) : downloadSpeed + " KB/S";
    }

    
    @Override
    public String getUri() {
        return uri;
    }
    
    @Override
    public void onBackPressed() {
        // The controller is dismissed first, so any visible control closes with the activity.
        if (playerController != null)
            playerController.dismiss();
        super.onBackPressed();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers an activity stopped before initialization finished; playback is
        // stopped outright rather than paused.
        if (videoView != null && videoView.canPause())
            videoView.stopPlayback();
    }

    @Override
    public String getSourceUri() {
        return uri;
    }
    
}
