/*
 * Declares the model behind review playback. It offers playback controls with position and
 * duration queries, slide and page add, remove and change events, and room join data. It also
 * stores drawing data and keeps background image and canvas size records. saveBgImgBeanInfo hands
 * back its result through a DataCallBack instead of a return value.
 */
package com.lorrebex.app.android.hd.live.fragment.review;

import com.lorrebex.app.android.hd.live.bean.callback.DataCallBack;
import com.lorrebex.app.android.hd.live.bean.review.BgImgInfo;
import com.lorrebex.app.android.hd.live.bean.review.ImageInfo;
import com.lorrebex.app.android.hd.live.bean.review.JoinRoomRet;
import com.lorrebex.app.android.hd.live.bean.review.MouseAction;
import com.lorrebex.app.android.hd.live.sql.UserInfo;

public interface ReviewModelImp {
    void init();
    void onPause();
    void onResume();
    void pause();

    void play();

    void seekTo(int msec);

    int getCurrentPosition();

    int getDuration();

    void destroy();

    void slideChange(String slideName);

    void slideNew(String slideName);

    void slideRemove(String slideName);

    void pageRemove(String pageName);

    void pageNew(String pageName);

    String getUserUid();

    void rotateOrScale(String pageName,boolean isRotate);

    UserInfo getUserInfo();

    void serverResponse(String response,int[] info);

    void saveDrawData(String drawData,MouseAction mouseAction,String pageID);

    void AddSpecialDrawToHistory(String drawData,String pageId);

    void setImageInfo(ImageInfo imageInfo);

    JoinRoomRet getJoinRoomRet();

    void joinRoomRet(String data);

    void removePic(String slideUid);

    void loadPic(String slideUid);

    void pageChange(String pageUid);

    BgImgInfo getBgImgInfo();

    /**
     * Reports the resulting BgImgInfo through the callback rather than returning it, so the result
     * may arrive after the call returns.
     */
    void saveBgImgBeanInfo(int[] info,DataCallBack<BgImgInfo> bgImgInfoDataCallBack);

    void saveCanvasInfo(int[] canvasInfo);
}
