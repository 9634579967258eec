/*
 * Holds one saved entry, filled either from a server JSON object by fromJson or from a database
 * row by VideoRecordDao.cursorToRecord. Only part of the fields reach the database:
 * VideoRecordDao.toContentValues writes type, ids, titles, image, counts, essence, uptime, user,
 * record and push type, position and duration. Values such as cname, subMark, totalCount,
 * playerSource or the download action fields are therefore lost across a save and reload.
 */
package com.common.dev.player.model;

import android.text.TextUtils;

import com.common.dev.util.TextFormatter;

import org.json.JSONObject;

/**
 * 收藏和记录数据
 */
public class RecordItem {

	public String action;//数据类型
	public String actionKey;
	public String actionValue;
	public String packageName;//包名
	public boolean isAppDownload;

    public int type = 1;
    public int recordType = 0;
    public int pushType = 0;
    public int totalCount = 0;
    public int likeCount = 0;
    public int videoCount = 0;
    
    public boolean essence = false;//是否精华
    public boolean flag = false;
    public boolean marked = false;//推辑(专题)项
    public int reserved = 0;//推辑的展示类型
    
    public String img = "";
    public String vdid = "";
    public String cname = "";
    public String volumeId = "";
    public String nickName = "";//上传人
    public String cid = "";
    public String title = "";
    public String subtitle = "";
    
    public Long uptime = 0l;//时间
    public String userId = null;
    public double subMark = 0.0;
    public int position = 0;//last play position
    public int duration = 0;//total duration
    public int playerSource = 0;
    
    
    /**
     * Returns null for a null object or if any step throws. Missing keys do not throw; they fall
     * back to the optX defaults: empty strings, 0, false, and NaN for subMark. userId, recordType
     * and uptime are not read here and keep their field defaults.
     */
    public static RecordItem fromJson(JSONObject json) {
		if (json != null) {
			try {
				RecordItem item = new RecordItem();
				final int videoCount = json.optInt("count");
				item.videoCount = videoCount;
				item.vdid = json.optString("vdId");
				item.title = TextFormatter.addSpacesAroundDash(json.optString("title"));
				item.subtitle = TextFormatter.addSpacesAroundDash(json.optString("subtitle"));
				item.volumeId = json.optString("vdVolumeId");
				item.nickName = json.optString("nickname");
				item.essence = json.optBoolean("isMarrow");
				//cid,专题id
				item.cid = json.optString("cid");
				//ctotal,专题总集数
				item.totalCount = json.optInt("ctotal");
				//subtitle,专题子标题
				item.subtitle = TextFormatter.addSpacesAroundDash(json.optString("subtitle"));
				//img,专题图片
                item.img = json.optString("img");
                //praises,专题整体的点赞数量
                item.likeCount = json.optInt("praises");
                
                item.cname = json.optString("cname");
				item.subMark = json.optDouble("subMark");
				// maxVolumeId can only lower the count, never raise it: count 20 with maxVolumeId
				// 12 gives 12, while maxVolumeId 30 leaves it at 20.
				if (json.has("maxVolumeId")) {
					item.videoCount = Math.min(json.optInt("maxVolumeId"), videoCount);
				}
				item.action = json.optString("action");
				// Only this exact action string marks an app download entry. For any other action,
				// actionKey, actionValue and packageName stay null.
				if(TextUtils.equals("com.zenroro.tuidan.app.download", item.action)){
					item.isAppDownload = true;
					item.actionKey = json.optString("key");
					item.actionValue = json.optString("value");
					item.packageName = json.optString("package");
				}
				return item;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
