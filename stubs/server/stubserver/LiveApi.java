// Stand-in for the push player's live source: the channels of a category, each with its stream (a
// small media file) and today's programme guide, computed from the daily schedules in
// data/live.json.
package stubserver;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LiveApi {

    private static final long DAY = 24 * 3600 * 1000L;

    private LiveApi() {
    }

    static void register() {
        StubServer.route("/live/channels.action", r -> channels(r.getInt("cid", 0)));
    }

    /** data: the channels of category cid (0: all); epg: today's programmes, start and end in ms. */
    static JSONObject channels(int cid) throws JSONException {
        long today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        JSONArray data = new JSONArray();
        for (JSONObject channel : Data.list(Data.live.getJSONArray("channels"))) {
            if (cid != 0 && channel.getInt("cid") != cid) {
                continue;
            }
            JSONArray schedule = channel.getJSONArray("schedule");
            JSONArray epg = new JSONArray();
            for (int i = 0; i < schedule.length(); i++) {
                long end = i + 1 < schedule.length() ? start(today, schedule.getJSONArray(i + 1)) : today + DAY;
                epg.put(new JSONObject()
                        .put("start", start(today, schedule.getJSONArray(i)))
                        .put("end", end)
                        .put("title", schedule.getJSONArray(i).getString(1)));
            }
            data.put(new JSONObject()
                    .put("channelId", channel.getInt("channelId"))
                    .put("channelNo", channel.getInt("channelNo"))
                    .put("channelName", channel.getString("channelName"))
                    .put("url", Data.HOST + "/media/live_" + channel.getInt("channelId") + ".mp4")
                    .put("epg", epg));
        }
        return new JSONObject().put("data", data);
    }

    /** ["HH:mm", title] of the day that starts at today (ms). */
    private static long start(long today, JSONArray programme) throws JSONException {
        return today + LocalTime.parse(programme.getString(0)).toSecondOfDay() * 1000L;
    }
}
