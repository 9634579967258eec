package com.zenroro.tuidan.play.source;

import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;

import com.common.dev.base.AppContext;
import com.common.dev.dexloader.SoLoader;
import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.VideoListApi;
import com.common.dev.player.model.VideoUrl;
import com.zenroro.tuidan.play.TimeFormatter;
import com.zenroro.tuidan.play.model.EpgItem;
import com.zenroro.tuidan.play.model.PlayItem;
import com.zenroro.tuidan.play.model.PlayRequest;
import com.zenroro.tuidan.play.model.ProgramInfo;
import com.zenroro.tuidan.play.model.SourceItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What the push player plays, one instance per source type: the episodes of the list that the
 * requested page belongs to (through the URL resolver), the one that plays and its qualities. The
 * live channels with their guide are kept once for all. Loading methods block: call them off the
 * main thread.
 */
public class SourceManager {

    static final String LIVE_CHANNELS = "http://api.tvservice.example/live/channels.action?cid=";

    public interface ChangeListener {
        void onNextUrl(String url);
    }

    private static final SparseArray<SourceManager> INSTANCES = new SparseArray<>();
    private static List<PlayItem> channels = Collections.emptyList();
    private static PlayItem channel;

    private PlayRequest request;
    private List<SourceItem> items = Collections.emptyList();
    private List<ProgramInfo> programs = Collections.emptyList();
    private SourceItem current;
    private long lastBytes;
    private long lastTime;

    public static synchronized SourceManager getInstance(int sourceType) {
        SourceManager manager = INSTANCES.get(sourceType);
        if (manager == null) {
            manager = new SourceManager();
            INSTANCES.put(sourceType, manager);
        }
        return manager;
    }

    /** Type 8 has no loading widget and no panels. */
    public static boolean isSupported(int sourceType) {
        return sourceType >= 0 && sourceType <= 9 && sourceType != 8;
    }

    /** The episodes of the list that the page belongs to; the page alone when it has no list. */
    public static List<SourceItem> loadEpisodes(String page) {
        List<SourceItem> list = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(SoLoader.getAclList(page));
            JSONArray data = json.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject episode = data.getJSONObject(i);
                SourceItem item = new SourceItem();
                item.uuid = data.getJSONObject(0).getString("uuid");
                item.index = episode.optInt("index", i + 1);
                item.total = data.length();
                item.title = json.optString("title");
                item.name = episode.optString("title");
                item.url = episode.getJSONArray("urls").getJSONObject(0).getString("url");
                list.add(item);
            }
        } catch (Exception e) {
            list.clear();
        }
        if (list.isEmpty() && !TextUtils.isEmpty(page)) {
            SourceItem item = new SourceItem();
            item.uuid = page;
            item.index = 1;
            item.total = 1;
            item.url = page;
            item.title = page;
            item.name = "";
            list.add(item);
        }
        return list;
    }

    /** The qualities that a page resolves to, lowest first; empty when it does not resolve. */
    public static List<ProgramInfo> loadPrograms(String page) {
        List<ProgramInfo> list = new ArrayList<>();
        ArrayList links = VideoListApi.loadPlayLinks(AppContext.get(), page);
        for (int i = 0; links != null && i < links.size(); i++) {
            VideoUrl link = (VideoUrl) links.get(i);
            if (!TextUtils.isEmpty(link.url)) {
                ProgramInfo program = new ProgramInfo();
                program.url = link.url;
                program.type = link.quality;
                program.name = link.name;
                list.add(program);
            }
        }
        return list;
    }

    /** The live channels of a category (0: all) with their guide; the one with id vid plays first. */
    public static List<PlayItem> loadChannels(int cid, int vid) {
        List<PlayItem> list = new ArrayList<>();
        PlayItem now = null;
        try {
            JSONArray data = new JSONObject(HttpHelper.get(LIVE_CHANNELS + cid)).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject jo = data.getJSONObject(i);
                PlayItem item = new PlayItem();
                item.channelId = jo.getInt("channelId");
                item.channelNo = jo.getInt("channelNo");
                item.channelName = jo.getString("channelName");
                item.url = jo.getString("url");
                item.epgList = new ArrayList<>();
                JSONArray epg = jo.getJSONArray("epg");
                for (int j = 0; j < epg.length(); j++) {
                    EpgItem programme = new EpgItem();
                    programme.start = epg.getJSONObject(j).getLong("start");
                    programme.end = epg.getJSONObject(j).getLong("end");
                    programme.title = epg.getJSONObject(j).getString("title");
                    item.epgList.add(programme);
                }
                list.add(item);
                if (item.channelId == vid || now == null) {
                    now = item;
                }
            }
        } catch (Exception e) {
            list.clear();
            now = null;
        }
        synchronized (SourceManager.class) {
            channels = list;
            channel = now;
        }
        return list;
    }

    public static synchronized List<PlayItem> getChannels() {
        return channels;
    }

    /** The channel chosen last. */
    public static synchronized PlayItem getChannel() {
        return channel;
    }

    public static synchronized void setChannel(PlayItem item) {
        channel = item;
    }

    public synchronized void setRequest(PlayRequest request) {
        this.request = request;
    }

    /** Loads the list of the requested page; that page's episode is the current one. */
    public void refresh() {
        PlayRequest r;
        synchronized (this) {
            r = request;
        }
        if (r == null) {
            return;
        }
        List<SourceItem> list = loadEpisodes(r.url);
        SourceItem now = list.isEmpty() ? null : list.get(0);
        for (SourceItem item : list) {
            if (item.url.equals(r.url)) {
                now = item;
            }
        }
        List<ProgramInfo> qualities = now != null ? loadPrograms(now.url) : Collections.<ProgramInfo>emptyList();
        synchronized (this) {
            items = list;
            current = now;
            programs = qualities;
        }
    }

    /**
     * Makes the episode at this position of the list the current one and gives the quality of it
     * to play; null when it does not resolve.
     */
    public ProgramInfo select(int position) {
        SourceItem item;
        synchronized (this) {
            if (position < 0 || position >= items.size()) {
                return null;
            }
            item = items.get(position);
        }
        List<ProgramInfo> qualities = loadPrograms(item.url);
        if (qualities.isEmpty()) {
            return null;
        }
        synchronized (this) {
            current = item;
            programs = qualities;
        }
        return TimeFormatter.pick(qualities);
    }

    /** The episode after the current one, made current; null after the last. */
    public ProgramInfo next() {
        int position;
        synchronized (this) {
            position = items.indexOf(current) + 1;
        }
        return select(position);
    }

    public synchronized SourceItem getCurrentItem() {
        return current;
    }

    public synchronized List<SourceItem> getItems() {
        return items;
    }

    /** The qualities of the current episode. */
    public synchronized List<ProgramInfo> getPrograms() {
        return programs;
    }

    /** The page of the current episode. */
    public synchronized String getSource() {
        return current != null ? current.url : null;
    }

    /** What this app received since the last call, per second. */
    public synchronized String getSpeed() {
        long bytes = Math.max(0, TrafficStats.getUidRxBytes(Process.myUid()));
        long now = SystemClock.elapsedRealtime();
        String speed = lastTime > 0 && now > lastTime ? (bytes - lastBytes) * 1000 / (now - lastTime) / 1024 + "KB/s" : "";
        lastBytes = bytes;
        lastTime = now;
        return speed;
    }
}
