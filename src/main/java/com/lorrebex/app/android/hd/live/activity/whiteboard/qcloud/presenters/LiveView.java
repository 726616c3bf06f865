/*
 * Interface LiveHelper reports room results through; enter failures also arrive as
 * quiteRoomComplete.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.qcloud.presenters;

/**
 * 当前类注释:View层接口，用于将结果返回上层进行处理
 */
public interface LiveView {
    void enterRoomComplete(boolean isSucc, int errCode, String errorInfo);

    void quiteRoomComplete(boolean isSucc, int errCode, String error);



}
