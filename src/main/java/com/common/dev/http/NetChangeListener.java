package com.common.dev.http;

/**
 * <p>网络连接变化接口
 */
public interface NetChangeListener {
    /**
     * <p>网络连接状态监听</p>
     * 监听手机网络连接状态变化情况
     * @param connected false - 手机网络断开
     * true - 手机网络开启
     */
    public void onConnectivityChanged(boolean connected);

    /**
     * <p>网络连接类型监听</p>
     * 监听手机网络具体类型变化情况
     * @param connected false - 手机网络断开
     * true - 手机网络开启
     * @param network {@link android.net.ConnectivityManager#TYPE_MOBILE} 3G/2G/CDMA
     * {@link android.net.ConnectivityManager#TYPE_WIMAX} 4G
     * {@link android.net.ConnectivityManager#TYPE_WIFI} WIFI
     */
    public void onNetworkTypeChanged(boolean connected, int network);
}
