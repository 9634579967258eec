/*
 * Data holder for one screensaver entry parsed from the fetched JSON: image URL, target URL, type,
 * extra text, show time and id.
 */
package com.common.dev.screensaver;

public class ScreenBean {
	private String imgUrl;
	private String url;
    private String extra;
	private int type;
	/**
	 * Filled from an int JSON field by the fetch task.
	 */
	private long showTime;
	private String screensaverId;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

	public void setScreensaverId(String screensaverId) {
		this.screensaverId = screensaverId;
	}

	public long getShowTime() {
		return showTime;
	}

	public void setShowTime(long showTime) {
		this.showTime = showTime;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getExtra() {
		return extra;
	}

	/**
	 * Only imgUrl, url and type appear in this text.
	 */
	@Override
	public String toString() {
		return "ScreenBean{" +
				"imgUrl='" + imgUrl + '\'' +
				", url='" + url + '\'' +
				", type=" + type +
				'}';
	}
}
