// Stand-in for the app's backend, home part: the home feed (tabs, recommended lists with the
// recommended app, topics, categories with their list counts, most subscribed lists), the latest list, and the phone app link.
package stubserver;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class HomeApi {

    private HomeApi() {
    }

    static void register() {
        StubServer.route("/vdanapi/home.action", r -> home());
        StubServer.route("/vdanapi/latestvd", r -> DetailsApi.info(Data.vdans(v -> true, Data.NEW).get(0).optString("vdId")));
        StubServer.route("/vdanapi/vdnewestapk.action", r -> new JSONObject()
                .put("data", CommonApi.apkUrl(Data.update.optString("mobileApk"))));
    }

    /** "code" comes first, so the body holds the ":40120001," that HomeDataManager looks for. */
    private static JSONObject home() throws Exception {
        JSONObject feed = Data.home;
        JSONArray categories = new JSONArray();
        for (String cid : Data.strings(feed.getJSONArray("categories"))) {
            categories.put(new JSONObject()
                    .put("cid", cid)
                    .put("title", Data.cname(cid))
                    .put("cname", Data.cname(cid))
                    .put("img", Data.img("category_" + cid))
                    .put("ctotal", Data.vdans(v -> cid.equals(v.optString("cid")), null).size()));
        }
        JSONArray recommend = new JSONArray(Data.recs(Data.byIds(feed.getJSONArray("recommend"))));
        JSONObject app = Data.update.getJSONObject("recommendApp");
        String apk = app.optString("apk");
        recommend.put(new JSONObject()
                .put("title", app.optString("title"))
                .put("subtitle", app.optString("title"))
                .put("img", Data.img("app_" + apk))
                .put("action", "com.zenroro.tuidan.app.download")
                .put("key", "url|md5")
                .put("value", CommonApi.apkUrl(apk) + "|" + CommonApi.md5(CommonApi.apk(apk)))
                .put("package", app.optString("package")));
        JSONArray topics = new JSONArray();
        for (String topicId : Data.strings(feed.getJSONArray("hotTopics"))) {
            topics.put(Data.banner(Data.topicById.get(topicId)));
        }
        List<JSONObject> hotOrders = Data.vdans(v -> true, (a, b) -> Data.orders(b) - Data.orders(a));
        JSONObject data = new JSONObject()
                .put("items", feed.getJSONArray("tabs"))
                .put("itemData", categories)
                .put("recommend", recommend)
                .put("hotTopics", topics)
                .put("hotOrders", new JSONArray(Data.recs(hotOrders.subList(0, Math.min(feed.optInt("hotOrders"), hotOrders.size())))));
        return new JSONObject()
                .put("code", 40120001)
                .put("data", data)
                .put("info", new JSONObject().put("startPic", Data.img(feed.optString("startPic"))));
    }
}
