/*
 * Wraps a VodRecord for list display with checkbox state, copying seven fields from the source
 * record.
 */
package com.zenroro.tuidan.greendao;

/**
 * @描述: 视频观看记录
 */

public class RecordBean extends VodRecord {
    /**显示Checkbox标志位*/
    public boolean showCheckBox;
    /**Checkbox是否被选择*/
    public boolean isChecked;

    /**
     * A null source leaves every field at its default; id, type and upTime are not copied.
     */
    public RecordBean(VodRecord bean) {
        if (bean != null){
            this.setTitle(bean.title);
            this.setIndex(bean.index);
            this.setTotal(bean.total);
            this.setUuid(bean.uuid);
            this.setUrl(bean.url);
            this.setDuration(bean.duration);
            this.setProgress(bean.progress);
        }
    }
}
