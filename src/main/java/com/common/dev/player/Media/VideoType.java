/*
 * Two video kinds, TVIDEO and BVIDEO, with no data or behaviour of their own.
 */
package com.common.dev.player.Media;

public enum VideoType {
    TVIDEO,
    BVIDEO
}
