// Stand-in for the app's backend, lists part: lists by hot/new and category, topics (推辑) and their
// channels, first and second level categories, topic subscriptions, and the signed-in user's own
// lists, subscribed lists and favourites (paged from "start").
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ListsApi {

    private ListsApi() {
    }

    static void register() {
        StubServer.route("/vdanapi/vdlist.action", ListsApi::vdlist);
        StubServer.route("/vdanapi/vdorders.action", r -> userList(r, 1));
        StubServer.route("/vdanapi/vdcollects.action", r -> userList(r, 2));
        StubServer.route("/vdanapi/vdtopiclist.action", r -> Data.page(banners(null), r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
        StubServer.route("/vdanapi/vdtopicinfo.action", ListsApi::topicInfo);
        StubServer.route("/vdanapi/vditem.action", r -> categories());
        StubServer.route("/vdanapi/featuretype", ListsApi::secondLevel);
        StubServer.route("/vdanapi/vdfeaturesearch", ListsApi::featureSearch);
        StubServer.route("/vdanapi/topicstatus.action", r -> {
            MineApi.Account account = MineApi.account(r.get("token"));
            boolean ordered = account != null && account.topics.contains(r.get("topicId"));
            return new JSONObject().put("data", new JSONObject().put("orderStatus", ordered));
        });
        StubServer.route("/vdanapi/recommendtopic", r -> {
            MineApi.Account account = MineApi.account(r.get("token"));
            List<JSONObject> topics = new ArrayList<>();
            // up to eight topics that the user has not subscribed, in catalog order
            for (JSONObject topic : banners(null)) {
                if (topics.size() < 8 && (account == null || !account.topics.contains(topic.optString("topicId")))) {
                    topics.add(topic);
                }
            }
            return new JSONObject().put("data", new JSONArray(topics));
        });
        StubServer.route("/vdanapi/vdtopiclistforchannel.action", r -> {
            JSONArray channels = new JSONArray();
            for (JSONObject category : Data.list(Data.catalog.getJSONArray("categories"))) {
                if (!banners(category.optString("cid")).isEmpty()) {
                    channels.put(channel(category.optString("cid"), 1, r.getInt("pageSize", 10)));
                }
            }
            return new JSONObject().put("data", channels);
        });
        StubServer.route("/vdanapi/vdtopiclistbychannel.action",
                r -> channel(r.has("cid") ? r.get("cid") : null, r.getInt("pageNo", 1), r.getInt("pageSize", 10)));
    }

    /**
     * With a userId: that author's lists; with a token: the user's own lists; else all lists, sort 4
     * newest first, others most watched.
     */
    private static Object vdlist(StubServer.Request r) throws JSONException {
        if (r.has("userId")) {
            return CommonApi.authorPage(r);
        }
        if (r.has("token")) {
            return userList(r, 0);
        }
        String cid = r.get("cid");
        List<JSONObject> items = Data.vdans(v -> cid.isEmpty() || cid.equals(v.optString("cid")),
                r.getInt("sort", 1) == 4 ? Data.NEW : Data.HOT);
        return Data.page(Data.recs(items), r.getInt("pageNo", 1), r.getInt("pageSize", 10));
    }

    /** operate.action type 7/8 (add true): subscribe to or unsubscribe from topic topicId (token). */
    static JSONObject operateTopic(StubServer.Request r, boolean add) throws JSONException {
        MineApi.Account account = MineApi.account(r.get("token"));
        boolean known = Data.topicById.containsKey(r.get("topicId"));
        int result = known ? MineApi.toggle(account, add, account == null ? null : account.topics, r.get("topicId")) : 0;
        return new JSONObject().put("data", result);
    }

    /**
     * which 0 own lists, 1 subscribed lists, 2 favourite episodes; items start..end (1-based, 10 at a
     * time) of totalResults. A favourite carries its episode in vdVolumeId and subtitle.
     */
    private static Object userList(StubServer.Request r, int which) throws JSONException {
        MineApi.Account account = MineApi.account(r.get("token"));
        if (account == null) {
            return new JSONObject().put("code", 40080002);
        }
        List<JSONObject> items = new ArrayList<>();
        List<String> ids = which == 0 ? account.lists : which == 1 ? account.orders : account.collects;
        for (String id : ids) {
            String[] parts = id.split("#");
            JSONObject vdan = Data.vdanById.get(parts[0]);
            if (vdan == null) {
                continue;
            }
            JSONObject item = Data.rec(vdan);
            if (parts.length > 1) {
                int index = Integer.parseInt(parts[1]);
                item.put("vdVolumeId", String.valueOf(index))
                        .put("subtitle", vdan.getJSONArray("episodes").optString(index - 1));
            }
            items.add(item);
        }
        int size = 10;
        int start = Math.max(r.getInt("start", 1), 1);
        JSONObject page = Data.page(items.subList(Math.min(start - 1, items.size()), items.size()), 1, size);
        int count = page.getJSONArray("data").length();
        page.getJSONObject("info")
                .put("start", start)
                .put("end", start + count - 1)
                .put("totalResults", items.size())
                .put("currPage", (start - 1) / size + 1)
                .put("totalPages", (items.size() + size - 1) / size);
        return page;
    }

    /** The topics of category cid (all for null) as banners. */
    private static List<JSONObject> banners(String cid) throws JSONException {
        List<JSONObject> banners = new ArrayList<>();
        for (JSONObject topic : Data.list(Data.catalog.getJSONArray("topics"))) {
            if (cid == null || cid.equals(topic.optString("cid"))) {
                banners.add(Data.banner(topic));
            }
        }
        return banners;
    }

    private static Object topicInfo(StubServer.Request r) throws JSONException {
        JSONObject topic = Data.topicById.get(r.get("topicId"));
        if (topic == null) {
            return new JSONObject().put("code", 40060002);
        }
        JSONObject page = Data.page(Data.recs(Data.byIds(topic.getJSONArray("items"))),
                r.getInt("pageNo", 1), r.getInt("pageSize", 10));
        page.getJSONObject("info").put("title", topic.optString("title")).put("desc", topic.optString("desc"));
        return page;
    }

    /** "code" comes first, so the body holds the "40090001," that CategoryManager caches on. */
    private static Object categories() throws JSONException {
        JSONArray data = new JSONArray();
        for (JSONObject category : Data.list(Data.catalog.getJSONArray("categories"))) {
            String cid = category.optString("cid");
            data.put(new JSONObject()
                    .put("cid", cid)
                    .put("name", category.optString("name"))
                    .put("tvBlurLogo", Data.img("category_" + cid + "_blur"))
                    .put("tvFocusLogo", Data.img("category_" + cid + "_focus"))
                    .put("haveTopic", !banners(cid).isEmpty()));
        }
        return new JSONObject().put("code", 40090001).put("data", data);
    }

    private static Object secondLevel(StubServer.Request r) throws JSONException {
        JSONArray data = new JSONArray();
        JSONObject category = Data.categoryById.get(r.get("cid"));
        for (JSONObject second : Data.list(category == null ? null : category.getJSONArray("second"))) {
            data.put(new JSONObject()
                    .put("title", second.optString("title"))
                    .put("topicId", second.optString("topicId"))
                    .put("type", 1)
                    .put("tvImg", Data.img("category_" + second.optString("topicId"))));
        }
        return new JSONObject().put("data", data);
    }

    /** In category cid: type 1 newest lists, 2 most watched, 3 its topics; or the lists of second level topicId. */
    private static Object featureSearch(StubServer.Request r) throws JSONException {
        String cid = r.get("cid");
        String second = r.get("topicId");
        int type = r.getInt("type", 0);
        List<JSONObject> items;
        if (type == 3) {
            items = banners(cid);
        } else {
            items = Data.recs(Data.vdans(v -> cid.equals(v.optString("cid")) && (type > 0 || second.equals(v.optString("sub"))),
                    type == 1 ? Data.NEW : Data.HOT));
        }
        return Data.page(items, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
    }

    /** A 推辑 channel: the topics of category cid (all topics for null), one page of them. */
    private static JSONObject channel(String cid, int pageNo, int pageSize) throws JSONException {
        JSONObject page = Data.page(banners(cid), pageNo, pageSize);
        return new JSONObject()
                .put("cid", cid == null ? "" : cid)
                .put("cname", cid == null ? Data.catalog.optString("allTopics") : Data.cname(cid))
                .put("code", cid == null ? "" : cid)
                .put("info", page.getJSONObject("info"))
                .put("data", page.getJSONArray("data"));
    }
}
