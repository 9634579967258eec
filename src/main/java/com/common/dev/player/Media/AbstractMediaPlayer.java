/*
 * Holds the listeners and the current and target state ints for a VideoPlayerControl
 * implementation, and answers the state queries from those ints. Subclasses report events through
 * the post helpers, which wrap the work in a task object that is given this player and then run it
 * on the main thread. The tasks read the listener fields that the setters filled in.
 * runOnMainThread runs a task at once when it is called on the main thread and otherwise queues
 * it, so events raised on a worker thread reach listeners on the main looper in the order they
 * were posted.
 */
package com.common.dev.player.Media;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public abstract class AbstractMediaPlayer implements VideoPlayerControl {
	
	protected CompletionListener completionListener;
	protected PreparedListener preparedListener;
	protected ErrorListener errorListener;
	protected InfoListener infoListener;
 
	protected BufferingUpdateListener bufferingListener;
	protected VideoSizeChangedListener sizeListener;
	protected SeekCompleteListener seekListener;
	protected TimedTextChangedListener timedTextListener;
	protected Handler handler;
	protected int currentState = 0;
	protected int targetState = 0;

	protected Context context;

	@Override
	public int getCurrentState() {
		return currentState;
	}

	@Override
	public int getTargetState() {
		return targetState;
	}
 

	public AbstractMediaPlayer(Context context){
		this.context = context;
		// The handler is bound to the main looper whatever thread builds the player, which lets
		// runOnMainThread post to it from any thread.
		handler = new Handler(Looper.getMainLooper());
		currentState = 0;
		targetState = 0;
	}

	@Override
	public boolean isPlaying() {
		return isReady();
	}

	@Override
	public boolean isReady() {
		// Every state except -1, 0 and 1 counts as ready, and both state fields start at 0, so a
		// newly built player is not ready.
		return currentState != -1 && currentState != 0 && currentState != 1;
	}
 

	@Override
	public void setSubtitleOffset(long milliSeconds) {

	}

	@Override
	public void setOnTimedTextChangedListener(TimedTextChangedListener timedTextListener) {
		this.timedTextListener = timedTextListener;
	}

	@Override
	public void setOnPreparedListener(PreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	@Override
	public void setOnSeekCompleteListener(SeekCompleteListener seekListener) {
		this.seekListener = seekListener;
	}

	@Override
	public void setOnCompletionListener(CompletionListener onCompletionListener) {
		this.completionListener = onCompletionListener;
	}

	@Override
	public void setOnErrorListener(ErrorListener onErrorListener) {
		this.errorListener = onErrorListener;
	}

	@Override
	public void setOnInfoListener(InfoListener onInfoListener) {
		this.infoListener = onInfoListener;
	}

	@Override
	public void setOnBufferingUpdateListener(BufferingUpdateListener onBufferingListener) {
		this.bufferingListener = onBufferingListener;
	}

	@Override
	public void setOnVideoSizeChangedListener(VideoSizeChangedListener sizeListener) {
		this.sizeListener = sizeListener;
	}

	protected void initInternal() {
		StopStateTask stopTask = new StopStateTask(this);
		runOnMainThread(stopTask);
	}

	protected void postEventWithArgs(VideoPlayerControl player, int what, int code) {
		NotifyTask eventTask = new NotifyTask(this, player, what, code);
		runOnMainThread(eventTask);
	}

	protected void postEvent(VideoPlayerControl player) {
		PrepareStateTask stateTask = new PrepareStateTask(this, player);
		runOnMainThread(stateTask);
	}

	protected boolean postInfoEvent(final VideoPlayerControl player, final int what, final int code, final Bundle bundle) {
		EventDispatchTask hotTask = new EventDispatchTask(this, player, what, code, bundle);
		runOnMainThread(hotTask);
		// Always returns true once the task has been run or queued; the value does not say whether
		// any listener handled the event.
		return true;
	}
	
	/**
	 * Unlike the other post helpers, this always goes through mainHandler with a 500 ms delay,
	 * even when it is called on the main thread.
	 */
	void dispatchDelayed(final VideoPlayerControl player, final int code, final Bundle bundle){
		PlayingWaitTask playingTask = new PlayingWaitTask(this, player, code, bundle);
		mainHandler.postDelayed(playingTask, 500);
	}

	Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * A caller on the main thread gets the task run synchronously before this returns; any other
	 * caller only queues it and cannot assume it has run yet.
	 */
	public void runOnMainThread(Runnable run) {
		if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
			handler.post(run);
		} else {
			run.run();
		}
	}
}
