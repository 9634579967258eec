// Stand-in for the app's backend, "Mine" part: the sign-in service (login, register, captcha, SMS
// code — any non-empty input is accepted and gets a token; a name already signed up needs the
// password it first came with), and the per-token state behind the user's lists, favourites,
// subscriptions and topic subscriptions (seeded from users.json).
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MineApi {

    /** One signed-in user. Lists hold vdIds, topicIds, or "vdId#vdVid" for episodes; newest first. */
    static final class Account {
        final String token;
        final String userName;
        final String userId;
        final String phone;
        final List<String> lists;
        final List<String> orders;
        final List<String> collects;
        final List<String> topics;
        final List<String> live;
        /** The password digest of the first sign-in; later sign-ins must bring the same. */
        String digest;

        Account(String token, String userName) throws JSONException {
            this.token = token;
            this.userName = userName;
            this.userId = "u" + UUID.nameUUIDFromBytes(token.getBytes(StandardCharsets.UTF_8)).toString().substring(0, 8);
            this.phone = userName.matches("\\d+") ? userName : "";
            JSONObject seed = Data.users;
            lists = Data.strings(seed.getJSONArray("lists"));
            orders = Data.strings(seed.getJSONArray("orders"));
            topics = Data.strings(seed.getJSONArray("topics"));
            collects = episodes(seed.getJSONArray("collects"));
            live = episodes(seed.getJSONArray("live"));
        }

        private static List<String> episodes(JSONArray array) {
            List<String> items = new ArrayList<>();
            for (JSONObject item : Data.list(array)) {
                items.add(item.optString("vdId") + "#" + item.optInt("vdVid"));
            }
            return items;
        }
    }

    static final Map<String, Account> byToken = new HashMap<>();
    private static final Map<String, Account> byUserName = new HashMap<>();

    private MineApi() {
    }

    /** The account of a token that sign-in or registration handed out; null for any other. */
    static Account account(String token) throws JSONException {
        return byToken.get(token);
    }

    /** The account of userName, made on its first sign-in; null when the password digest differs. */
    private static Account signIn(String userName, String digest) throws JSONException {
        Account account = byUserName.get(userName);
        if (account == null) {
            String token = UUID.nameUUIDFromBytes(userName.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
            account = new Account(token, userName);
            account.digest = digest;
            byUserName.put(userName, account);
            byToken.put(token, account);
        }
        return digest.equals(account.digest) ? account : null;
    }

    /** Adds or removes item: 1 when done, 3 when it was so already, 0 without an account. */
    static int toggle(Account account, boolean add, List<String> list, String item) {
        if (account == null || item.isEmpty()) {
            return 0;
        }
        if (add == list.contains(item)) {
            return 3;
        }
        if (add) {
            list.add(0, item);
        } else {
            list.remove(item);
        }
        return 1;
    }

    static int count(String vdId) {
        int count = 0;
        for (Account account : byToken.values()) {
            if (account.orders.contains(vdId)) {
                count++;
            }
        }
        return count;
    }

    static void register() {
        StubServer.route("/vdanapi/login.action", MineApi::login);
        StubServer.route("/vdanapi/register.action", MineApi::register);
        StubServer.route("/vdanapi/imgsecretcode.action", r -> new JSONObject()
                .put("code", 40010001).put("data", UUID.randomUUID().toString().replace("-", "")));
        StubServer.route("/vdanapi/imgrandomcode.action", r -> new StubServer.Reply("image/png",
                Data.png(96, 36, 0x2e7d32 ^ (r.get("imgSecretCode").hashCode() & 0x3f3f3f))));
        StubServer.route("/vdanapi/phonerandomcode.action", r -> phoneCode(r, true));
        StubServer.route("/vdanapi/randomcode.action", r -> phoneCode(r, false));
        StubServer.route("/vdanapi/checkexist.action", r -> new JSONObject()
                .put("code", 40030001).put("data", String.valueOf(isRegistered(r.get("phone")))));
        StubServer.route("/vdanapi/topicorderlist.action", MineApi::topicOrders);
        StubServer.route("/vdanapi/cancelallorders.action", r -> clear(account(r.get("token")), true));
        StubServer.route("/vdanapi/cancelallcollects", r -> clear(account(r.get("token")), false));
    }

    private static boolean isRegistered(String phone) {
        for (Account account : byUserName.values()) {
            if (!phone.isEmpty() && phone.equals(account.phone)) {
                return true;
            }
        }
        return false;
    }

    /**
     * With userName and secretPassword, or with a token this service knows: 40040001 and the user,
     * else 40040002 (an empty field, a password other than the first one, or a token it never handed out).
     */
    private static Object login(StubServer.Request r) throws JSONException {
        Account account = null;
        if (!r.get("token").isEmpty()) {
            account = byToken.get(r.get("token"));
        } else if (!r.get("userName").isEmpty() && !r.get("secretPassword").isEmpty()) {
            account = signIn(r.get("userName"), r.get("secretPassword"));
        }
        return userReply(account, 40040001, 40040002, "登录成功");
    }

    /**
     * Needs phone, randomCode, secret (handed out with the SMS code) and secretPassword; a phone
     * signed up once fails. The new account starts empty.
     */
    private static Object register(StubServer.Request r) throws JSONException {
        Account account = null;
        String phone = r.get("phone");
        if (!phone.isEmpty() && !r.get("randomCode").isEmpty() && !r.get("secretPassword").isEmpty()
                && !r.get("secret").isEmpty() && !byUserName.containsKey(phone)) {
            account = signIn(phone, r.get("secretPassword"));
            // A new sign-up has made, collected and subscribed nothing yet.
            for (List<String> items : List.of(account.lists, account.orders, account.collects, account.topics, account.live)) {
                items.clear();
            }
        }
        return userReply(account, 40020001, 40020002, "注册成功");
    }

    private static JSONObject userReply(Account account, int okCode, int failCode, String okMessage) throws JSONException {
        if (account == null) {
            return new JSONObject().put("code", failCode).put("data", new JSONObject())
                    .put("info", new JSONObject().put("msg", "参数不能为空"));
        }
        JSONObject template = Data.users.getJSONObject("user");
        String tail = account.userName.length() > 4 ? account.userName.substring(account.userName.length() - 4) : account.userName;
        JSONObject user = new JSONObject()
                .put("userId", account.userId)
                .put("userName", account.userName)
                .put("nickName", template.optString("nickName") + tail)
                .put("phone", account.phone)
                .put("sex", template.optString("sex"))
                .put("praises", template.optInt("praises"))
                .put("signature", template.optString("signature"))
                .put("img", Data.img("avatar_" + account.userId));
        return new JSONObject().put("code", okCode).put("data", user)
                .put("info", new JSONObject().put("msg", okMessage).put("token", account.token));
    }

    /** 80010001 without a phone, 80010002 without the captcha it needs, else 40010001 and a secret. */
    private static Object phoneCode(StubServer.Request r, boolean captcha) throws JSONException {
        String phone = r.get("phone");
        if (phone.isEmpty()) {
            return new JSONObject().put("code", 80010001);
        }
        if (captcha && (r.get("imgCode").isEmpty() || r.get("imgSecretCode").isEmpty())) {
            return new JSONObject().put("code", 80010002);
        }
        String secret = UUID.randomUUID().toString().replace("-", "");
        return new JSONObject().put("code", 40010001).put("info", new JSONObject().put("secret", secret));
    }

    /** The subscribed topics, paged by pageNo/pageSize, each with the first page of its lists in vdData. */
    private static Object topicOrders(StubServer.Request r) throws JSONException {
        Account account = account(r.get("token"));
        List<JSONObject> topics = new ArrayList<>();
        for (String topicId : account == null ? new ArrayList<String>() : account.topics) {
            JSONObject topic = Data.topicById.get(topicId);
            if (topic == null) {
                continue;
            }
            List<JSONObject> items = Data.recs(Data.byIds(topic.getJSONArray("items")));
            JSONObject page = Data.page(items, 1, 10);
            JSONObject banner = Data.banner(topic);
            topics.add(new JSONObject()
                    .put("topicTitle", topic.optString("title"))
                    .put("topicId", topicId)
                    .put("topicTvImg", banner.optString("tvImg"))
                    .put("tvPic", banner.optString("tvPic"))
                    .put("info", page.getJSONObject("info"))
                    .put("vdData", page.getJSONArray("data")));
        }
        return Data.page(topics, r.getInt("pageNo", 1), r.getInt("pageSize", 10));
    }

    /** cancelallorders empties the subscribed lists and topics, cancelallcollects the favourites. */
    private static JSONObject clear(Account account, boolean orders) throws JSONException {
        if (account == null) {
            return new JSONObject().put("data", 0);
        }
        if (orders) {
            account.orders.clear();
            account.topics.clear();
        } else {
            account.collects.clear();
        }
        return new JSONObject().put("data", 1);
    }
}
