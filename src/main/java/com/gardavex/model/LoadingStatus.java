/*
 * Lists the data-loading states, each with a fixed integer code from 0 to 4 that the constructor
 * stores.
 */
package com.gardavex.model;

/**
 * 加载数据的状态
 */

public enum LoadingStatus {
    /**
     * 数据加载完
     */
    STATUS_GONE(0),
    /**
     * 加载数据中
     */
    STATUS_LOADING(1),
    /**
     * 加载数据失败
     */
    STATUS_ERROR(2),
    /**
     * 网络错误
     */
    STATUS_NETWORK_ERROR(3),
    /**
     * 全屏错误
     */
    STATUS_FULL_ERROR(4);

    private int mStatus;

    LoadingStatus(int status) {
        this.mStatus = status;
    }
}
