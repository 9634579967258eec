package com.zenroro.tuidan.setting.info;

import android.os.Bundle;

/**
 * A newer version of the app, as the update check reports it. extras is the update data as it
 * came (vercode, vername, desc, md5, url), which the update dialog reads.
 */
public class UpdateInfo {
    public String curVersion;
    public String newVersion;
    public String md5;
    public int verCode;
    public String[] apkUrls;
    public Bundle extras;
}
