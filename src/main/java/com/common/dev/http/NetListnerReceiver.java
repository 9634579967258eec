/*
 * Tracks the device's active network and tells a listener when connectivity or network type
 * changes. The constructor seeds the last-known state from the current active network, so a later
 * broadcast reports only a real difference. onReceive compares each connectivity broadcast with
 * that state, calls the listener, then stores the new values.
 */
package com.common.dev.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * <p>网络接收器
 * <p>用于监听网络连接变化情况，并且根据连接情况作相应处理:<br/>
 * <li>connected - 连接状态变化</li>
 * <li>networkType - 连接网络类型(WIFI和3G)变化</li>
 */
public class NetListnerReceiver extends BroadcastReceiver {

    private ConnectivityManager mConnMgr;
    private NetChangeListener mListener;

    private boolean mConnected = false;
    /**
     * -1 means there is no active network.
     */
    private int mNetType = -1;

    public NetListnerReceiver(Context context, NetChangeListener listener) {
        mListener = listener;
        mConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        loadInitialState();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            boolean connected = false;
            int netType = -1;

            // No active network counts as disconnected with type -1.
            NetworkInfo info = mConnMgr.getActiveNetworkInfo();
            if (info != null) {
                netType = info.getType();
                connected = info.isConnectedOrConnecting();
            }

            if (mConnected != connected && mListener != null) mListener.onConnectivityChanged(connected);

            // Fires when either value changes, so a switch from Wi-Fi to mobile data is reported
            // here but not through onConnectivityChanged.
            if ((mConnected != connected || mNetType != netType) && mListener != null){
                mListener.onNetworkTypeChanged(connected, netType);
            }

            // The state is saved only after the listener calls, so both checks compare against the
            // previous state.
            mConnected = connected;
            mNetType = netType;
        }
    }

    /**
     * 加载当前的网络连接信息 <br>
     * 用于设置一开始状态信息 <br>
     * <ul>
     * 包括以下信息：
     * <li>网络连接状态：connected</li>
     * <li>网络类型：WIFI or 3G</li>
     * </ul>
     */
    private void loadInitialState() {
        NetworkInfo info = mConnMgr.getActiveNetworkInfo();
        if (info != null) {
            mNetType = info.getType();
            if (info.isConnectedOrConnecting()) mConnected = true;
        }
    }
}
