/*
 * Holds one page of a paged list parsed from server JSON: paging counters, a title and
 * description, topic fields and a raw list of RecordItem entries. Static parsers build each
 * instance, and the public constructor only fixes the status. parseList and parseListWithType both
 * end in parseListPage, which reads either a "data" item array or top banners. parseTopic and
 * parseTopicWithVdata read other JSON shapes. Each parser returns null for null input and catches
 * exceptions, so a caller may get an instance whose fields were only partly filled.
 */
package com.zenroro.tuidan.vdanList.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.common.dev.player.model.RecordItem;

public class VdanList {
	private int currPage = 1;
	private int totalPages = 1;
	private int totalResults = 0;
	private int start = 0;
	private int end = 0;
	private String topicId = null;

	
	/**
	 * Stays -3 unless a list parser finds list data, where it becomes 0; the int constructor lets
	 * callers set it directly.
	 */
	private int status = -3;
	
	private String title = null;
	private String desc = null;
	public String categoryId = null;
	public int mode = 0;
	public int type;
	public String tvImg = null;
	public String tvPic = null;
	/**
	 * Filled with RecordItem objects by the parsers below; null until one of the list parsers
	 * runs.
	 */
	public ArrayList list = null;
	private AuthorBean userInfo = null;

	private VdanList() {
	}

	public VdanList(int status) {
		totalResults = 0;
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public int getTotalResults() {
		return totalResults;
	}

	public void setTotalResults(int totalResults) {
		this.totalResults = totalResults;
	}

	public ArrayList getList() {
		return list;
	}

	public int getCurrPage() {
		return currPage;
	}

	public void setCurrPage(int currPage) {
		this.currPage = currPage;
	}

	public int getTotalPages() {
		return totalPages;
	}

	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
	/**
	 * Inclusive range: start 10 and end 19 give 10, while the defaults 0 and 0 give 1.
	 */
	public int getCount(){
		return end - start + 1;
	}

	public AuthorBean getUserInfo() {
		return userInfo;
	}

	public String getTitle() {
		return title;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public String getTopicId() {
		return topicId;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * Reads only topic metadata, so the list stays null and the status stays -3; missing keys give
	 * org.json's optString default of an empty string.
	 */
	public static VdanList parseTopic(JSONObject object) {
		VdanList r = null;
		if (object != null) {
			try {
				r = new VdanList();
				r.title = object.optString("title");
				r.desc = object.optString("desc");
				r.topicId = object.optString("topicId");
				r.tvImg = object.optString("tvImg");
				r.tvPic = object.optString("tvPic");
				r.type = object.optInt("type");
				r.categoryId = object.optString("cid");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	public static VdanList parseList(JSONObject object) {
		// Plain lists stamp every parsed item with type 1.
		return parseListWithType(object, 1);
	}
	
	public static VdanList parseListWithType(JSONObject object, int type) {
		return parseListPage(object, type, false);
	}

	/**
	 * 解析专题列表、最近更新推荐
	 */
	public static VdanList parseListPage(JSONObject object,int type, boolean doTopBanner) {
		VdanList r = null;
		if (object != null) {
			try {
				r = new VdanList();
				JSONObject info = object.optJSONObject("info");
				r.currPage = info.optInt("currPage");
				r.totalPages = info.optInt("totalPages");
				r.totalResults = info.optInt("totalResults");
				r.start = info.optInt("start");
				r.end = info.optInt("end");
				r.title = info.optString("title");
				r.desc = info.optString("desc");
				// The author is built from the same info object, and only when it carries a
				// userId.
				if (info.has("userId")) {
					r.userInfo = AuthorBean.fromJson(info);
				}
				r.list = new ArrayList<>();
				// Normal mode reads items from "data"; banner mode turns the top banners of the
				// same object into list items.
				if(!doTopBanner){
					JSONArray array = object.optJSONArray("data");
					if (array != null) {
						r.status = 0;
						for (int i = 0; i < array.length(); i++) {
							RecordItem cr  = RecordItem.fromJson(array.optJSONObject(i));
							if(cr != null){
								// Overwrites the item's type with the caller's type, so items show
								// which list produced them.
								cr.type = type;
								r.list.add(cr);
							}
						}
					}
				}else{
					r.list = toPlayerItems(TopBanner.parseTopBanners(object));
					
					// In banner mode the status depends only on whether the key exists, not on how
					// many banners were parsed.
					if (object.has("data")) {
						r.status = 0;
					}
				}
				// Fallback when the server gives no total: totalResults 0 with 12 parsed items
				// becomes 12; a null banner list leaves it at 0.
				if (r.list != null && r.totalResults == 0) {
					r.totalResults = r.list.size();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	/**
	 * 解析专题视频列表
	 */
	public static VdanList parseTopicWithVdata(JSONObject object) {
		VdanList r = null;
		if (object != null) {
			try {
				// Needs at least one of the two keys or returns null, but items are read only from
				// "vdData", so an object with just "data" gives an empty list; the status is never
				// set here.
				if (object.has("data") || object.has("vdData")) {
					r = new VdanList();
					r.title = object.optString("topicTitle");
					r.topicId = object.optString("topicId");
					r.tvImg = object.optString("topicTvImg");
					r.tvPic = object.optString("tvPic");
					JSONObject info = object.optJSONObject("info");
					r.currPage = info.optInt("currPage");
					r.totalPages = info.optInt("totalPages");
					r.totalResults = info.optInt("totalResults");
					r.list = new ArrayList<RecordItem>();
					JSONArray array = object.optJSONArray("vdData");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							RecordItem cr  = RecordItem.fromJson(array.optJSONObject(i));
							if(cr != null){
								r.list.add(cr);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}
	
	/**
	 * Returns null, not an empty list, for null or empty input; each banner becomes an item of
	 * type 1, marked, with the topic id as vdid and the banner type kept in reserved.
	 */
	public static ArrayList toPlayerItems(ArrayList topBanners) {
		ArrayList array = null;
		if (topBanners != null && topBanners.size() > 0) {
			array = new ArrayList<RecordItem>();
			for (TopBanner top : (ArrayList<TopBanner>) topBanners) {
				RecordItem r = new RecordItem();
				r.title = top.title;
				r.type = 1;
				r.vdid = top.topicId;
				r.img = top.image;
				r.cid = top.categoryId;
				r.marked  = true;
				r.reserved = top.type;
				array.add(r);
			}
		}
		return array;
	}
	

}
