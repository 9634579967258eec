/*
 * Base activity that keeps the screen on, disables the keyguard and forwards each lifecycle event
 * to the application when it is a CallbackApplication. It also runs a screensaver timer: key
 * events, unconsumed touches and onResume restart a delayed task whose length comes from a stored
 * setting. Pause and stop cancel that task, and when it fires it starts ScreenSaverActivity only
 * if the subclass allows it and the activity is still resumed. A broadcast receiver registered in
 * onCreate finishes the activity and is unregistered in onDestroy.
 */
package com.common.dev.base;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.common.dev.ResIds;
import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.blur.BlurHelper;
import com.common.dev.prefs.PrefsUtil;
import com.common.dev.screensaver.ScreenSaverActivity;
import com.common.dev.screensaver.ScreenService;
import com.common.dev.screensaver.VolumeUtils;
import com.common.dev.util.AppUtils;
import com.common.dev.util.IntParser;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends FragmentActivity {

	/**
	 * Bound to the looper of the thread that constructs the activity; the only thing it carries is
	 * screenSaverRunnable.
	 */
	private Handler screenSaverHandler = new Handler();
	public boolean interactive = false;
	private KillProcessBroadcast killProcessReceiver = null;
	private Thread mainThread = Looper.getMainLooper().getThread();
	private Handler.Callback messageCallback = new ActivityMessageCallback(this);
    /**
     * Runs on the main looper; its messages reach handleCustomMessage unless the activity is
     * finishing.
     */
    protected Handler uiHandler = new Handler(Looper.getMainLooper(), messageCallback);
	private boolean resumed = false;
	private boolean started = false;
	private KeyguardManager.KeyguardLock keyguardLock = null;
	private int idleCounter = 0;

    /**
     * One shared instance, so removeCallbacks in resetScreenSaverTimer and onStop can find and
     * cancel the pending post.
     */
    private Runnable screenSaverRunnable = new ScreenSaverTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, so the window carries keep-screen-on from the start.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);

		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityCreated(this, savedInstanceState);
		}

        AnalyticsTracker.touchMode = getDecorLayout().isInTouchMode();
		// Publishes this activity as the blur helper's weak reference; finish clears it only if it
		// still points here.
		BlurHelper.cacheRef = new WeakReference<>(this);

        // Registered at most once per instance; its action makes the receiver finish this
        // activity, and onDestroy unregisters it.
        if (killProcessReceiver == null) {
            killProcessReceiver = new KillProcessBroadcast(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.tuidan.action.KILL_PROCESS");
            registerReceiver(killProcessReceiver, filter);
        }
        // Activities that never start the screensaver restore the saved volume when they are
        // created.
        if (!shouldStartScreenSaver()) {
            VolumeUtils.restoreVolume(getApplicationContext());
        }
        // The lock is kept so finish can re-enable the keyguard. A failure to disable it is
        // printed, and ScreenService is started anyway.
        if (shouldDisableKeyguard()) {
			try {
				final KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
				keyguardLock = km.newKeyguardLock("");
				keyguardLock.disableKeyguard();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Keeps the keyguard off and opens the screensaver on screen-off or its broadcast.
			startService(new Intent(this, ScreenService.class));
        }
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Stores the resumed activity's simple class name in preferences.
		PrefsUtil.putString("cur_activity", getClass().getSimpleName());

		resetScreenSaverTimer();
		MobclickAgent.onResume(this);
		AnalyticsTracker.recordPageStart(this);
		resumed = true;
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityResumed(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		resumed = false;
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityPaused(this);
		}
        // Clears every pending post on this handler, not just the screensaver task, so no
        // screensaver starts while paused.
        screenSaverHandler.removeCallbacksAndMessages(null);
		MobclickAgent.onPause(this);
		AnalyticsTracker.recordPageEnd(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleanup and unregistering share one try block, so any exception is swallowed and the
		// application callbacks below are still dispatched.
		try {
			AppUtils.cleanUpViews(getDecorLayout());
			if (killProcessReceiver != null) {
				unregisterReceiver(killProcessReceiver);
				killProcessReceiver = null;
			}
        } catch (Exception ignored) {
        }
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityDestroyed(this);
		}
	}

	@Override
	public void finish() {

		// Clears the weak reference only if it still refers to this activity, leaving a reference
		// set by a newer activity untouched.
		if (BlurHelper.cacheRef != null && BlurHelper.cacheRef.get() == this) {
			BlurHelper.cacheRef.clear();
			BlurHelper.cacheRef = null;
		}
		// Re-enables the keyguard disabled in onCreate; errors are printed and finishing goes on.
		if (keyguardLock != null) {
			try {
				keyguardLock.reenableKeyguard();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.finish();
	}

	public FrameLayout getDecorLayout() {
		final Window window = getWindow();
		// The cast throws ClassCastException if the decor view is not a FrameLayout.
		return (FrameLayout) window.getDecorView();
	}

	@Override
	public boolean dispatchKeyEvent(final KeyEvent evt) {
		resetScreenSaverTimer();
		return super.dispatchKeyEvent(evt);
	}

    /**
     * Cancels any pending task, then reads the setting, which defaults to the third entry of the
     * screen_saver_title array. A setting equal to the first entry leaves the timer off; any other
     * setting is turned into a delay by getTimeoutMillis and the task is posted again.
     */
    public void resetScreenSaverTimer() {
        screenSaverHandler.removeCallbacks(screenSaverRunnable);
        final String setting = PrefsUtil.getString("screenSaver_set",
            getResources().getStringArray(ResIds.screen_saver_title)[2]);
        if (!getResources().getStringArray(ResIds.screen_saver_title)[0].equals(setting))
            screenSaverHandler.postDelayed(screenSaverRunnable, getTimeoutMillis(setting));
    }



	/**
	 * Activity.onTouchEvent receives only touches that no view consumed, so touches handled by
	 * child views do not reset the timer here.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
		resetScreenSaverTimer();
		return super.onTouchEvent(ev);
	}

    /**
     * Checked both by onCreate, to decide on restoring the volume, and by ScreenSaverTask before
     * it starts the screensaver.
     */
    public abstract boolean shouldStartScreenSaver();

    /**
     * The intent is limited to this package and flagged NEW_TASK; any throwable from startActivity
     * is printed and ignored.
     */
    protected void startScreenSaver() {
        try {
            final Intent intent = new Intent(this, ScreenSaverActivity.class);
            intent.setPackage(getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }

	// The setting ends with a two-character unit suffix; the number before it is minutes.
	private long getTimeoutMillis(final String setting) {
		// The last two characters are cut off and the rest is parsed, with unparsable text falling
		// back to 2. For example, 10 followed by its suffix gives 10 * 60 * 1000 = 600000 ms, and
		// the fallback gives 120000 ms. A setting shorter than two characters makes substring
		// throw.
		return IntParser.parseIntOrDefault(setting.substring(0, setting.length() - 2), 2) * 60 * 1000;
	}

	private boolean hasCallbackApplication() {
		final Application app = getApplication();
		return app instanceof CallbackApplication;
	}

	@Override
	protected void onStart() {
		super.onStart();
		started = true;
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityStarted(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
        // Removes only the screensaver task; onPause has already cleared the handler.
        screenSaverHandler.removeCallbacks(screenSaverRunnable);
		started = false;
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityStopped(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivitySaveInstanceState(this, outState);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityResult(this, requestCode, resultCode, data);
		}
	}

	/**
	 * Returns true by default; a subclass that returns false keeps the keyguard and skips
	 * ScreenService in onCreate.
	 */
	public boolean shouldDisableKeyguard() {
		return true;
	}

	@Override
	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		if (hasCallbackApplication()) {
			final CallbackApplication app = (CallbackApplication) getApplication();
			app.dispatchActivityUserLeaveHint(this);
		}
	}

    /**
     * Handles nothing by default; subclasses override it to process uiHandler messages and return
     * true when one is consumed.
     */
    protected boolean handleCustomMessage(Message msg) {
        return false;
    }

    /**
     * True from the end of onResume until onPause runs after its superclass call; ScreenSaverTask
     * checks it before starting the screensaver.
     */
    public final boolean isActivityResumed() {
        return resumed;
    }

	/**
	 * Holds a strong reference to its activity and finishes it on any broadcast it receives,
	 * printing any exception.
	 */
	public static class KillProcessBroadcast extends BroadcastReceiver {
        final BaseActivity activity;

        public KillProcessBroadcast(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
			try {
                activity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


}
