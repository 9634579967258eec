// Stand-in for the app's backend: the data files it serves from (stubs/server/data/*.json) and the
// shapes shared by several areas (list items, pages, images).
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Data {
    static final String HOST = "http://api.example";

    static JSONObject catalog;
    static JSONObject home;
    static JSONObject users;
    static JSONObject update;
    static JSONObject screensaver;
    static JSONObject location;
    static JSONObject live;

    static final List<JSONObject> vdans = new ArrayList<>();
    static final Map<String, JSONObject> vdanById = new HashMap<>();
    static final Map<String, JSONObject> topicById = new HashMap<>();
    static final Map<String, JSONObject> categoryById = new HashMap<>();
    static final Map<String, JSONObject> authorById = new HashMap<>();

    /** Praise, dislike and hit changes made through operate and addhits, per vdId. */
    static final Map<String, Integer> praiseDelta = new HashMap<>();
    static final Map<String, Integer> despiseDelta = new HashMap<>();
    static final Map<String, Integer> hitDelta = new HashMap<>();

    private Data() {
    }

    static void load() throws IOException, JSONException {
        File dir = findDir();
        catalog = read(dir, "catalog.json");
        home = read(dir, "home.json");
        users = read(dir, "users.json");
        update = read(dir, "update.json");
        screensaver = read(dir, "screensaver.json");
        location = read(dir, "location.json");
        live = read(dir, "live.json");
        index(catalog.getJSONArray("vdans"), "vdId", vdanById);
        index(catalog.getJSONArray("topics"), "topicId", topicById);
        index(catalog.getJSONArray("categories"), "cid", categoryById);
        index(catalog.getJSONArray("authors"), "userId", authorById);
        vdans.clear();
        vdans.addAll(list(catalog.getJSONArray("vdans")));
    }

    /** -Dstubserver.data, else stubs/server/data under the working folder or above the classes. */
    private static File findDir() throws IOException {
        List<File> candidates = new ArrayList<>();
        String property = System.getProperty("stubserver.data");
        if (property != null) {
            candidates.add(new File(property));
        }
        candidates.add(new File("stubs/server/data"));
        try {
            File classes = new File(Data.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (File up = classes; up != null; up = up.getParentFile()) {
                candidates.add(new File(up, "stubs/server/data"));
                candidates.add(new File(up, "data"));
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // only the other candidates are left
        }
        for (File candidate : candidates) {
            if (new File(candidate, "catalog.json").isFile()) {
                return candidate;
            }
        }
        throw new IOException("stub server data folder not found: " + candidates.get(0));
    }

    private static JSONObject read(File dir, String name) throws IOException {
        try {
            return new JSONObject(new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(name + ": " + e.getMessage(), e);
        }
    }

    private static void index(JSONArray array, String key, Map<String, JSONObject> into) {
        into.clear();
        for (JSONObject item : list(array)) {
            into.put(item.optString(key), item);
        }
    }

    static List<JSONObject> list(JSONArray array) {
        List<JSONObject> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optJSONObject(i));
        }
        return items;
    }

    static List<String> strings(JSONArray array) {
        List<String> items = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            items.add(array.optString(i));
        }
        return items;
    }

    static List<JSONObject> byIds(JSONArray ids) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        for (String vdId : strings(ids)) {
            if (vdanById.containsKey(vdId)) {
                items.add(vdanById.get(vdId));
            }
        }
        return items;
    }

    static String img(String name) {
        return HOST + "/img/" + name + ".png";
    }

    static List<JSONObject> vdans(Predicate<JSONObject> filter, Comparator<JSONObject> order) {
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject vdan : vdans) {
            if (filter.test(vdan)) {
                items.add(vdan);
            }
        }
        if (order != null) {
            items.sort(order);
        }
        return items;
    }

    static final Comparator<JSONObject> HOT = Comparator.comparingInt((JSONObject v) -> hits(v)).reversed();
    static final Comparator<JSONObject> NEW = Comparator.comparing((JSONObject v) -> v.optString("uptime")).reversed();

    static int praises(JSONObject vdan) {
        return vdan.optInt("praises") + praiseDelta.getOrDefault(vdan.optString("vdId"), 0);
    }

    static int hits(JSONObject vdan) {
        return vdan.optInt("hits") + hitDelta.getOrDefault(vdan.optString("vdId"), 0);
    }

    /** The list's subscriptions: the catalog's count and the accounts that subscribed here. */
    static int orders(JSONObject vdan) {
        return vdan.optInt("orders") + MineApi.count(vdan.optString("vdId"));
    }

    static int episodeCount(JSONObject vdan) {
        return vdan.optJSONArray("episodes").length();
    }

    /** The site that a list plays from. */
    static JSONObject site(JSONObject vdan) throws JSONException {
        return catalog.getJSONObject("sites").getJSONObject(vdan.optString("site"));
    }

    static String cname(String cid) {
        JSONObject category = categoryById.get(cid);
        return category == null ? "" : category.optString("name");
    }

    static String nickname(String userId) {
        JSONObject author = authorById.get(userId);
        return author == null ? "" : author.optString("nickname");
    }

    /** A list as RecordItem.fromJson and VideoItem read it. */
    static JSONObject rec(JSONObject vdan) throws JSONException {
        String vdId = vdan.optString("vdId");
        JSONObject item = new JSONObject()
                .put("vdId", vdId)
                .put("title", vdan.optString("title"))
                .put("subtitle", vdan.optString("subtitle"))
                .put("img", img(vdId))
                .put("count", episodeCount(vdan))
                .put("vdVolumeId", String.valueOf(episodeCount(vdan)))
                .put("nickname", nickname(vdan.optString("userId")))
                .put("isMarrow", vdan.optBoolean("marrow"))
                .put("cid", vdan.optString("cid"))
                .put("cname", cname(vdan.optString("cid")))
                .put("praises", praises(vdan));
        if (vdan.has("mark")) {
            item.put("subMark", vdan.optDouble("mark"));
        }
        return item;
    }

    static List<JSONObject> recs(List<JSONObject> vdans) throws JSONException {
        List<JSONObject> recs = new ArrayList<>();
        for (JSONObject vdan : vdans) {
            recs.add(rec(vdan));
        }
        return recs;
    }

    /** A topic as TopBanner, TopicBean and VdanList.parseTopic read it. */
    static JSONObject banner(JSONObject topic) throws JSONException {
        String topicId = topic.optString("topicId");
        return new JSONObject()
                .put("title", topic.optString("title"))
                .put("desc", topic.optString("desc"))
                .put("topicDesc", topic.optString("desc"))
                .put("topicId", topicId)
                .put("cid", topic.optString("cid"))
                .put("type", 2)
                .put("tvImg", img(topicId))
                .put("tvPic", img(topicId + "_pic"))
                .put("phoneImg", img(topicId + "_phone"));
    }

    /** Page pageNo (1-based) of items: {"info":{currPage,totalPages,totalResults,start,end},"data":[…]}. */
    static JSONObject page(List<?> items, int pageNo, int pageSize) throws JSONException {
        pageSize = pageSize > 0 ? pageSize : 10;
        pageNo = Math.max(pageNo, 1);
        int total = items.size();
        int from = Math.min((pageNo - 1) * pageSize, total);
        int to = Math.min(from + pageSize, total);
        JSONArray data = new JSONArray();
        for (Object item : items.subList(from, to)) {
            data.put(item);
        }
        JSONObject info = new JSONObject()
                .put("currPage", pageNo)
                .put("totalPages", (total + pageSize - 1) / pageSize)
                .put("totalResults", total)
                .put("start", from + 1)
                .put("end", to);
        return new JSONObject().put("info", info).put("data", data);
    }

    /** A solid PNG, written by hand so that no image library is needed. */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            for (int y = 0; y < height; y++) {
                z.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] header = new byte[13];
        putInt(header, 0, width);
        putInt(header, 4, height);
        header[8] = 8; // bit depth
        header[9] = 2; // RGB
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] head = new byte[8];
        putInt(head, 0, data.length);
        System.arraycopy(type.getBytes(StandardCharsets.US_ASCII), 0, head, 4, 4);
        CRC32 crc = new CRC32();
        crc.update(head, 4, 4);
        crc.update(data);
        byte[] tail = new byte[4];
        putInt(tail, 0, (int) crc.getValue());
        out.write(head, 0, 8);
        out.write(data, 0, data.length);
        out.write(tail, 0, 4);
    }

    private static void putInt(byte[] into, int at, int value) {
        into[at] = (byte) (value >>> 24);
        into[at + 1] = (byte) (value >>> 16);
        into[at + 2] = (byte) (value >>> 8);
        into[at + 3] = (byte) value;
    }
}
