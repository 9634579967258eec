/*
 * Builds a JSON payload for each analytics event and hands it to AnalyticsTracker.trackJsonEvent
 * under a fixed event name. The payload comes from the current FilmDetailBean, plus a FilmListBean
 * for episode events. Each method does nothing when a required bean is null, and catches and
 * prints any exception from building or sending, so reporting never throws to the caller. Field
 * values go in as they are, and a null value makes JSONObject.put drop that key.
 */
package com.zenroro.tuidan.film;

import android.app.Activity;

import com.common.dev.analytics.AnalyticsTracker;
import com.common.dev.location.LocationLookup;
import com.common.dev.player.model.VideoItem;

import org.json.JSONObject;

public class VdanEventReporter {
    //1.1	vdan_detail 视频详情页
    //1.2	vdan_detail_menu  视频详情页菜单点击事件
    //1.3	vdan_play_window_size  视频播放窗口大小切换
    //1.5	vdan_play_feedback  反馈
    //1.7	vdan_play_sets  视频播放集数事件
    //1.8	vdan_change_other_vdan  手动切换别的视频事件（切换到其它视频，或者刷新原来页面）
    //1.9	vdan_play_time  视频播放时长事件


    //1.1	vdan_detail 视频详情页
    public static void reportDetail(Activity activity, FilmDetailBean detailBean) {
        //TODO 为什么要传递 context
        if (detailBean != null) {
            // Sends author, vdanid, title, userid and cname from the detail bean; activity is
            // passed through only as the tracker's first argument.
            try {
                JSONObject object = new JSONObject();
                object.put("author", detailBean.nickname);
                object.put("vdanid", detailBean.vdId);
                object.put("title", detailBean.title);
                object.put("userid", detailBean.userId);
                object.put("cname", detailBean.cname);

                // The event name is the key the tracker files the payload under, and it matches
                // the names listed above.
                AnalyticsTracker.trackJsonEvent(activity, "vdan_detail", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //1.2	vdan_detail_menu  视频详情页菜单点击事件
    public static void reportDetailMenu(Activity activity, FilmDetailBean detailBean, String indexTilte, String menuText, String optResult) {
        if (detailBean != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("author", detailBean.nickname);
                object.put("vdanid", detailBean.vdId);
                object.put("title", detailBean.title);
                object.put("userid", detailBean.userId);
                // indexTilte, menuText and optResult come from the caller unchanged. The key
                // spelling indexTilte is part of the payload, so renaming it changes what the
                // tracker receives.
                object.put("indexTilte", indexTilte);
                object.put("menuText", menuText);
                object.put("optResult", optResult);
                AnalyticsTracker.trackJsonEvent(activity, "vdan_detail_menu", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //1.3	vdan_play_window_size  视频播放窗口大小切换
    public static void reportPlayWindowSize(Activity activity, FilmDetailBean detailBean, String indexTilte, String optResult) {
        if (detailBean != null) {
            try {
                // Same payload as the menu event without menuText, and without cname.
                JSONObject object = new JSONObject();
                object.put("author", detailBean.nickname);
                object.put("vdanid", detailBean.vdId);
                object.put("title", detailBean.title);
                object.put("userid", detailBean.userId);
                object.put("indexTilte", indexTilte);
                object.put("optResult", optResult);
                AnalyticsTracker.trackJsonEvent(activity, "vdan_play_window_size", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //1.5	vdan_play_feedback  反馈
    public static void reportPlayFeedback(Activity activity, FilmDetailBean detailBean, String indexTilte, String optResult) {
        if (detailBean != null) {
            try {
                // The feedback event carries the detail fields including cname, plus the caller's
                // indexTilte and optResult.
                JSONObject object = new JSONObject();
                object.put("author", detailBean.nickname);
                object.put("vdanid", detailBean.vdId);
                object.put("title", detailBean.title);
                object.put("userid", detailBean.userId);
                object.put("cname", detailBean.cname);
                object.put("indexTilte", indexTilte);
                object.put("optResult", optResult);
                AnalyticsTracker.trackJsonEvent(activity, "vdan_play_feedback", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //1.7	vdan_play_sets  视频播放集数事件
    public static void reportPlaySets(Activity activity, FilmDetailBean detailBean, String optResult, String type, FilmListBean listBean) {
        // Both beans are required, so a null listBean drops the event even with a valid detail
        // bean.
        if (detailBean != null && listBean != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("author", detailBean.nickname);
                object.put("vdanid", detailBean.vdId);
                object.put("title", detailBean.title);
                object.put("userid", detailBean.userId);
                object.put("cname", detailBean.cname);
                // The platform comes from the first site only, and the key is skipped when the
                // list has no sites. The key spelling paltform is what the tracker receives.
                if (listBean.siteBeans != null && !listBean.siteBeans.isEmpty()) {
                    FilmSiteBean site = listBean.siteBeans.get(0);
                    object.put("paltform", site.site);
                }
                // Parameters are stored under other names: optResult as definition and type as
                // playTime, while indexTilte comes from the list bean's title.
                object.put("indexTilte", listBean.title);
                object.put("definition", optResult);
                object.put("playTime", type);
                AnalyticsTracker.trackJsonEvent(activity, "vdan_play_sets", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //1.8	vdan_change_other_vdan  手动切换别的视频事件（切换到其它视频，或者刷新原来页面）
    public static void reportChangeVdan(Activity activity, FilmDetailBean detailBean, VideoItem videoItem, String playTime) {
        // Nothing is sent if either detailBean or videoItem is null.
        if (detailBean != null && videoItem != null) {
            try {
                // Records the switch from the detail bean's video (pre fields) to videoItem (cur
                // fields); playTime is sent as the caller's string.
                JSONObject object = new JSONObject();
                object.put("author", detailBean.nickname);
                object.put("userid", detailBean.userId);
                object.put("preVdanid", detailBean.vdId);
                object.put("preTitle", detailBean.title);
                object.put("curVdanid", videoItem.vdId);
                object.put("curTitle", videoItem.title);
                object.put("playTime", playTime);
                AnalyticsTracker.trackJsonEvent(activity, "vdan_change_other_vdan", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //1.9	vdan_play_time  视频播放时长事件
    public static void reportPlayTime(Activity activity, FilmDetailBean detailBean, long playStartTime, FilmListBean listBean) {
        if (detailBean != null && listBean != null) {
            try {
                JSONObject object = new JSONObject();
                // Unlike the other events, this one sends no author or userid.
                object.put("preVdanid", detailBean.vdId);
                object.put("preTitle", detailBean.title);
                object.put("cname", detailBean.cname);
                object.put("setTitle", listBean.title);
                if (listBean.siteBeans != null && !listBean.siteBeans.isEmpty()) {
                    FilmSiteBean site = listBean.siteBeans.get(0);
                    object.put("paltform", site.site);
                }
                // Duration is server time from LocationLookup minus playStartTime, so
                // playStartTime must come from the same clock; for example 125000 minus 65000 is
                // sent as "60000".
                object.put("playTime", "" + (LocationLookup.getServerTime(activity) - playStartTime));
                AnalyticsTracker.trackJsonEvent(activity, "vdan_play_time", object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
