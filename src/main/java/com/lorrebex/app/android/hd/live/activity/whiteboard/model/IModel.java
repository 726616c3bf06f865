/*
 * Declares the whiteboard data layer as seen by its callers. Methods that take a raw string and a
 * DataCallBack report a typed bean through the callback. Methods without a callback return nothing
 * to the caller. Synchronous getters expose join, room, user, background-image and page-change
 * state, and utility methods supply a log path, a uid and JSON objects.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.model;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ClassStateBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.MouseAction;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.RoomInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.MyJoinRoomRet;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.MyTeacherJoinRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.SocketUpdateRole;
import com.lorrebex.app.android.hd.live.sql.UserInfo;

import org.json.JSONObject;

public interface IModel {
    //----------server request--------------------
    void teacherJoinRoom(String message, DataCallBack<MyTeacherJoinRoom> dataCallBack);
    void updateRoles(String message, DataCallBack<SocketUpdateRole> dataCallBack);

    void pageChange(String data, DataCallBack<ModelPageChange> dataCallBack);
    void joinRoomRet(String message, DataCallBack<MyJoinRoomRet> dataCallBack);
    /**
     * These page and slide operations take only the data string and hand nothing back.
     */
    void pageNew(String data);
    void pageRemove(String data);
    void slideNew(String data);
    void slideRemove(String data);
    void slideChange(String data);
    void saveDrawData(String data, MouseAction mouseAction,String from);
    /**
     * One method serves both rotation and scaling, told apart by isRotate, and both report a
     * RotateOrScale.
     */
    void rotateOrScale(String data, boolean isRotate,DataCallBack<RotateOrScale> dataCallBack);
    void loadPic(String data,DataCallBack<BgImgInfo> dataCallBack);
    void removePic(String data,DataCallBack<BgImgInfo> dataCallBack);
    void AddSpecialDrawToHistory(String drawType,String from);
    //-----------------------------------------------
    //主动查询
    void classSync(String message, DataCallBack<ClassStateBean> dataCallBack);

    JoinRoomRet getJoinRoomRet();
    RoomInfo getRoomInfo();
    void setImageInfo(ImageInfo refreshImageInfo);
    //追加新数据
    void serverResponse(Object data, int[] canvasinfo, DataCallBack<ModelPageChange> dataCallBack);
    /**
     * Takes integer coordinates and reports a Float result through the callback rather than
     * returning it.
     */
    void setPointXY(int x, int y, DataCallBack<Float> dataCallBack);

    // Util
    String getLogFilePath();
    String getUserUid();
    void saveLessonToken(String token);

    JSONObject getBaseEntityJson();
    JSONObject getCreateRoomJson();
    UserInfo getUserInfo();

    /**
     * Takes the picture's {width, height}. The BgImgInfo result comes through the callback, while
     * getBgImgInfo reads the stored value directly.
     */
    void saveBgImgBeanInfo(int[] info,DataCallBack<BgImgInfo> dataCallBack);
    BgImgInfo getBgImgInfo();

    String getOldPageChangeData();
}
