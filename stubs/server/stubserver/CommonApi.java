// Stand-in for the app's backend, shared-library part: screensaver list, analytics upload (kept so a
// test can read it back), live subscriptions, an author's lists, the IP lookup (with the server clock
// in the Date header), the newer app and the area for the plug-in's stand-in, app files, and the
// placeholder images.
package stubserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CommonApi {

    private static final List<JSONObject> uploads = new ArrayList<>();
    /** Mid-tone colours, told apart from each other and from white or black text. */
    private static final int[] PALETTE = {0x3f6fb5, 0xb5533f, 0x3f9a5a, 0x8a4fb0, 0xb58a2f, 0x2f8f99,
            0xa8407a, 0x6a7f2f, 0x5a5ab0, 0x996633};

    private CommonApi() {
    }

    static void register() {
        StubServer.route("/api/screensaver", CommonApi::screensaver);
        // POST stores an upload; GET gives back all uploads, for a test in another class loader.
        StubServer.route("/userdata/total.do", r -> {
            if ("GET".equals(r.method)) {
                return new JSONObject().put("data", new JSONArray(uploads));
            }
            uploads.add(new JSONObject(new String(r.body, StandardCharsets.UTF_8)));
            return new JSONObject().put("result", "ok");
        });
        StubServer.route("/vdanapi/myliveorders", CommonApi::liveOrders);
        StubServer.route("/vdanapi/mylivelist", CommonApi::liveList);
        StubServer.route("/iplookup/iplookup.php", r -> new JSONObject().put("ret", 1)
                .put("country", Data.location.optString("country"))
                .put("province", Data.location.optString("province"))
                .put("city", Data.location.optString("city")));
        // For the URL-resolver plug-in's stand-in (stubs/java SoLoader): the newer app and the area.
        StubServer.route("/plugin/update", r -> {
            JSONObject update = Data.update;
            return new JSONObject()
                    .put("vercode", update.optInt("verCode"))
                    .put("vername", update.optString("verName"))
                    .put("desc", update.optString("desc"))
                    .put("md5", md5(apk(update.optString("apk"))))
                    .put("url", new JSONArray().put(apkUrl(update.optString("apk"))));
        });
        StubServer.route("/plugin/area", r -> new JSONObject()
                .put("country", Data.location.optString("country"))
                .put("area", Data.location.optString("area"))
                .put("region", Data.location.optString("province"))
                .put("city", Data.location.optString("city"))
                .put("isp", Data.location.optString("isp"))
                .put("ip", r.remote));
        StubServer.prefix("/apk/", r -> new StubServer.Reply("application/vnd.android.package-archive",
                apk(r.path.substring(5).replace(".apk", ""))));
        StubServer.prefix("/img/", r -> {
            int rgb = PALETTE[Math.floorMod(r.path.hashCode(), PALETTE.length)];
            return new StubServer.Reply("image/png", Data.png(r.getInt("w", 160), r.getInt("h", 120), rgb));
        });
    }

    /** Stand-in bytes of an app file; its MD5 is what the version data and the home list hand out. */
    static byte[] apk(String name) {
        return ("stand-in package " + name).getBytes(StandardCharsets.UTF_8);
    }

    static String apkUrl(String name) {
        return Data.HOST + "/apk/" + name + ".apk";
    }

    static String md5(byte[] bytes) throws NoSuchAlgorithmException {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
    }

    private static Object screensaver(StubServer.Request r) throws JSONException {
        JSONArray data = new JSONArray();
        int id = 1;
        for (JSONObject item : Data.list(Data.screensaver.getJSONArray("items"))) {
            JSONObject entry = new JSONObject()
                    .put("screensaverId", String.valueOf(id))
                    .put("type", item.optInt("type"))
                    .put("imgUrl", Data.img(item.optString("img")))
                    .put("showTime", item.optInt("showTime"))
                    .put("extra", String.valueOf(id++));
            JSONObject vdan = Data.vdanById.get(item.optString("vdId"));
            if (vdan != null) {
                entry.put("url", DetailsApi.episode(vdan, 1).getJSONArray("urls").getJSONObject(0).optString("url"));
            }
            data.put(entry);
        }
        return new JSONObject().put("data", data);
    }

    /** orderLiveBean = {"token","liveInfo":[{"vdId","vdVid","type":1 add|2 remove}]}. */
    private static Object liveOrders(StubServer.Request r) throws JSONException {
        JSONObject order = new JSONObject(r.get("orderLiveBean"));
        MineApi.Account account = MineApi.account(order.optString("token"));
        if (account == null) {
            return new JSONObject().put("code", 40070002);
        }
        for (JSONObject item : Data.list(order.optJSONArray("liveInfo"))) {
            MineApi.toggle(account, item.optInt("type") == 1, account.live, item.optString("vdId") + "#" + item.optInt("vdVid"));
        }
        return new JSONObject().put("code", 40070001).put("data", 1);
    }

    private static Object liveList(StubServer.Request r) throws JSONException {
        MineApi.Account account = MineApi.account(r.get("token"));
        if (account == null) {
            return new JSONObject().put("code", 40070002);
        }
        JSONArray data = new JSONArray();
        for (String item : account.live) {
            String[] parts = item.split("#");
            JSONObject vdan = Data.vdanById.get(parts[0]);
            int index = Integer.parseInt(parts[1]);
            if (vdan != null && index >= 1 && index <= Data.episodeCount(vdan)) {
                data.put(DetailsApi.episode(vdan, index)
                        .put("vdId", parts[0])
                        .put("desc", vdan.optString("desc"))
                        .put("img", Data.img(parts[0])));
            }
        }
        return new JSONObject().put("code", 40070001).put("data", data);
    }

    /** An author's lists, newest first, with the author in info. */
    static Object authorPage(StubServer.Request r) throws JSONException {
        String userId = r.get("userId");
        List<JSONObject> items = Data.vdans(v -> userId.equals(v.optString("userId")), Data.NEW);
        int praises = 0;
        for (JSONObject vdan : items) {
            praises += Data.praises(vdan);
        }
        JSONObject page = Data.page(Data.recs(items), r.getInt("pageNo", 1), r.getInt("pageSize", 10));
        page.getJSONObject("info")
                .put("userId", userId)
                .put("nickname", Data.nickname(userId))
                .put("praises", String.valueOf(praises))
                .put("img", Data.img("avatar_" + userId));
        return page;
    }
}
