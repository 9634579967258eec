/*
 * Receives a list or null, plus the request's mode and id.
 */
package com.zenroro.tuidan.vdanList.data;

public interface OnResultListener {
    public void onResult(VdanList vdanList, int mode, long taskId);
}
