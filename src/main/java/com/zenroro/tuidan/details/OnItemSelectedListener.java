package com.zenroro.tuidan.details;

import com.zenroro.tuidan.details.playlist.Playlist;

/**
 * Called after a one-second pause; item is null if position is past the list end.
 */
public interface OnItemSelectedListener {
    void onItemSelected(Playlist item, int position);
}
