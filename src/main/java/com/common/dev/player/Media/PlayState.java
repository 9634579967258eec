/*
 * Play states kept by DVideoView; PARSE is the paused state set by pause and left by start.
 */
package com.common.dev.player.Media;

enum PlayState {
    PLAYING, IDLE, PREPARED, PARSE
}
