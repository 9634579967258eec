package com.common.dev.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.common.dev.TestDevice;
import com.common.dev.player.model.LiveSubscribe;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {

    private static final String LISTS = "http://api.videohub.example/vdanapi/vdlist.action";
    private static final String LIVE = "http://api.videohub.example/vdanapi/mylivelist";

    @Before
    public void server() {
        StubServer.start();
    }

    @Test
    public void getAndPostReadTheServersAnswer() throws Exception {
        JSONObject page = new JSONObject(HttpHelper.get(LISTS + "?userId=u1002"));
        assertEquals("综艺小美", page.getJSONObject("info").getString("nickname"));
        assertTrue(page.getJSONArray("data").length() > 0);

        JSONArray live = new JSONArray();
        for (int i = 101; i <= 125; i++) {
            live.put(new JSONObject().put("vdId", "v" + i).put("vdVid", 1).put("type", 1));
        }
        String token = TestDevice.signUp("seams");
        LiveSubscribe.submitOrder(new JSONObject().put("token", token).put("liveInfo", live).toString());
        List<NameValuePair> form = List.of(new BasicNameValuePair("token", token));
        String whole = HttpHelper.post(LIVE, form);
        assertEquals(25, new JSONObject(whole).getJSONArray("data").length());
        byte[] bytes = whole.getBytes(StandardCharsets.UTF_8);
        boolean split = false;
        for (int i = 1024; i < bytes.length; i += 1024) {
            split |= (bytes[i] & 0xc0) == 0x80;
        }
        assertTrue("a Chinese character crosses a 1024-byte read", split);
        assertEquals(whole, HttpHelper.postForm(LIVE, form, null));
    }

    @Test
    public void anErrorStatusGivesNoAnswer() {
        assertNull(HttpHelper.get("http://api.videohub.example/vdanapi/no-such.action"));
        assertNull(HttpHelper.postForm("http://api.videohub.example/vdanapi/no-such.action", null, null));
        assertNull(HttpHelper.get("http://api.videohub.example:81/vdanapi/vdlist.action"));
    }
}
