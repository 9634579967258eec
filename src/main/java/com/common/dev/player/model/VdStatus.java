/*
 * Holds the like, unlike and subscription counts for one vdId; VdStatusDao stores these records in
 * vdan_status.
 */
package com.common.dev.player.model;

import com.common.dev.util.IntParser;

public class VdStatus {
    public String vdId;
    public String title;
    public int likeCount = 0;
    public int unlikeCount = 0;
    public int subscribeCount = 0;
    public long modifyTime = 0;

    public VdStatus() {
    }

    /**
     * IntParser converts the count strings. modifyTime is not set here and stays 0 until a caller
     * or VdStatusDao.fromCursor fills it; the table sorts and trims by that value.
     */
    public VdStatus(String title, String vdId, String likeCount, String unlikeCount, String subscribeCount) {
        this.title = title;
        this.vdId = vdId;
        this.likeCount = IntParser.parseInt(likeCount);
        this.unlikeCount = IntParser.parseInt(unlikeCount);
        this.subscribeCount = IntParser.parseInt(subscribeCount);
    }

    @Override
    public String toString() {
        return "VDStatus{"
                + "vdId='" + vdId + '\''
                + ", title='" + title + '\''
                + ", likeCount=" + likeCount
                + ", unlikeCount=" + unlikeCount
                + ", subscribeCount=" + subscribeCount
                + ", modifyTime=" + modifyTime
                + '}';
    }
}
