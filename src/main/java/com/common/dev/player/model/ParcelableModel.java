package com.common.dev.player.model;

import android.os.Parcelable;

/**
 * 带Parcelable支持功能
 * 
 */
public interface ParcelableModel extends Parcelable {
}
