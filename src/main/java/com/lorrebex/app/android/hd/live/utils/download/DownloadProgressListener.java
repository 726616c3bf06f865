package com.lorrebex.app.android.hd.live.utils.download;

/**
 * Receives byte counts during a transfer; hasFinished marks completion.
 */
public interface DownloadProgressListener {

    /**
     * @param read        已上传/下载字节数
     * @param count       总字节数
     * @param hasFinished 是否完成
     */
    void update(long read, long count, boolean hasFinished);
}
