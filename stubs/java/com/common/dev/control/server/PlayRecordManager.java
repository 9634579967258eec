/*
 * Stand-in for the phone link: the connection with the phone sender app, a device that is not
 * here, which finds this TV on the local network, sends it videos, pictures and commands and is
 * told what it plays. Its messages exist only in that sender, so this stand-in opens and sends
 * nothing: it keeps the ports it is given, whether it was started and the last package change it
 * was told of, and reports them as its data. It is the one class for the link's names in the code
 * (the device announcement and the link data rows point here).
 */
package com.common.dev.control.server;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PlayRecordManager {

    /** When the link was started (HH:mm:ss); empty before. */
    public static String stamp = "";

    private static final PlayRecordManager instance = new PlayRecordManager();
    private static String dataInfo = "";

    private int broadcastPort;
    private int singlePort;
    private boolean started;
    private String packageAction;

    public static void init(int broadcastPort, int singlePort) {
        instance.broadcastPort = broadcastPort;
        instance.singlePort = singlePort;
    }

    public static PlayRecordManager getInstance() {
        return instance;
    }

    public void start() {
        if (!started) {
            started = true;
            stamp = new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date());
        }
    }

    /** An app was added, removed or replaced; a connected phone would be told. */
    public void onPackageChanged(String action) {
        packageAction = action;
    }

    public static void refresh() {
        String state = instance.started ? "已启动 (端口 " + instance.broadcastPort + "/" + instance.singlePort + ")，未连接手机" : "未启动";
        dataInfo = instance.packageAction == null ? state : state + "，应用变化: " + instance.packageAction;
    }

    public static String getDataInfo() {
        return dataInfo;
    }
}
