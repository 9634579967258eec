// Stand-in for the app's backend, details part: a list's info and episodes, the user's state on it
// (subscribed, collected episodes), likes, subscribe and collect operations, feedback, hits, the
// episodes' play pages and pushed play lists (read by the URL-resolver plug-in's stand-in), and the
// small media files that the play links point to.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class DetailsApi {

    private DetailsApi() {
    }

    static void register() {
        StubServer.route("/vdanapi/vdinfo.action", r -> info(r.get("vdId")));
        StubServer.route("/vdanapi/vdvolume.action", r -> volume(r.get("vdId")));
        StubServer.route("/vdanapi/vdstatus.action", DetailsApi::status);
        StubServer.route("/vdanapi/operate.action", DetailsApi::operate);
        StubServer.route("/vdanapi/feedback.action", r -> new JSONObject().put("code",
                Data.vdanById.containsKey(r.get("vdId")) && !r.get("feedbackDesc").isEmpty() ? 403700001 : 403700002));
        StubServer.route("/vdanapi/addhits", DetailsApi::addHits);
        StubServer.prefix("/play/", DetailsApi::playPage);
        StubServer.prefix("/media/", r -> new StubServer.Reply("video/mp4",
                ("\0\0\0\024ftypisom\0\0\0\0isom" + r.path).getBytes(StandardCharsets.ISO_8859_1)));
        StubServer.route("/plugin/acllist", DetailsApi::pushList);
    }

    /** FilmDetailBean's fields; a missing vdId gives no data. */
    static JSONObject info(String vdId) throws JSONException {
        JSONObject vdan = Data.vdanById.get(vdId);
        if (vdan == null) {
            return new JSONObject().put("code", 40050002);
        }
        JSONObject data = Data.rec(vdan)
                .put("desc", vdan.optString("desc"))
                .put("userId", vdan.optString("userId"))
                .put("uptime", vdan.optString("uptime"))
                .put("orders", Data.orders(vdan))
                .put("despise", Data.despiseDelta.getOrDefault(vdId, 0))
                .put("hits", Data.hits(vdan))
                .put("vdCount", Data.episodeCount(vdan));
        return new JSONObject().put("code", 40050001).put("data", data);
    }

    /** Episode index (1-based) of a list, as FilmListBean and LiveSubscribe read it. */
    static JSONObject episode(JSONObject vdan, int index) throws JSONException {
        String vdId = vdan.optString("vdId");
        JSONObject site = Data.site(vdan);
        JSONObject url = new JSONObject()
                .put("site", vdan.optString("site"))
                .put("siteName", site.optString("siteName"))
                .put("siteLogo", Data.img("site_" + vdan.optString("site")))
                .put("caption", site.optString("caption"))
                .put("url", Data.HOST + "/play/" + vdId + "_" + index)
                .put("playback", site.optString("playback", "0"));
        return new JSONObject()
                .put("index", index)
                .put("title", vdan.getJSONArray("episodes").optString(index - 1))
                .put("img", Data.img(vdId + "_" + index))
                .put("uuid", vdId + "_" + index)
                .put("isPublic", "1")
                .put("urls", new JSONArray().put(url));
    }

    /**
     * An episode's play page, as the URL-resolver plug-in's stand-in reads it: one link per quality
     * of the site, qxd 1 = lowest, each to a small media file.
     */
    private static Object playPage(StubServer.Request r) throws JSONException {
        String id = r.path.substring("/play/".length());
        if (!id.matches(".+_\\d{1,4}")) {
            return null;
        }
        int cut = id.lastIndexOf('_');
        JSONObject vdan = Data.vdanById.get(id.substring(0, cut));
        int index = Integer.parseInt(id.substring(cut + 1));
        if (vdan == null || index < 1 || index > Data.episodeCount(vdan)) {
            return null;
        }
        JSONArray qualities = Data.site(vdan).getJSONArray("qualities");
        JSONArray links = new JSONArray();
        for (int q = 0; q < qualities.length(); q++) {
            links.put(new JSONObject()
                    .put("qxd", q + 1)
                    .put("name", qualities.optString(q))
                    .put("start", 0)
                    .put("end", 0)
                    .put("urllist", new JSONArray().put(new JSONObject()
                            .put("link", Data.HOST + "/media/" + id + "_q" + (q + 1) + ".mp4"))));
        }
        return new JSONObject().put("playlinkmap", links);
    }

    /**
     * A pushed play list for the plug-in's stand-in: id = a vdId, played from its first episode, or
     * an episode's play page address, the list it belongs to played from that episode.
     */
    private static Object pushList(StubServer.Request r) throws JSONException {
        String id = r.get("id");
        int index = 1;
        Matcher page = Pattern.compile(".*/play/(.+)_(\\d{1,4})").matcher(id);
        if (page.matches()) {
            id = page.group(1);
            index = Integer.parseInt(page.group(2));
        }
        JSONObject vdan = Data.vdanById.get(id);
        return volume(id)
                .put("index", vdan == null ? 0 : index)
                .put("title", vdan == null ? "" : vdan.optString("title"))
                .put("pushType", 0);
    }

    /** {"data":[episodes]}; empty for an unknown vdId. */
    private static JSONObject volume(String vdId) throws JSONException {
        JSONObject vdan = Data.vdanById.get(vdId);
        JSONArray data = new JSONArray();
        for (int i = 1; vdan != null && i <= Data.episodeCount(vdan); i++) {
            data.put(episode(vdan, i));
        }
        return new JSONObject().put("data", data);
    }

    /** data = the collected episode indexes of this list, info.orderStatus = subscribed. */
    private static Object status(StubServer.Request r) throws JSONException {
        MineApi.Account account = MineApi.account(r.get("token"));
        String vdId = r.get("vdId");
        JSONArray collected = new JSONArray();
        boolean ordered = false;
        if (account != null) {
            for (String item : account.collects) {
                if (item.startsWith(vdId + "#")) {
                    collected.put(Integer.parseInt(item.substring(vdId.length() + 1)));
                }
            }
            ordered = account.orders.contains(vdId);
        }
        return new JSONObject().put("data", collected).put("info", new JSONObject().put("orderStatus", ordered));
    }

    /**
     * type 1 like, 9 dislike (no token); 3/4 subscribe/unsubscribe the list, 5/6 collect/
     * uncollect episode vdVid (token). data: 1 done, 3 already so, 0 failed. Types 7/8 (topics) go
     * to ListsApi.operateTopic.
     */
    private static Object operate(StubServer.Request r) throws JSONException {
        int type = r.getInt("type", 0);
        String vdId = r.get("vdId");
        if (type == 7 || type == 8) {
            return ListsApi.operateTopic(r, type == 7);
        }
        int result = 0;
        if (Data.vdanById.containsKey(vdId)) {
            MineApi.Account account = MineApi.account(r.get("token"));
            switch (type) {
                case 1:
                case 9:
                    (type == 1 ? Data.praiseDelta : Data.despiseDelta).merge(vdId, 1, Integer::sum);
                    result = 1;
                    break;
                case 3:
                case 4:
                    result = MineApi.toggle(account, type == 3, account == null ? null : account.orders, vdId);
                    break;
                case 5:
                case 6:
                    result = MineApi.toggle(account, type == 5, account == null ? null : account.collects, vdId + "#" + r.getInt("vdVid", 0));
                    break;
                default:
                    break;
            }
        }
        return new JSONObject().put("data", result);
    }

    private static Object addHits(StubServer.Request r) throws JSONException {
        boolean known = Data.vdanById.containsKey(r.get("vdId"));
        if (known) {
            Data.hitDelta.merge(r.get("vdId"), 1, Integer::sum);
        }
        return new JSONObject().put("data", known ? 1 : 0);
    }
}
