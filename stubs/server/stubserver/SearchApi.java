// Stand-in for the app's backend, search part: lists found by the typed key, most watched first.
// type 1 matches letters and digits against a title's initials ("py" in catalog.json, digits kept),
// type 2 stroke digits against the first stroke of each character ("bh": 1 横 2 竖 3 撇 4 点 5 折),
// type 3 a word in the title. Without parameters it gives the top list.
// globalsearch.action ("全网"): the lists' episodes as web videos, matched by initials or a word in
// the title (all of them, most watched first, for an empty key), 30 a page.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

final class SearchApi {

    private SearchApi() {
    }

    static void register() {
        StubServer.route("/vdanapi/vdsearch.action", r -> {
            List<JSONObject> found;
            if (!r.has("type") && !r.has("key")) {
                found = Data.vdans(v -> true, Data.HOT);
                found = found.subList(0, Math.min(Data.catalog.optInt("topSize", 10), found.size()));
            } else {
                String key = r.get("key").toUpperCase(Locale.ROOT);
                String type = r.get("type");
                found = Data.vdans(v -> {
                    switch (type) {
                        case "1":
                            return v.optString("py").contains(key);
                        case "2":
                            return v.optString("bh").contains(key);
                        case "3":
                            return v.optString("title").toUpperCase(Locale.ROOT).contains(key);
                        default:
                            return false;
                    }
                }, Data.HOT);
            }
            return Data.page(Data.recs(found), r.getInt("pageNo", 1), r.getInt("pageSize", 10));
        });
        StubServer.route("/vdanapi/globalsearch.action", r -> {
            String key = r.get("key").toUpperCase(Locale.ROOT);
            List<JSONObject> videos = new ArrayList<>();
            Set<String> categories = new LinkedHashSet<>();
            Set<String> sites = new LinkedHashSet<>();
            for (JSONObject vdan : Data.vdans(v -> v.optString("py").contains(key)
                    || v.optString("title").toUpperCase(Locale.ROOT).contains(key), Data.HOT)) {
                String vdId = vdan.optString("vdId");
                String site = Data.site(vdan).optString("siteName");
                categories.add(Data.cname(vdan.optString("cid")));
                sites.add(site);
                JSONArray episodes = vdan.getJSONArray("episodes");
                for (int i = 1; i <= episodes.length(); i++) {
                    videos.add(new JSONObject()
                            .put("title", vdan.optString("title") + " " + episodes.optString(i - 1))
                            .put("ext", site)
                            .put("pic", Data.img(vdId + "_" + i))
                            .put("url", Data.HOST + "/play/" + vdId + "_" + i));
                }
            }
            return new JSONObject().put("dispNum", videos.size())
                    .put("list", Data.page(videos, r.getInt("pageNo", 1), 30).getJSONArray("data"))
                    .put("filters", new JSONObject().put("categories", new JSONArray(categories))
                            .put("tags", new JSONArray(sites)));
        });
    }
}
