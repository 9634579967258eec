/*
 * Info callback that carries two int codes plus a Bundle.
 */
package com.common.dev.player.Media;

import android.os.Bundle;

public interface InfoListener {
    public boolean onInfo(VideoPlayerControl mp, int what, int extra, Bundle bundle);
}
