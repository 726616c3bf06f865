package com.lorrebex.app.android.hd.live.utils.download;

/**
 * Lifecycle states of one download; only DOWN counts as in progress.
 */
public enum DownloadState {
    START,//开始
    DOWN,//下载中
    PAUSE,//暂停
    STOP,//停止
    ERROR,//出错
    FINISH//完成
}
