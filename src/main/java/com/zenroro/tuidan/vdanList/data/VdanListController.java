/*
 * Keeps the paging and query state (page, maxPage, category, source, keyword) for loading lists
 * and hands each load to a task on the cached thread pool. Only a controller of type 0 creates a
 * VDanListLoader. For type 0 with mode 1 or 4, last-page checks go to that loader; all other cases
 * compare page with maxPage. It also runs a synchronous order-status request for a topic.
 */
package com.zenroro.tuidan.vdanList.data;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.common.dev.base.UserPrefs;
import com.common.dev.http.HttpHelper;
import com.common.dev.player.model.RecodeDatabase;
import com.common.dev.util.Logger;
import com.common.dev.util.ThreadPools;
import com.zenroro.tuidan.ApplicationContextHolder;

public class VdanListController extends ApplicationContextHolder {
	public static final String TAG = VdanListController.class.getSimpleName();
	
	OnResultListener listener = null;
	int page = 1;
	int maxPage = 1;
	String category = null;

	String source = null;
	String keyword = null;
	boolean autoLoad = true;
	VDanListLoader loader = null;
	private  RecodeDatabase store = null;
	private VdanList topicList = null;
	
	int type;
	
	private  ArrayList items = null;
	
	/**
	 * Keys are the two modes that isSpecialType treats as loader-driven.
	 */
	static Map orderMap = new HashMap();
	
	static{
		orderMap.put(4, 1);
		orderMap.put(1, 0);
	}

	/**
	 * The loader exists only for type 0; isSpecialType also requires type 0, so isLastPageLoaded
	 * never reaches a null loader.
	 */
	public VdanListController(int type) {
		this.type = type;
		store = RecodeDatabase.getInstance(context);
		if(this.type == 0){
			loader = new VDanListLoader();
		}
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public  void setAutoLoad(boolean autoLoad) {
		this.autoLoad = autoLoad;
	}

	public  boolean isLastPageLoaded(int mode) {
		if(isSpecialType(this.type, mode)){
			return loader.isLastPageLoaded();
		}else{
			return page > maxPage;
		}
	}

	private  boolean isSpecialType(int type, int mode) {
		return type == 0 && (1 == mode || 4 == mode);
	}

	public  void loadVdan(boolean reset, int mode) {
		// Same as the delayed load with no delay.
		loadVdanDelayed(reset, mode, 0);
	}

	public void loadVdanDelayed(boolean reset, int mode, long mldelay) {
		// The counters are reset before the task is scheduled, so the task starts from page 1.
		if (reset) {
			page = 1;
			maxPage = 1;
			if(loader != null){
				loader.reset();
			}
		}
		ThreadPools.executeCached(new PageLoadTask(this, mode, mldelay));
	}
	


	/**
	 * Returns false on an empty response, a missing "data" object or a JSON error; the request
	 * runs on the calling thread.
	 */
	public boolean isOrdered(String vdid){
		boolean result = false;
		try {
			final String url = String
					.format("https://api.service.example/vdanapi/topicstatus.action?topicId=%1$s&token=%2$s&time=%3$s",encodeParam(vdid),encodeParam(UserPrefs.getUserVDanToken()),System.currentTimeMillis());
			// Logs only the part before the token, so neither the token nor the time is written to
			// the log.
			Logger.info("url=" + url.substring(0, url.indexOf("&token=")));
			String ret = HttpHelper.get(url, 18);
			Logger.info("ret=" + ret);
			if (!TextUtils.isEmpty(ret)) {
					JSONObject object = new JSONObject(ret).optJSONObject("data");
					if(object != null){
						result = object.optBoolean("orderStatus");
					}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
    }

	private static String encodeParam(String value) {
		// String.valueOf turns null into the text "null"; if UTF-8 is unsupported the text is
		// returned unencoded.
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public void loadInBackground() {
		ThreadPools.executeCached(new NextPageTask(this));
	} 
	
	/**
	 * Maps the three known category keys to ids 2, 3 and 1; any other value, null included, gives
	 * -1.
	 */
	final  int categoryId(String category) {
		int cid = -1;
		if ("benzhouremen".equals(category)) {
			cid = 2;
		} else if ("zhuanti".equals(category)) {
			cid = 3;
		} else if ("zuijingengxin".equals(category)) {
			cid = 1;
		}
		return cid;
	}

	public void setListener(OnResultListener listener) {
		this.listener = listener;
	}

	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * Drops the listener here and in the loader; a later setListener attaches a new one.
	 */
	public void release() {
		if(loader != null){
			loader.clearListeners();
		}
		listener = null;
	}
}
