/*
 * Topic id is null for the clear-all operation.
 */
package com.zenroro.tuidan.vdanList.data;

/* 单个操作请求后的结果回调
 */
public interface OperateListener {
    void onOperateResult(int operate, String topicId, boolean success);
}
