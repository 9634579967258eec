package com.zenroro.tuidan.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;

/**
 * A watched video (type 2 is the play history): one row of "VOD_RECORD", in the column order of
 * VodRecordDao. upTime is the time of the last save, which lists and trims the records.
 */
@Entity
public class VodRecord {

    @Id(autoincrement = true)
    public Long id;
    @NotNull
    public String uuid;
    public String title;
    public String imageUrl;
    public String url;
    public String label;
    public int type;
    public int index;
    public int total;
    public long duration;
    public long progress;
    public long upTime;

    public VodRecord() {
    }

    public VodRecord(Long id, String uuid, String title, String imageUrl, String url, String label,
            int type, int index, int total, long duration, long progress, long upTime) {
        this.id = id;
        this.uuid = uuid;
        this.title = title;
        this.imageUrl = imageUrl;
        this.url = url;
        this.label = label;
        this.type = type;
        this.index = index;
        this.total = total;
        this.duration = duration;
        this.progress = progress;
        this.upTime = upTime;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getProgress() {
        return this.progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public long getUpTime() {
        return this.upTime;
    }

    public void setUpTime(long upTime) {
        this.upTime = upTime;
    }
}
