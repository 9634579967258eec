/*
 * Runs full-screen video playback for both on-demand titles and live channels, and switches every
 * part of its setup on the intent's is_live flag. parseIntent reads the intent into fields, and
 * initControllers builds per-source controller factories and registers the resulting controllers
 * with a ControllerManager bound to the VideoView. startPlay then asks the load controller to
 * resolve the media, and player callbacks drive loading widgets, resume seeks and overlay changes.
 * A single main Handler runs timed loops for play-record sync, loading speed updates and the
 * source-switch timeout chain. Loading spinners are floating views added directly to the
 * WindowManager and tracked in attachedViews.
 */
package com.zenroro.tuidan.play;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import com.common.dev.autofitviews.FrameLayout;
import com.common.dev.autofitviews.ImageView;
import com.common.dev.autofitviews.TextView;
import com.common.dev.base.AppContext;
import com.common.dev.config.PlaybackConfig;
import com.common.dev.control.server.PlayRecordManager;
import com.common.dev.http.DelayedTaskRunner;
import com.common.dev.location.LocationLookup;
import com.common.dev.player.Media.BufferingUpdateListener;
import com.common.dev.player.Media.CompletionListener;
import com.common.dev.player.Media.ErrorListener;
import com.common.dev.player.Media.InfoListener;
import com.common.dev.player.Media.PreparedListener;
import com.common.dev.player.Media.SeekCompleteListener;
import com.common.dev.player.Media.VideoPlayerControl;
import com.common.dev.player.Media.VideoView;
import com.common.dev.player.controller.ControllerManager;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.record.data.PlayCommand;
import com.common.dev.record.data.PlayRecord;
import com.common.dev.record.manager.PlayRecordListener;
import com.common.dev.util.AppUtils;
import com.common.dev.util.AutoFitUtils;
import com.common.dev.util.Logger;
import com.common.dev.util.PlatformUtils;
import com.common.dev.util.ThreadPools;
import com.common.dev.widget.CustomToast;
import com.zenroro.tuidan.R;
import com.zenroro.tuidan.activity.BaseActivity;
import com.zenroro.tuidan.base.BaseController;
import com.zenroro.tuidan.base.ControlBaseController;
import com.zenroro.tuidan.base.ControllerFactory;
import com.zenroro.tuidan.base.PlayControllerCallbacks;
import com.zenroro.tuidan.base.PlayerFactory;
import com.zenroro.tuidan.base.ViewFactory;
import com.zenroro.tuidan.greendao.GreenDaoUtils;
import com.zenroro.tuidan.greendao.VodRecord;
import com.zenroro.tuidan.play.controller.EpgController;
import com.zenroro.tuidan.play.controller.LiveMenuController;
import com.zenroro.tuidan.play.controller.TimeShiftController;
import com.zenroro.tuidan.play.listener.PlaylistListener;
import com.zenroro.tuidan.play.model.EpgItem;
import com.zenroro.tuidan.play.model.PlayItem;
import com.zenroro.tuidan.play.model.PlayRequest;
import com.zenroro.tuidan.play.model.ProgramInfo;
import com.zenroro.tuidan.play.model.SourceItem;
import com.zenroro.tuidan.play.source.SourceListener;
import com.zenroro.tuidan.play.source.SourceManager;
import com.zenroro.tuidan.play.ui.factory.live.EpgFactory;
import com.zenroro.tuidan.play.ui.factory.live.LiveMenuFactory;
import com.zenroro.tuidan.play.ui.factory.live.TimeShiftFactory;
import com.zenroro.tuidan.play.widget.loadingView.AqiLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.BilibiliLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.LetvLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.LoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.MgLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.PeacockLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.PpLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.SouhuLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.TxLoadingWidget;
import com.zenroro.tuidan.play.widget.loadingView.YkLoadingWidget;

import java.util.ArrayList;
import java.util.List;

/**
 *  播放页
 */

public class PlayActivity extends BaseActivity implements
    CompletionListener, PreparedListener, ErrorListener, SeekCompleteListener,
    BufferingUpdateListener, InfoListener,
    PlayControllerCallbacks.HidePopWindowListener, PlayControllerCallbacks.ProgramSelectListener,
    PlayControllerCallbacks.PlaybackListener, PlaylistListener, LiveMenuController.MenuListener,
    LiveMenuController.PopupCallback, SourceListener.SelectListener, SourceManager.ChangeListener {


  private static final String TAG = PlayActivity.class.getSimpleName();

  // handler message ids
  private static final int CMD_SYNC_PLAY_RECORD = 256;
  private static final int MSG_CHANGE_SRC = 512;
  private static final int MSG_SHOW_PLST = 768;
  private static final int MSG_UPDATE_SPEED = 1024;
  private static final int MSG_CHECK_PIECES = 1280;
  private static final int MSG_DELAY_TIP = 1536;

  /**
   * Live channel tip overlay: a layout with a rotating icon and the channel text, shown by
   * showChannelTip and hidden by hideChannelTip.
   */
  private View liveTipLayout;
  private TextView liveTipText;
  private ImageView liveTipIcon, syFlagView;

  /**
   * Spinner for on-demand play, rebuilt per source type by createLoadingWidget; liveLoadingWidget
   * is the spinner used in live mode.
   */
  private LoadingWidget loadingWidget;
  private PeacockLoadingWidget liveLoadingWidget;

  private VideoView videoView;

  private View epgTips;
  /**
   * Static, so shared by every instance: set true just before the activity itself hides
   * BASE_LOAD_CONTROLLER, so the dismiss listener in init does not treat that hide as a reason to
   * exit.
   */
  public static boolean isNewPush = false;
  /**
   * Starts true and is set false by showEpgTips; showChannelTip does nothing while it is true, so
   * channel tips only appear once the EPG hint has been shown.
   */
  public static boolean epgTipShown = true;

  private WindowManager windowManager;
  /**
   * One params object shared by both spinners; getLoadingLayoutParams resizes it in place before
   * each addView.
   */
  private android.view.WindowManager.LayoutParams layoutParams;
  private ObjectAnimator rotateAnimator;

  /**
   * Full wake lock created in initViews, held between onResume and onPause.
   */
  private PowerManager.WakeLock wakeLock;

  /**
   * Server time of the last database write of the play record; saveRecord writes only when more
   * than 60000 has passed, and onSeekComplete zeroes it to force the next write.
   */
  private long lastRecordSync;

  /**
   * On-demand factories for the current source type; initControllers keeps them while the type is
   * unchanged and only resets them.
   */
  private ViewFactory mainFactory;
  private PlayerFactory subFactory;
  private ControllerFactory thirdFactory;
  private PlayControllerCallbacks menuController;
  private ControlBaseController controlController;
  private BaseController baseController;

  private EpgFactory epgFactory;
  private LiveMenuFactory liveFactory;
  private TimeShiftFactory timeShiftFactory;
  private EpgController epgController;
  private LiveMenuController liveMenuController;
  private TimeShiftController syController;

  private NextBroadcastReceiver nextReceiver;
  private ControllerManager controllerManager;

  /**
   * Channel ids read from the live intent and handed to baseController.loadLive.
   */
  private int liveCid = 0;
  private int liveVid = 0;

  private int setNum = 0;
  private String playUrl = null;
  /**
   * Source type used before any intent is parsed; parseIntent replaces it and falls back to 0 for
   * types SourceManager does not support.
   */
  private int sourceType = 4;
  private String title = null;


  /**
   * isLive selects which controllers, spinner, key handling and prepare logic apply; it must be
   * set by parseIntent before initControllers runs.
   */
  private boolean isLive = false;
  private boolean isPrepared = false;


  /**
   * Position to resume at on the next prepare; filled from the intent, a stored record, onPause or
   * a source or decoder switch, and cleared by onPrepared once used.
   */
  private long lastPosition = 0;


  /**
   * URL last handed to the player for a live channel or selected source; onSourceSelected skips a
   * selection equal to it.
   */
  private String currentVideoId = "";
  // false only when a live intent follows another live intent
  private boolean firstLiveIntent = true;
  /**
   * Set by the first live onPrepared and cleared when an on-demand intent is parsed; together with
   * firstLiveIntent it decides if BASE_LOAD_CONTROLLER gets top priority on a new live intent.
   */
  private boolean livePrepared = false;
  // 10001: resume from the intent or record, 10002: resume after a source or decoder switch
  private int seekMode = 10001;
  // source type the controllers were built for, 1000 for live
  private int currentControllerType = -1;


  /**
   * Called by the time-shift controller with the shifted stream URL; the view work is posted
   * through DelayedTaskRunner, and an empty URL or a missing player is ignored.
   */
  private TimeShiftController.StartListener timeShiftStartListener = new TimeShiftController
      .StartListener() {
    @Override
    public void onStart(final String url) {
      if (videoView != null && !TextUtils.isEmpty(url)) {
        DelayedTaskRunner.post(new Runnable() {
          @Override
          public void run() {
            CustomToast.makeText(PlayActivity.this, "开始时移", 1000).show2();
            showChannelTip(getString(R.string.current_tv));
            videoView.setDataSource(url, null);
            // The flag marks time-shift mode; bringToFront keeps it above the other overlays in
            // the layout.
            if (syFlagView.getVisibility() != View.VISIBLE) {
              syFlagView.bringToFront();
              syFlagView.setVisibility(View.VISIBLE);
            }
          }
        });
      }
    }
  };
  /**
   * Called when time-shift ends, with the URL to go back to; failed only changes the toast text,
   * and the flag is hidden either way.
   */
  private TimeShiftController.StopListener timeShiftStopListener = new TimeShiftController
      .StopListener() {
    @Override
    public void onStop(final String url, final boolean failed) {
      if (videoView != null && !TextUtils.isEmpty(url)) {
        DelayedTaskRunner.post(new Runnable() {
          @Override
          public void run() {
            CustomToast.makeText(PlayActivity.this, failed ? "时移失败" : "退出时移模式", 1000).show2();
            videoView.setDataSource(url, null);
            showChannelTip(getString(R.string.current_tv));
            if (syFlagView.getVisibility() != View.INVISIBLE) {
              syFlagView.setVisibility(View.INVISIBLE);
            }
          }
        });
      }
    }
  };

  /**
   * Remote play commands from PlayRecordManager: type 1 starts, 2 pauses and 3 seeks to
   * command.position; other types do nothing, and all commands are dropped unless resumed2 is set.
   */
  private PlayRecordListener playRecordListener = new PlayRecordListener() {
    @Override
    public void onCommand(final PlayCommand command) {
      if (PlayActivity.this.resumed2) {
        if (command == null) {
          return;
        }

        DelayedTaskRunner.post(new Runnable() {
          @Override
          public void run() {
            switch (command.type) {
              case 1:
                videoView.start();
                break;
              case 2:
                videoView.pause();
                break;
              case 3:
                videoView.seekTo(command.position);
                break;
            }
          }
        });
      }
    }
  };


  /**
   * Main-thread handler that drives every timed loop here; messages loop by re-posting themselves,
   * and removing a message id stops its loop.
   */
  private Handler handler = new Handler(new Handler.Callback() {
    @Override
    public boolean handleMessage(Message msg) {
      switch (msg.what) {
        // Record sync loop: each tick pushes the current position to PlayRecordManager and lets
        // saveRecord persist it, then re-posts itself after 1000 ms; once it is not recordable, is
        // live or is finishing, it stops by not re-posting.
        case CMD_SYNC_PLAY_RECORD:
          handler.removeMessages(CMD_SYNC_PLAY_RECORD);
          if (isRecordable() && !isLive && !isFinishing()) {
            if (resumed2) {
              PlayRecord playRecord = new PlayRecord();
              SourceItem tmpItem = SourceManager.getInstance(sourceType).getCurrentItem();
              if (tmpItem != null) {
                playRecord.uuid = tmpItem.uuid;
                playRecord.source = SourceManager.getInstance(sourceType).getSource();
                playRecord.duration = videoView.getVideoDuration();
                playRecord.progress = videoView.getPosition();
                playRecord.playing = videoView.isPlaying();
                playRecord.index = tmpItem.index;
                playRecord.total = tmpItem.total;
                PlayRecordManager.getInstance().sync(playRecord);
                saveRecord(playRecord);
              }
            }
            handler.sendEmptyMessageDelayed(CMD_SYNC_PLAY_RECORD, 1000);
          }
          break;
        // Sent 800 ms after info code 702; removes whichever spinner matches the current mode
        // along with the channel tip.
        case MSG_SHOW_PLST:
          PlayActivity.this.hideChannelTip();
          if (!PlayActivity.this.isLive && loadingWidget != null && loadingWidget instanceof View &&
              isAttached((View) loadingWidget)) {
            removeFloatingView((View) loadingWidget);
          } else if (PlayActivity.this.isLive && liveLoadingWidget != null &&
              isAttached(liveLoadingWidget)) {
            removeFloatingView(liveLoadingWidget);
          }
          break;
        // Live channel switch: pending timeout checks are cancelled first so a check from the
        // previous channel cannot report this one as failed.
        case MSG_CHANGE_SRC:
          handler.removeMessages(MSG_CHECK_PIECES);
          handler.removeMessages(MSG_DELAY_TIP);
          if (msg != null && msg.obj != null && msg.obj instanceof PlayItem) {
            final PlayItem item = (PlayItem) msg.obj;
            if (item != null) {
              DelayedTaskRunner.post(new Runnable() {
                @Override
                public void run() {
                  liveMenuController.resetSelection();
                  syController.reset();
                  syController.hide();
                }
              });

              // URL resolution and setDataSource run as a ThreadPools task; MSG_DELAY_TIP is armed
              // only after the new source has been set.
              ThreadPools.executeCached(new Runnable() {
                @Override
                public void run() {
                  epgController.clear();
                  String url = PlayManager.with(AppContext.get())
                      .getRealUrl(item.url, item.channelId + "", item.channelName);
                  videoView.setDataSource(url, null);
                  handler.sendEmptyMessageDelayed(MSG_DELAY_TIP,
                      PlaybackConfig.getSourceTimeout(PlayActivity.this));
                }
              });
            }
          }
          break;
        // Refreshes the spinner speed every 500 ms; the loop is started by showLoading and stopped
        // because removeFloatingView removes this message id.
        case MSG_UPDATE_SPEED:
          if (isLive) {
            if (liveLoadingWidget != null) {
              // Speed always comes from SourceManager type 0, even when the live spinner is the
              // one shown.
              liveLoadingWidget.setSpeed(SourceManager.getInstance(0).getSpeed());
            }
          } else if ((sourceType == 0 || sourceType == 7) && loadingWidget != null) {
            loadingWidget.setSpeed(SourceManager.getInstance(0).getSpeed());
          }
          handler.sendEmptyMessageDelayed(MSG_UPDATE_SPEED, 500);
          break;
        // First stage of the switch timeout: if the live menu still reports switching and the load
        // controller is still up, a failure check is armed after another source timeout, so with
        // timeout T failure is reported about 2T after the source was set; onPrepared cancels both
        // stages.
        case MSG_DELAY_TIP:
          if (liveMenuController != null && liveMenuController.isSwitching(PlayActivity.this)) {
            if (controllerManager.isShowing("BASE_LOAD_CONTROLLER")) {
              handler.sendEmptyMessageDelayed(MSG_CHECK_PIECES,
                  PlaybackConfig.getSourceTimeout(PlayActivity.this));
            }
          }
          break;
        // Second stage: the switch counts as failed, the load controller is swapped for the live
        // menu and a toast is shown; isNewPush is set first so hiding the load controller does not
        // exit.
        case MSG_CHECK_PIECES:
          if (isLive) {
            isNewPush = true;
            controllerManager.hide("BASE_LOAD_CONTROLLER");
            controllerManager.show("live_menu_controller");
            liveFactory.onSourceFailed();
            CustomToast.makeText(PlayActivity.this, "切源失败", 1000).show2();
          }
          break;
      }
      return false;
    }
  });
  /**
   * Given to the EPG factory so keys it receives while it is showing follow the same live key
   * rules as dispatchKeyEvent.
   */
  private KeyEventListener epgKeyListener = new KeyEventListener() {
    @Override
    public void onKeyEvent(KeyEvent event) {
      handleLiveKey(event.getKeyCode());
    }
  };
  /**
   * Views this activity added to the WindowManager; addFloatingView and removeFloatingView keep it
   * paired with addView and removeView, and finish removes whatever is left.
   */
  private ArrayList<View> attachedViews = new ArrayList<>();
  /**
   * True for a short while after the first back press; a second press inside that window exits.
   */
  private boolean exitPending = false;

  /**
   * init builds views, state and controllers; the listener is added after it so remote commands
   * only arrive once videoView exists.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_play);
    init();
    PlayRecordManager.getInstance().addListener(playRecordListener);
  }

  // No screen saver over a film: nothing is pressed while watching.
  @Override
  public boolean shouldStartScreenSaver() {
    return false;
  }

  /**
   * Pausing stores the position so onRestart's startPlay can resume at it through the PlayRequest.
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
    if (videoView != null) {
      videoView.pause();
      lastPosition = videoView.getPosition();
    }
  }

  /**
   * Coming back from the background starts playback over from the load step, with the loading
   * controller shown first.
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    if (controllerManager != null) {
      controllerManager.show("BASE_LOAD_CONTROLLER");

    }
    startPlay();
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (wakeLock != null && !wakeLock.isHeld()) {
      wakeLock.acquire();
    }
  }

  /**
   * A new intent reuses this activity: the old spinners are removed, the decoder type is set to
   * 100, the intent is parsed and the controllers are rebuilt or reset before playback restarts.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Set before any hide below so the dismiss listener does not exit the activity on this switch.
    isNewPush = true;
    if (videoView != null) {
      videoView.setDecodeType(100);
    }
    removeFloatingView((View) loadingWidget);
    removeFloatingView(liveLoadingWidget);
    setIntent(intent);
    // parseIntent must run first, since initControllers decides on the isLive and sourceType it
    // sets.
    parseIntent();
    initControllers();
    if (syFlagView.getVisibility() != View.INVISIBLE) {
      syFlagView.setVisibility(View.INVISIBLE);
    }
    // isPrepared ends up true only when the loading controller was showing and is hidden here.
    isPrepared = false;
    if (controllerManager.isShowing("BASE_LOAD_CONTROLLER")) {
      isPrepared = true;
      controllerManager.hide("BASE_LOAD_CONTROLLER");
    }
    // Registers the on-demand controllers again and gives the load controller the top priority
    // before starting.
    if (!isLive) {
      if (controllerManager != null) {
        controllerManager.register("menu_controller", menuController);
        controllerManager.register("control_controller", controlController);
        controllerManager.register("BASE_LOAD_CONTROLLER", baseController);
        controllerManager
            .setPriority("BASE_LOAD_CONTROLLER", Integer.MAX_VALUE);
      }
      if (videoView != null) {
        startPlay();
      }
    } else {
      // The live load controller is raised only for the first live intent or while no live stream
      // has prepared yet, so switching between live intents after a prepare keeps the current
      // priorities.
      if (firstLiveIntent || !livePrepared) {
        controllerManager
            .setPriority("BASE_LOAD_CONTROLLER", Integer.MAX_VALUE);
      }
      startPlay();
    }
    hideChannelTip();
  }

  /**
   * Reads the current intent into the playback fields; on-demand intents also choose the source
   * type, the spinner and the resume position.
   */
  private void parseIntent() {
    boolean mIsLive = getIntent().getBooleanExtra("is_live", false);
    // firstLiveIntent is false only when the new intent and the current mode are both live; it
    // must be computed before isLive is overwritten.
    if (mIsLive && isLive) {
      firstLiveIntent = false;
    } else {
      firstLiveIntent = true;
    }
    isLive = mIsLive;
    title = getIntent().getStringExtra("source_title");
    Logger.debugWithTag(TAG, "mIsLive = " + isLive + " mTitle = " + title);
    // Stops any record sync loop from the previous title; onPrepared starts it again.
    handler.removeMessages(CMD_SYNC_PLAY_RECORD);
    if (isLive) {

      liveCid = getIntent().getIntExtra("live_cid", 0);
      liveVid = getIntent().getIntExtra("live_vid", 0);
      Logger.debugWithTag(TAG, "mCid = " + liveCid + " mVid = " + liveVid);

      PrefsUtil.putString("key_play_source_platform", "直播");
    } else {

      // The intent's seek position is taken only when the link changes, so re-sending the same
      // link keeps the position kept in memory.
      if (!TextUtils.equals(playUrl, getIntent().getStringExtra("source_link"))) {
        lastPosition = getIntent().getLongExtra("seek_position", 0);
      }

      // A stored record for the uuid overrides the intent position; type 2 is the same record type
      // saveRecord and createRecord use.
      boolean fromRecord = getIntent().getBooleanExtra("from_record", false);
      String uuid = getIntent().getStringExtra("uuid");

      if (fromRecord && !TextUtils.isEmpty(uuid)) {
        VodRecord vodRecord = GreenDaoUtils.getVodRecord(uuid, 2);
        if (vodRecord != null) {
          lastPosition = vodRecord.progress;
          Logger.debugWithTag(TAG, "fromRecord uuid = " + uuid + " mLastPosition = " + lastPosition);
        }
      }

      seekMode = 10001;
      playUrl = getIntent().getStringExtra("source_link");
      // An explicit source_test_plat extra wins over the platform worked out from the URL.
      if (getIntent().hasExtra("source_test_plat")) {
        sourceType = getIntent().getIntExtra("source_test_plat", sourceType);
      } else {
        sourceType = PlatformUtils.getPlatform(playUrl);
      }
      if (!SourceManager.isSupported(sourceType)) {
        sourceType = 0;
      }
      setNum = getIntent().getIntExtra("source_set_num", 0);
      livePrepared = false;

      PrefsUtil.putString("key_play_source_platform", PlayManager.getInstance()
          .getPlatformName(playUrl));
      // Must follow the sourceType choice, since the spinner class depends on it.
      createLoadingWidget();
      Logger.debugWithTag(TAG, "sourceType = " + sourceType + " mPlayUrl = " + playUrl + " mSetNum = " +
          setNum);
    }
    // Runs for both modes, since live and on-demand read different ratio settings.
    applyVideoRatio();
  }


  /**
   * First-time setup; parseIntent must precede initControllers, and the window objects are created
   * before any spinner can be added.
   */
  private void init() {
    initViews();
    parseIntent();
    initControllers();
    setPlayerListeners();
    if (windowManager == null) {
      windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
    }
    if (layoutParams == null) {
      layoutParams = new android.view.WindowManager.LayoutParams();
      // Default spinner size before getLoadingLayoutParams resizes it per source type.
      layoutParams.height = AutoFitUtils.scaleHorizontal(PlayActivity.this, 100, true);
      layoutParams.width = AutoFitUtils.scaleHorizontal(PlayActivity.this, 100, true);
      layoutParams.format = PixelFormat.TRANSLUCENT;
      // The spinner window neither takes focus nor blocks touches outside it, so remote keys keep
      // reaching this activity while it shows.
      layoutParams.flags = android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
          android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
          android.view.WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
      layoutParams.gravity = Gravity.CENTER;
    }

    // Created after initControllers, whose own registerControllers call returns early while this
    // is still null; the explicit registerControllers below covers that first pass.
    controllerManager = new ControllerManager(this) {
      @Override
      public boolean handleKeyEvent(KeyEvent event) {
        boolean handled = super.handleKeyEvent(event);
        return handled;
      }
    };
    // Dismissing the live menu lets its controller reset; dismissing the load controller exits the
    // activity unless isNewPush was set or the player state is 2 or 3, and isNewPush is then
    // cleared for the next hide.
    controllerManager.setControllerListener(new ControllerManager.ControllerListener() {
      @Override
      public void onDismiss(String name) {
        if (name == "live_menu_controller") {
          if (PlayActivity.this.liveMenuController != null) {
            PlayActivity.this.liveMenuController.onHidden();
          }
        }

        if (name == "BASE_LOAD_CONTROLLER") {
          if (!isNewPush) {
            if (PlayActivity.this.videoView.getCurrentState() != 2
                && PlayActivity.this.videoView.getCurrentState() != 3) {
              exit("manger dismiss isNewPush = " + isNewPush + " mVideoView.getCurrentState()" +
                  " = " + videoView.getCurrentState());
            }
          }
          isNewPush = false;
        }

      }
    });
    registerControllers();
    controllerManager.bindVideoView(videoView);
  }

  /**
   * On-demand mode registers the menu, control and load controllers; live mode registers load,
   * EPG, live menu and time-shift controllers. Nothing happens while controllerManager is null.
   */
  private void registerControllers() {
    if (controllerManager == null) {
      return;
    }
    if (!isLive) {
      controllerManager.register("menu_controller", menuController);
      controllerManager.register("control_controller", controlController);
      controllerManager.register("BASE_LOAD_CONTROLLER", baseController);
    } else {
      controllerManager.register("BASE_LOAD_CONTROLLER", baseController);
      controllerManager.register("epg_controller", epgController);
      controllerManager.register("live_menu_controller", liveMenuController);
      controllerManager.register("sy_controller", syController);
    }
  }

  /**
   * Resets the player and asks the load controller to resolve what to play, passing this activity
   * as its callback; live loading runs as a ThreadPools task.
   */
  private void startPlay() {
    Logger.debugWithTag(TAG, "setVideoPath");
    videoView.reset();
    if (isLive) {
      ThreadPools.executeCached(new Runnable() {
        @Override
        public void run() {
          if (baseController != null) {
            baseController.loadLive(liveCid, liveVid, PlayActivity.this);
          }
        }
      });
    } else {
      // An empty link is replaced by a fixed default address with a toast, so loadVod always
      // receives a URL.
      if (TextUtils.isEmpty(playUrl)) {
        playUrl = "http://www.iqiyi.com/v_19rraz0vu4.html";
        CustomToast.makeText(getApplicationContext(), "传入地址为空，设置播放默认地址").show2();
      }
      if (baseController != null) {
        // The request carries lastPosition, which onPlayRequest leaves in place so onPrepared can
        // resume at it.
        baseController.loadVod(playUrl, new PlayRequest(playUrl, "" + setNum, title, true, "", lastPosition, ""), this);
      }
      Logger.debug(title + "jules-0------" + playUrl);
    }
  }

  /**
   * Only ratio values 0 to 3 are applied; any other stored value leaves the current scale mode in
   * place.
   */
  private void applyVideoRatio() {
    int mVideoRatio = isLive ? PlaybackConfig.getLiveVideoRatio(this) : PlaybackConfig.getVodVideoRatio
        (this);
    if (mVideoRatio == 3 || mVideoRatio == 2 || mVideoRatio == 0 || mVideoRatio == 1) {
      videoView.setScaleMode(mVideoRatio);
    }
  }

  /**
   * Binds the layout views, creates the wake lock and registers the play-next receiver, which
   * onDestroy unregisters.
   */
  private void initViews() {
    videoView = (VideoView) findViewById(R.id.play_video);
    liveTipLayout = findViewById(R.id.live_lbht_show_taihao);
    liveTipIcon = (ImageView) findViewById(R.id.iv_live_lbht_show_taihao);
    liveTipText = (TextView) findViewById(R.id.tv_live_lbht_show_taihao);
    syFlagView = (ImageView) findViewById(R.id.sy_flag_view);
    epgTips = findViewById(R.id.epg_tips);


    PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
    wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
        PowerManager.ON_AFTER_RELEASE, "PlayActivity");
    nextReceiver = new NextBroadcastReceiver();
    IntentFilter intentFilter = new IntentFilter("com.zenroro.tuidan.ACTION.PLAY.NEXT");
    registerReceiver(nextReceiver, intentFilter);
  }

  /**
   * Picks the spinner for the source type; a type without a case, such as 8, leaves loadingWidget
   * null.
   */
  private void createLoadingWidget() {
    loadingWidget = null;
    switch (sourceType) {
      case 0:
        loadingWidget = new PeacockLoadingWidget(this);
        break;
      case 1:
        loadingWidget = new SouhuLoadingWidget(this);
        break;
      case 2:
        loadingWidget = new AqiLoadingWidget(this);
        break;
      case 3:
        loadingWidget = new BilibiliLoadingWidget(this);
        break;
      case 4:
        loadingWidget = new TxLoadingWidget(this);
        break;
      case 5:
        loadingWidget = new PpLoadingWidget(this);
        break;
      case 6:
        loadingWidget = new MgLoadingWidget(this);
        break;
      case 7:
        loadingWidget = new LetvLoadingWidget(this);
        break;
      case 9:
        loadingWidget = new YkLoadingWidget(this);
        break;
    }
  }

  /**
   * First playback starts here, with the load controller given top priority first.
   */
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    controllerManager.setPriority("BASE_LOAD_CONTROLLER", Integer.MAX_VALUE);
    startPlay();
  }


  /**
   * Builds or reuses controllers for the mode: the same on-demand type only resets its factories,
   * and live mode that is already live only resets time-shift; any other change releases
   * everything and builds fresh factories.
   */
  private void initControllers() {
    if (!isLive) {
      if (currentControllerType == sourceType) {
        resetVodFactories();
        return;
      }
      // Clears the manager's registrations before new controllers are made, so old controllers
      // from another type are not left registered.
      releaseControllers();
      currentControllerType = sourceType;
      menuController = null;
      controlController = null;
      baseController = null;
      switch (sourceType) {
        case 0:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.peacock.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.peacock.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory(this, isLive);
          break;
        case 1:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.souhu.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.souhu.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.souhu.LoadFactory(this, isLive);
          break;
        case 2:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.source2.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.source2.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.source2.LoadFactory(this, isLive);
          break;
        case 3:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.bilibili.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.bilibili.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.bilibili.LoadFactory(this, isLive);
          break;
        case 4:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.source4.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.source4.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.source4.LoadFactory(this, isLive);
          break;
        case 5:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.pp.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.pp.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.pp.LoadFactory(this, isLive);
          break;
        case 6:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.mg.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.mg.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.mg.LoadFactory(this, isLive);
          break;
        case 7:
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.source7.LoadFactory(this, isLive);
          subFactory = new com.zenroro.tuidan.play.ui.factory.source7.ControlFactory(this);
          mainFactory = new com.zenroro.tuidan.play.ui.factory.source7.MenuFactory(this);
          break;
        case 9:
          mainFactory = new com.zenroro.tuidan.play.ui.factory.yk.MenuFactory(this);
          subFactory = new com.zenroro.tuidan.play.ui.factory.yk.ControlFactory(this);
          thirdFactory = new com.zenroro.tuidan.play.ui.factory.yk.LoadFactory(this, isLive);
          break;
      }
      // All three controllers come from the factories chosen above; the menu controller reports
      // playback, program and hide events back to this activity.
      menuController = mainFactory.getController();
      controlController = subFactory.getController();
      baseController = thirdFactory.getController();

      menuController.setPlaybackListener((PlayControllerCallbacks.PlaybackListener) this);
      menuController.setProgramSelectListener((PlayControllerCallbacks.ProgramSelectListener) this);

      menuController.setHidePopWindowListener((PlayControllerCallbacks.HidePopWindowListener) this);
    } else {
      // 1000 marks live controllers, so live to live keeps them and only resets time-shift state.
      if (currentControllerType == 1000) {
        resetTimeShift();
        return;
      }
      releaseControllers();
      currentControllerType = 1000;

      // Live mode uses the type 0 control and load factories regardless of the on-demand source
      // type.
      subFactory = new com.zenroro.tuidan.play.ui.factory.peacock.ControlFactory(this);
      controlController = subFactory.getController();
      thirdFactory = new com.zenroro.tuidan.play.ui.factory.peacock.LoadFactory(this, isLive);
      baseController = thirdFactory.getController();

      // releaseControllers has just nulled these factories, so a new EPG and time-shift factory is
      // made on each switch into live mode.
      if (epgFactory == null) {
        epgFactory = new EpgFactory(this);
      }
      epgFactory.setEpgKeyListener(epgKeyListener);
      epgController = epgFactory.getController();
      liveFactory = new LiveMenuFactory(this, this, this);
      liveMenuController = liveFactory.getController();
      if (timeShiftFactory == null) {
        timeShiftFactory = new TimeShiftFactory(this);
      }
      liveMenuController.setDismissListener(new LiveMenuController.DismissListener() {
        @Override
        public void onDismiss() {
          hideEpgTips();
        }
      });

      syController = timeShiftFactory.getController();
      syController.setStartListener(timeShiftStartListener);
      syController.setStopListener(timeShiftStopListener);
    }

    // Runs for both branches and then registers the new controllers under their names.
    setHideListeners();
    registerControllers();
  }

  /**
   * Drops every controller and live factory reference and clears the manager; the on-demand
   * factories stay until initControllers replaces them.
   */
  private void releaseControllers() {
    menuController = null;
    controlController = null;
    baseController = null;

    epgController = null;
    liveMenuController = null;

    epgFactory = null;
    liveFactory = null;
    timeShiftFactory = null;
    syController = null;
    if (controllerManager != null) {
      controllerManager.clear();
    }
  }

  private void resetVodFactories() {
    if (mainFactory != null) {
      mainFactory.reset();
    }
    if (subFactory != null) {
      subFactory.reset();
    }
    if (thirdFactory != null) {
      thirdFactory.reset();
    }
  }

  private void resetTimeShift() {
    timeShiftFactory.reset();
  }

  /**
   * Routes hide requests from every factory of the current mode, and from the load factory in both
   * modes, to hidePopWindow.
   */
  private void setHideListeners() {

    if (!isLive) {
      if (subFactory != null) {
        subFactory.setHidePopWindowListener(this);
      }
      if (mainFactory != null) {
        mainFactory.setHidePopWindowListener(this);
      }
    } else {
      if (liveFactory != null) {
        liveFactory.setHidePopWindowListener(this);
      }
      if (epgFactory != null) {
        epgFactory.setHidePopWindowListener(this);
      }
      if (timeShiftFactory != null) {
        timeShiftFactory.setHidePopListener(this);
      }
    }
    if (thirdFactory != null) {
      thirdFactory.setHidePopWindowListener(this);
    }
  }


  private void setPlayerListeners() {
    videoView.setOnPreparedListener(this);
    videoView.setOnCompletionListener(this);
    videoView.setOnErrorListener(this);
    videoView.setOnSeekCompleteListener(this);
    videoView.setOnInfoListener(this);
    videoView.setOnBufferingUpdateListener(this);
  }

  /**
   * Recording is allowed only while the link being played differs from PlayManager's current URL.
   */
  private boolean isRecordable() {
    return !TextUtils.equals(playUrl, PlayManager.getInstance().getCurrentUrl());
  }

  /**
   * Writes progress to the stored record at most once per 60000 of server time; the database work
   * runs as a ThreadPools task.
   */
  private void saveRecord(PlayRecord record) {
    if (record != null) {
      final long now = LocationLookup.getServerTime(getApplicationContext());
      // Example: with lastRecordSync at 0, as set by onSeekComplete, any server time above 60000
      // passes, so the write happens on the next sync tick.
      if (now - lastRecordSync > 60000) {
        Logger.debugWithTag("jules", "sync playrecord TV time = " + now);
        ThreadPools.executeSingle(new Runnable() {
          @Override
          public void run() {
            // Only an existing record is updated; onPlayRequest creates it.
            VodRecord vodRecord = GreenDaoUtils.getVodRecord(record.uuid, 2);
            if (vodRecord != null) {
              // A duration of 0 does not overwrite the stored duration.
              if (0 != record.duration) {
                vodRecord.setDuration(record.duration);
              }
              vodRecord.setIndex(record.index);
              vodRecord.setTotal(record.total);
              vodRecord.setProgress(record.progress);
              GreenDaoUtils.insertVodRecord(vodRecord);
            }
            // The timestamp advances even when no record existed, so missing records are not
            // looked up on every tick.
            lastRecordSync = now;
          }
        });
      }
    }
  }

  /**
   * Cancels every pending handler message and the tip animation before the player is stopped and
   * released.
   */
  @Override
  protected void onDestroy() {
    if (menuController != null) {
      menuController.release();
    }
    handler.removeCallbacksAndMessages(null);
    if (rotateAnimator != null) {
      rotateAnimator.cancel();
    }
    try {
      if (videoView != null) {
        videoView.stopPlayback2();
        videoView.release();
      }
      unregisterReceiver(nextReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
    super.onDestroy();
  }

  /**
   * Once the player is ready the spinner and switch timeout are cleared; on-demand play may resume
   * at lastPosition, and live play decides which overlay to show.
   */
  @Override
  public void onPrepared(VideoPlayerControl mediaPlayer) {
    Logger.debugWithTag("jules", "onPrepared");
    hideLoading();
    isPrepared = true;
    handler.removeMessages(MSG_CHECK_PIECES);
    handler.removeMessages(MSG_DELAY_TIP);
    long duration = videoView.getVideoDuration();
    if (!isLive) {
      // Resume rules: mode 10001 (intent or record) seeks only if the title is longer than 300000
      // and at least 30000 remains after the saved position; mode 10002 (switch) seeks whenever
      // the position is before the end.
      if (lastPosition > 0) {
        if (seekMode == 10001) {
          // Example: duration 1200000 and position 600000 seeks; position 1180000 gives 1210000,
          // which is not below 1200000, so play starts from the beginning; duration 240000 never
          // seeks.
          if (duration > 300000 && duration > 30000 + lastPosition) {
            videoView.seekTo(lastPosition);
          } else {
            videoView.start();
            controllerManager.hide("BASE_LOAD_CONTROLLER");
          }
        } else if (seekMode == 10002) {
          if (lastPosition < duration) {
            videoView.seekTo(lastPosition);
          } else {
            videoView.start();
            controllerManager.hide("BASE_LOAD_CONTROLLER");
          }
        }
        // Cleared once used, so a later prepare of the same title starts from the beginning unless
        // a new position is set.
        lastPosition = 0;
      } else {
        videoView.start();
        controllerManager.hide("BASE_LOAD_CONTROLLER");
      }

      // Restarts the record sync loop from now; the removal first avoids two loops running at
      // once.
      handler.removeMessages(CMD_SYNC_PLAY_RECORD);
      handler.sendEmptyMessage(CMD_SYNC_PLAY_RECORD);
    } else {
      // Live overlays: with no menu or time-shift up, the EPG shows when the hint was already
      // shown, otherwise the hint and the channel list show.
      if (syController != null) {
        syController.onPlayPrepared();
      }
      livePrepared = true;
      if (!controllerManager.isShowing("live_menu_controller") && !controllerManager.isShowing("sy_controller")) {
        if (!epgTipShown) {
          controllerManager.show("epg_controller");
        } else {
          showEpgTips();
          controllerManager.show("live_menu_controller");
          if (liveMenuController != null) {
            liveMenuController.showChannelList();
          }
        }
      }
      // The live menu is only scheduled to hide when the load controller was not the one up and
      // time-shift is not showing.
      if (controllerManager.isShowing("BASE_LOAD_CONTROLLER")) {
        controllerManager.hide("BASE_LOAD_CONTROLLER");
      } else if (!controllerManager.isShowing("sy_controller")) {
        controllerManager.hideDelayed("live_menu_controller");
      }
      if (liveTipLayout.getVisibility() == View.VISIBLE) {
        liveTipLayout.setVisibility(View.INVISIBLE);
      }
      videoView.start();
    }
  }

  /**
   * Removes whichever spinners are attached, each with its channel tip; safe to call when neither
   * is shown.
   */
  @Override
  public void hideLoading() {
    DelayedTaskRunner.post(new Runnable() {
      @Override
      public void run() {
        if (windowManager != null) {
          if (liveLoadingWidget != null && isAttached(liveLoadingWidget)) {
            removeFloatingView(liveLoadingWidget);
            hideChannelTip();
          }
          if (loadingWidget != null && isAttached((View) loadingWidget)) {
            removeFloatingView((View) loadingWidget);
            hideChannelTip();
          }

        }
      }
    });
  }

  /**
   * On-demand completion tells the menu controller so it can move on, and stops the record sync
   * loop.
   */
  @Override
  public void onCompletion(VideoPlayerControl mediaPlayer) {
    removeFloatingView((View) loadingWidget);
    ThreadPools.executeSingle(new Runnable() {
      @Override
      public void run() {
        if (!isLive && menuController != null) {
          menuController.onPlayComplete();
          lastPosition = 0;
        }
        handler.removeMessages(CMD_SYNC_PLAY_RECORD);
      }
    });
  }

  /**
   * Returns false after handling. If the load controller was still up, the episode menu replaces
   * it, with isNewPush set so hiding the loader does not exit.
   */
  @Override
  public boolean onError(VideoPlayerControl mediaPlayer, int what, int extra) {
    if (!isLive) {
      CustomToast.makeText(this, "播放失败", 1000).show2();
    }
    if (controllerManager.isShowing("BASE_LOAD_CONTROLLER")) {
      isNewPush = true;
      controllerManager.hide("BASE_LOAD_CONTROLLER");
      controllerManager.show("menu_controller");
      if (menuController != null) {
        menuController.showEpisodes();
      }
    }
    return false;
  }

  @Override
  public void onBufferingUpdate(VideoPlayerControl mediaPlayer, int percent) {
  }

  /**
   * A finished seek, including the resume seek from onPrepared, starts playback and zeroes
   * lastRecordSync so the new position is saved on the next sync tick.
   */
  @Override
  public void onSeekComplete(VideoPlayerControl mediaPlayer) {
    DelayedTaskRunner.post(new Runnable() {
      @Override
      public void run() {
        if (controllerManager.isShowing("BASE_LOAD_CONTROLLER")) {
          controllerManager.hide("BASE_LOAD_CONTROLLER");
        }
        videoView.start();
        hideLoading();
        lastRecordSync = 0;
      }
    });
  }

  /**
   * Code 701 brings up the spinner for on-demand play and the channel tip for live; 702 schedules
   * the spinner removal after 800 ms, replacing any pending one.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  @Override
  public boolean onInfo(VideoPlayerControl mediaPlayer, int what, int extra,
                   Bundle bundle) {
    Log.d(TAG, "onInfo:    what   =" + what + "   extra   =" + extra);
    if (what == 701) {
      if (!isLive) {
        showLoading();
      } else {
        showChannelTip(getString(R.string.current_tv));
      }
    } else if (what == 702) {
      handler.removeMessages(MSG_SHOW_PLST);
      handler.sendEmptyMessageDelayed(MSG_SHOW_PLST, 800);
    }
    return true;
  }

  /**
   * Opens overlays on key down and always passes the event on to super, so the controllers still
   * receive it.
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      int keyCode = event.getKeyCode();
      if (!isLive) {
        if (AppUtils.isConfirmKey(keyCode) || keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
          // Confirm and left or right open the playback control overlay when it is not already
          // open.
          if (!isLive && !controllerManager.isShowing("control_controller")) {
            controllerManager.show("control_controller");
          }
        } else if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_DEL) {
          if (!controllerManager.isShowing("menu_controller")) {
            controllerManager.show("menu_controller");
            if (menuController != null) {
              menuController.showSettings();
            }
          }
        } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && !controllerManager.isShowing
            ("menu_controller")) {
          // Down opens the episode list when the title has more than one entry, or always for
          // source types 4, 2, 0 and 9.
          boolean canShowMenuWhenDown = !menuController.isSingle() || sourceType == 4
              || sourceType == 2 || sourceType == 0 || sourceType == 9;
          if (canShowMenuWhenDown) {
            controllerManager.show("menu_controller");
            if (menuController != null) {
              menuController.showEpisodes();
            }
          }
        }
      } else {
        // Live keys go through handleLiveKey; left or right then opens time-shift, and that same
        // key is forwarded to it so the first press already acts.
        handleLiveKey(event.getKeyCode());
        if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && !controllerManager.isShowing
            ("sy_controller")) {
          controllerManager.show("sy_controller");
          if (syController != null) {
            syController.handleKey(event);
          }
        }
      }
    }
    return super.dispatchKeyEvent(event);
  }

  /**
   * Live key rules: confirm opens the channel list and menu opens the menu, each shown after 300;
   * up or down switches channel; left or right hides the EPG.
   */
  private void handleLiveKey(int keyCode) {
    if (AppUtils.isConfirmKey(keyCode) || keyCode == KeyEvent.KEYCODE_MENU) {
      if (AppUtils.isConfirmKey(keyCode)) {
        liveMenuController.showChannelList();
      } else {
        liveMenuController.showMenu();
      }
      DelayedTaskRunner.postDelayed(new Runnable() {
        @Override
        public void run() {
          controllerManager.show("live_menu_controller");
        }
      }, 300);
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
      if (liveMenuController != null) {
        if (controllerManager.isShowing("sy_controller")) {
          controllerManager.hide("sy_controller");
        }
        if (controllerManager.isShowing("sy_controller")) {
          controllerManager.hideAll();
        }

        // Up selects the next channel in one direction and down in the other, as chosen by
        // getNextChannel.
        final PlayItem item = liveMenuController.getNextChannel(keyCode == KeyEvent.KEYCODE_DPAD_UP);
        showEpgFor(item);
        // Pending switches are replaced, so holding up or down only switches to the channel
        // reached once the keys pause for 200 ms.
        handler.removeMessages(MSG_CHANGE_SRC);
        Message msg = handler.obtainMessage(MSG_CHANGE_SRC, item);
        handler.sendMessageDelayed(msg, 200);
      }
    } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
      if (controllerManager.isShowing("epg_controller")) {
        controllerManager.hide("epg_controller");
      }
    }
  }

  /**
   * Plays a non-empty URL with type 0, which shows no switch toast.
   */
  @Override
  public void onPlayUrl(String url) {
    if (!TextUtils.isEmpty(url)) {
      play(url, 0, "");
    }
  }

  /**
   * The failure toast is followed by hiding all controllers, with isNewPush set so the loader's
   * dismissal does not exit.
   */
  @Override
  public void onPlayFailed() {
    DelayedTaskRunner.post(new Runnable() {
      @Override
      public void run() {
        CustomToast.makeText(PlayActivity.this, "播放失败", 1000).show2();
        isNewPush = true;
        controllerManager.hideAll();
      }
    });
  }

  @Override
  public void onEpgLoaded(List<EpgItem> items) {

  }

  /**
   * Shows the channel tip for the channel to play, resolves its real URL on the calling thread and
   * starts the switch timeout chain after setDataSource.
   */
  @Override
  public void onChannelsLoaded(List<PlayItem> items, final PlayItem nowPlay) {
    if (nowPlay != null) {
      DelayedTaskRunner.post(new Runnable() {
        @Override
        public void run() {
          showChannelTip(nowPlay.channelNo + " " + nowPlay.channelName);
          if (controllerManager.isShowing("sy_controller")) {
            controllerManager.hide("sy_controller");
          }
        }
      });

      if (!TextUtils.isEmpty(nowPlay.url)) {
        // Recorded so onSourceSelected can skip selecting the same source again.
        currentVideoId = nowPlay.url;
        final String playUrl = PlayManager.with(AppContext.get())
            .getRealUrl(nowPlay.url, nowPlay.channelId + "", nowPlay
                .channelName);
        DelayedTaskRunner.post(new Runnable() {
          @Override
          public void run() {
            if (liveMenuController != null) {
              epgController.clear();
              liveMenuController.resetSelection();
            }
            videoView.setDataSource(playUrl, null);
            handler.removeMessages(MSG_DELAY_TIP);
            handler.removeMessages(MSG_CHECK_PIECES);
            handler.sendMessageDelayed(handler.obtainMessage(MSG_DELAY_TIP), PlaybackConfig.getSourceTimeout
                (PlayActivity.this));
          }
        });
      }
    }
  }

  /**
   * Starts the speed loop and attaches the spinner for the current mode, unless the load
   * controller covers the screen or the spinner is already attached.
   */
  public void showLoading() {
    handler.sendEmptyMessage(MSG_UPDATE_SPEED);
    if (!controllerManager.isShowing("BASE_LOAD_CONTROLLER")) {
      if (isLive) {
        if (liveLoadingWidget == null) {
          liveLoadingWidget = new PeacockLoadingWidget(this);
        }
      }
      if (isLive) {
        if (!isAttached(liveLoadingWidget)) {
          addFloatingView(liveLoadingWidget, getLoadingLayoutParams(0));
          liveLoadingWidget.startLoading();
        }
      } else if (!isAttached((View) loadingWidget) && !controllerManager.isShowing
          ("BASE_LOAD_CONTROLLER")) {
        addFloatingView((View) loadingWidget, getLoadingLayoutParams(sourceType));
        loadingWidget.startLoading();
      }
    }
  }

  /**
   * Adds a view to the window once; a view already in attachedViews or an activity that is
   * finishing is skipped, and addView errors are caught.
   */
  private void addFloatingView(View view, WindowManager.LayoutParams layoutParam) {
    if (windowManager != null && view != null && !attachedViews.contains(view)) {
      if (isFinishing()) {
        return;
      }
      // The view is tracked before addView, so a failed add is still removed from the list by
      // removeFloatingView.
      attachedViews.add(view);
      try {
        windowManager.addView(view, layoutParam);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Also stops the speed loop, since the speed only matters while a spinner shows.
   */
  private void removeFloatingView(View view) {
    handler.removeMessages(MSG_UPDATE_SPEED);
    if (windowManager != null) {
      if (view != null && attachedViews.contains(view)) {
        attachedViews.remove(view);
        try {
          windowManager.removeView(view);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Resizes the shared params for the spinner about to show: type 4 is 90 by 90, type 2 is 90 by
   * 81, type 1 is 100 by 200, other types and live are 100 by 100, each scaled by AutoFitUtils.
   */
  public WindowManager.LayoutParams getLoadingLayoutParams(int sourceType) {
    if (layoutParams != null) {
      if (!isLive) {
        if (sourceType == 4) {
          layoutParams.width = AutoFitUtils.scaleHorizontal(this, 90, true);
          layoutParams.height = AutoFitUtils.scaleHorizontal(this, 90, true);
        } else if (sourceType == 2) {
          layoutParams.width = AutoFitUtils.scaleHorizontal(this, 90, true);
          layoutParams.height = AutoFitUtils.scaleHorizontal(this, 81, true);
        } else if (sourceType == 1) {
          layoutParams.width = AutoFitUtils.scaleHorizontal(this, 100, true);
          layoutParams.height = AutoFitUtils.scaleHorizontal(this, 200, true);
        } else {
          layoutParams.width = AutoFitUtils.scaleHorizontal(this, 100, true);
          layoutParams.height = AutoFitUtils.scaleHorizontal(this, 100, true);
        }
        // The size is already scaled here, and auto-fit on the widget is turned off.
        setAutoFit(loadingWidget, false);
      } else {
        layoutParams.width = AutoFitUtils.scaleHorizontal(this, 100, true);
        layoutParams.height = AutoFitUtils.scaleHorizontal(this, 100, true);
        setAutoFit(liveLoadingWidget, false);
      }
    } else {
      layoutParams.width = AutoFitUtils.scaleHorizontal(this, 100, true);
      layoutParams.height = AutoFitUtils.scaleHorizontal(this, 100, true);
      setAutoFit(liveLoadingWidget, false);
    }

    return layoutParams;
  }

  /**
   * Only autofitviews FrameLayout widgets have auto-fit to switch; other objects are left as they
   * are.
   */
  private void setAutoFit(Object object, boolean enable) {
    try {
      if (object != null) {
        if (object instanceof FrameLayout) {
          ((FrameLayout) object).setEnabledAutoFit(enable);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A hide request while the loader is up leaves playback; otherwise it just closes every overlay.
   */
  @Override
  public void hidePopWindow() {
    if (controllerManager.isShowing("BASE_LOAD_CONTROLLER")) {
      exit("hidePopWindow");
    } else {
      controllerManager.hideAll();
    }
  }

  /**
   * A channel picked from the menu switches at once, without the 200 ms wait used for up and down
   * keys.
   */
  @Override
  public void onChannelSelected(final PlayItem item) {
    if (item != null) {
      showChannelTip(item.channelNo + " " + item.channelName);
    }
    showEpgFor(item);
    handler.obtainMessage(MSG_CHANGE_SRC, item).sendToTarget();
  }

  /**
   * Channels without EPG entries show nothing; otherwise time-shift is hidden and the EPG shows
   * unless the live menu is already up.
   */
  private void showEpgFor(final PlayItem item) {
    if (item == null || item.epgList == null || item.epgList.isEmpty()) {
      return;
    }
    DelayedTaskRunner.post(new Runnable() {
      @Override
      public void run() {
        syController.hide();
        showChannelTip(item.channelNo + " " + item.channelName);
        if (!controllerManager.isShowing("live_menu_controller")) {
          controllerManager.show("epg_controller");
          epgController.showEpg(item.channelNo, item.channelName);
        }
        if (syFlagView.getVisibility() != View.INVISIBLE) {
          syFlagView.setVisibility(View.INVISIBLE);
        }
      }
    });
  }

  /**
   * A selection equal to currentVideoId is ignored; otherwise the spinner shows, the URL is
   * resolved and set in a ThreadPools task and the switch timeout is armed.
   */
  @Override
  public void onSourceSelected(final String url, final int setNum, final String title) {
    ThreadPools.executeCached(new Runnable() {
      @Override
      public void run() {
        if (!TextUtils.equals(currentVideoId, url)) {
          DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
              showLoading();
            }
          });
          currentVideoId = url;
          final String playUrl = PlayManager.with(AppContext.get()).getRealUrl(url, setNum + "", title);
          videoView.setDataSource(playUrl, null);
          handler.removeMessages(MSG_DELAY_TIP);
          handler.removeMessages(MSG_CHECK_PIECES);
          handler.sendEmptyMessageDelayed(MSG_DELAY_TIP, PlaybackConfig.getSourceTimeout(PlayActivity.this));
        }
      }
    });
  }

  /**
   * The PLAY_DONE string marks the end of the list and exits; any other URL plays with type 3
   * after the spinner is removed.
   */
  @Override
  public void onNextUrl(final String url) {
    playUrl = url;
    if (controllerManager == null || baseController == null || TextUtils.equals(getString(R.string
        .PLAY_DONE), url)) {
      exit("列表播放完毕 url = " + url);
    } else {
      DelayedTaskRunner.post(new Runnable() {
        @Override
        public void run() {
          removeFloatingView((View) loadingWidget);
          play(url, 3, "");
        }
      });
    }
  }

  /**
   * Back first leaves time-shift; only outside it does back count toward exiting.
   */
  @Override
  public void onBackPressed() {
    if (isLive && syController != null && syController.isTimeShifting()) {
      syController.setTimeShifting(false);
    } else {
      onExitPressed();
    }
  }

  /**
   * Exit needs two presses: the first arms exitPending and shows a hint, and a second press before
   * the 1000 delay clears it finishes the activity.
   */
  private void onExitPressed() {
    if (exitPending) {
      exit("softExit");
    } else {
      exitPending = true;
      DelayedTaskRunner.postDelayed(new Runnable() {
        @Override
        public void run() {
          exitPending = false;
        }
      }, 1000);
      CustomToast.makeText(getApplicationContext(), getResources().getString(R.string.player_hint_exit), 2000).show2();
    }
  }

  private void exit(String msg) {
    Logger.debugWithTag(TAG, "finish --" + msg);
    finish();
  }

  /**
   * Removes every floating view from the last index down, since each removal shrinks
   * attachedViews.
   */
  @Override
  public void finish() {
    for (int i = attachedViews.size() - 1; i >= 0; i--) {
      removeFloatingView(attachedViews.get(i));
    }
    super.finish();
  }

  /**
   * API 19 and later ask the view itself; older versions rely on the attachedViews list.
   */
  private boolean isAttached(View view) {
    boolean isAttached = false;
    if (Build.VERSION.SDK_INT >= 19) {
      try {
        isAttached = view.isAttachedToWindow();
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      isAttached = attachedViews.contains(view);
    }
    Logger.debugWithTag("jules", "isAttached = " + isAttached + " view = " + view);
    return isAttached;
  }

  @Override
  public void onPlayRequest(PlayRequest request) {
    // lastPosition stays: the intent's or the record's position, or the one onPause kept.
    DelayedTaskRunner.post(new Runnable() {
      @Override
      public void run() {
        hideLoading();
      }
    });
    if (request != null) {
      // The request is handed to the source manager before the program lookup, and refresh runs
      // after play is queued.
      SourceManager.getInstance(sourceType).setRequest(request);
      // The program found for the request URL is played with type 1; when none is found nothing is
      // queued to play here.
      ProgramInfo programInfo = TimeFormatter.findProgram(request.url);
      if (programInfo != null) {
        play(programInfo.url, 1, "");
      }
      SourceManager.getInstance(sourceType).refresh();
      createRecord();
    }
  }

  // The history row of what plays is made once, when it is first requested; the sync loop then
  // keeps its episode and position up to date.
  private void createRecord() {
    SourceItem item = SourceManager.getInstance(sourceType).getCurrentItem();
    // The record is keyed by the current item's uuid with type 2, the same key parseIntent and
    // saveRecord look up.
    if (item != null && isRecordable() && GreenDaoUtils.getVodRecord(item.uuid, 2) == null) {
      VodRecord vodRecord = new VodRecord();
      vodRecord.setUuid(item.uuid);
      vodRecord.setType(2);
      // The intent title wins; the item's own title is used when the intent gave none.
      vodRecord.setTitle(TextUtils.isEmpty(title) ? item.title : title);
      vodRecord.setUrl(playUrl);
      vodRecord.setIndex(item.index);
      vodRecord.setTotal(item.total);
      GreenDaoUtils.insertVodRecord(vodRecord);
    }
  }

  /**
   * Resolves the real URL and sets it in a ThreadPools task; type 2 adds a toast naming the new
   * program, and types 0, 1 and 3 show none.
   */
  private void play(final String url, final int type, final String name) {
    ThreadPools.executeCached(new Runnable() {
      @Override
      public void run() {
        String playUrl = PlayManager.getInstance().getRealUrl(url, "", "");
        Log.d(TAG, "run: realUrl" + playUrl);
        if (type == 2) {
          DelayedTaskRunner.post(new Runnable() {
            @Override
            public void run() {
              CustomToast.makeText(PlayActivity.this, "已切换到" + name, 1000).show2();
            }
          });
        }
        videoView.setDataSource(playUrl, null);
      }
    });
  }

  /**
   * Switching program keeps the current position and sets mode 10002, so onPrepared resumes there
   * whenever it lies before the end.
   */
  @Override
  public void onProgramSelected(final ProgramInfo programInfo) {
    isPrepared = false;
    // Example: switching at 900000 in a 1800000 title resumes at 900000 once the new stream is
    // prepared.
    lastPosition = videoView.getPosition();
    if (programInfo != null) {
      DelayedTaskRunner.post(new Runnable() {
        @Override
        public void run() {
          showLoading();
        }
      });
      PlaybackConfig.saveSelectedType(AppContext.get(), programInfo.type);
      // Set before play queues the new URL, so the prepare that follows sees mode 10002.
      seekMode = 10002;
      play(programInfo.url, 2, programInfo.name);
    }
  }

  /**
   * A decoder change keeps the position and resumes with mode 10002, the same as a program switch.
   */
  @Override
  public void onDecodeTypeChanged(final int decodeType) {
    lastPosition = videoView.getPosition();
    DelayedTaskRunner.post(new Runnable() {
      @Override
      public void run() {
        showLoading();
        seekMode = 10002;
        videoView.setDecodeType(decodeType);
      }
    });
  }


  /**
   * The tip only shows after the EPG hint has been shown once, and it hides that hint; the
   * current_tv text leaves the previous channel name in place.
   */
  public void showChannelTip(String name) {
    if (!epgTipShown) {
      hideEpgTips();
      if (liveTipLayout != null) {
        if (liveTipLayout.getVisibility()
            != View.VISIBLE) {
          liveTipLayout.setVisibility(View.VISIBLE);
        }
        liveTipLayout.bringToFront();
        if (liveTipText != null && !TextUtils.equals(getString(R.string.current_tv), name)) {
          liveTipText.setText(name);
        }
        // Built once and reused: a full turn every 720 with infinite repeats, until hideChannelTip
        // cancels it.
        if (rotateAnimator == null) {
          rotateAnimator = ObjectAnimator.ofFloat(liveTipIcon, "rotation", 0f, 360f);
          rotateAnimator.setDuration(720);
          rotateAnimator.setInterpolator(new LinearInterpolator());
          rotateAnimator.setRepeatCount(-1);
        }
        if (!rotateAnimator.isRunning()) {
          rotateAnimator.start();
        }
      }
    }
  }

  public void hideChannelTip() {
    if (rotateAnimator != null) {
      rotateAnimator.cancel();
    }

    if (liveTipLayout != null)

    {
      liveTipLayout.setVisibility(View.INVISIBLE);

    }
  }

  /**
   * Shows the EPG hint and hides it after 10000; clearing epgTipShown lets onPrepared show the EPG
   * directly next time.
   */
  public void showEpgTips() {
    epgTipShown = false;
    epgTips.setVisibility(View.VISIBLE);
    epgTips.bringToFront();
    DelayedTaskRunner.postDelayed(new Runnable() {
      @Override
      public void run() {
        hideEpgTips();
      }
    }, 10000);
  }

  public void hideEpgTips() {
    if (epgTips.getVisibility() == View.VISIBLE) {
      epgTips.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Lets the EPG factory hand key events back to this activity while its view is showing.
   */
  public interface KeyEventListener {
    void onKeyEvent(KeyEvent event);
  }

  /**
   * Receives the play-next broadcast registered in initViews and restarts the switch timeout chain
   * from its first stage at once.
   */
  class NextBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (handler != null) {
        handler.removeMessages(MSG_DELAY_TIP);
        handler.removeMessages(MSG_CHECK_PIECES);
        handler.sendEmptyMessage(MSG_DELAY_TIP);
      }
    }

  }

}
