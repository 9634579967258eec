// Stand-in for the app's backend, search part: lists found by the typed key, most watched first.
// type 1 matches letters and digits against a title's initials ("py" in catalog.json, digits kept),
// type 2 stroke digits against the first stroke of each character ("bh": 1 横 2 竖 3 撇 4 点 5 折),
// type 3 a word in the title. Without parameters it gives the top list.
package stubserver;

import java.util.List;
import java.util.Locale;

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
    }
}
