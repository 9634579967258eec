/*
 * Runnable that posts one hit for a video and episode index to the addhits endpoint;
 * VdanApi.addHits runs it on the cached pool. It lazily fills the shared VdanApi.uuid with the
 * device id and adds the user token only when one is stored.
 */
package com.zenroro.tuidan.film;

import android.text.TextUtils;

import com.common.dev.base.AppContext;
import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.zenroro.tuidan.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class HitsReporter implements Runnable {
    final String vdId;
    final int index;

    HitsReporter(String vdId, int index) {
        this.vdId = vdId;
        this.index = index;
    }

    @Override
    public void run() {
        if (null == VdanApi.uuid) {
            VdanApi.uuid = DeviceInfo.getUniqueId(AppContext.get());
        }
        String token = UserPrefs.getUserVDanToken();

        String url = String.format("%s/vdanapi/addhits", VdanApi.DOMAIN);
        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("vdId", vdId));
        postParams.add(new BasicNameValuePair("index", String.valueOf(index)));
        postParams.add(new BasicNameValuePair("uuid", VdanApi.uuid));
        // Users with no stored token send the hit without a token.
        if (!TextUtils.isEmpty(token)) {
            postParams.add(new BasicNameValuePair("token", token));
        }
        // The response is ignored.
        HttpHelper.post(url, postParams);
    }
}
