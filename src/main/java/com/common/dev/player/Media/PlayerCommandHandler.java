/*
 * Runs SurfaceVideoView's player commands, named by message codes, one at a time on the looper it
 * is given. Commands other than open video and seek are dropped while there is no player or it is
 * not ready. A seek that arrives before ready waits in pendingSeekPosition. A reset with a
 * non-null obj queues an open-video command after releasing. Any Throwable from a command is
 * printed and swallowed, so the handler keeps processing messages.
 */
package com.common.dev.player.Media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.common.dev.util.Logger;

@SuppressWarnings("deprecation")
class PlayerCommandHandler extends Handler {

    final SurfaceVideoView player;

    public PlayerCommandHandler(SurfaceVideoView player, Looper mainLooper) {
        super(mainLooper);
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        // opening a video and seeking are allowed before the player is ready
        if (msg.what == 65536 || msg.what == 65538) {
            // valid.
        } else if (player.player == null || !player.playerReady) {
            Log.e("VideoView", String.format("无意义的操作 --> msg what = 0x%X ", msg.what));
            return;
        }

        try {
            switch (msg.what) {
                case 65543: // set path
                    Log.d("VideoView", "real MSG_WORK_SET_PATH ");

                    // Needs both a player and a surface; the current stream is stopped before the
                    // surface is attached and videoPath is set with its headers.
                    if (player.player != null && player.surfaceHolder != null) {
                        player.player.stopPlayback2();
                        player.setSurface(player.surfaceHolder);
                        player.player.setDataSource(player.videoPath, player.headers);
                    }
                    break;
                case 65540: // prepare
                    if (player.player != null) {
                        player.player.prepare();
                    }
                    break;
                case 65538: // seek
                    player.seekPosition = 0;
                    // obj may be any object whose toString parses as a long, e.g. "30000" or a
                    // Long; a non-numeric value throws and is swallowed below.
                    long mSeekWhenPrepared = Long.valueOf(msg.obj.toString());

                    // When ready, the seek runs now and both stored positions clear. Otherwise the
                    // target waits, e.g. a seek to 30000 sent before ready leaves
                    // pendingSeekPosition at 30000.
                    if (player.player != null && player.isReady()) {
                        Logger.info("seekTo ====>" + mSeekWhenPrepared);
                        player.player.seekTo(mSeekWhenPrepared);
                        player.seekPosition = 0;
                        player.pendingSeekPosition = 0;
                    } else {
                        player.pendingSeekPosition = mSeekWhenPrepared;
                    }
                    break;
                case 65541: // pause
                    if (player.player != null) {
                        if (player.isPlaying()) {
                            player.player.pause();
                        }
                    }
                    break;
                case 65539: // start
                    if (player.player != null) {
                        if (player.isReady()) {
                            player.player.start();
                        }
                    }
                    break;
                case 65542: // reset
                    // Marks the player not ready and forgets the path before releasing, so later
                    // commands other than open and seek are dropped.
                    player.playerReady = false;
                    player.videoPath = null;
                    if (player.player != null) {
                        player.player.release();
                    }


                    // A non-null obj asks for a reopen after the reset; the open command is queued
                    // behind messages already waiting.
                    if (msg.obj != null) {
                        sendEmptyMessage(65536);
                    }

                    break;
                case 65537: // stop
                    if (player.player != null) {
                        player.player.stopPlayback2();
                    }
                    break;
                case 65536: // open video
                    player.openVideo();
                    break;
            }


        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
