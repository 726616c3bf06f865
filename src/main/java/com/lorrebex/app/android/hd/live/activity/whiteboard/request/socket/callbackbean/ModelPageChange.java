/*
 * Carries the state for a page switch: the page UID, its BgImgInfo, the teacher and student
 * history lists, and the canvas size. The constructor sets everything except the canvas width and
 * height, which stay 0 until their setters are called. The lists are kept by reference as passed.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.HistoryBean;

import java.util.List;

public class ModelPageChange {
   public BgImgInfo mBgImgInfo;
   public List<HistoryBean> teacherHistory;
   /**
    * Student-side history, kept apart from the teacher list. It holds whatever the constructor or
    * setter was given, including null.
    */
   public List<HistoryBean> studengHistory;

   public String pageUID;

   /**
    * Private, unlike the other fields, and 0 until setCanvasWidth is called; canvasHeight behaves
    * the same way.
    */
   private int canvasWidth;
   private int canvasHeight;

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public void setCanvasWidth(int canvasWidth) {
        this.canvasWidth = canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public void setCanvasHeight(int canvasHeight) {
        this.canvasHeight = canvasHeight;
    }

    public ModelPageChange(BgImgInfo bgImgInfo, String pageUID, List<HistoryBean> teacherHistory, List<HistoryBean> studengHistory) {
        this.mBgImgInfo = bgImgInfo;
        this.pageUID = pageUID;
        this.teacherHistory = teacherHistory;
        this.studengHistory = studengHistory;
    }



    public BgImgInfo getBgImgInfo() {
        return mBgImgInfo;
    }

    public void setBgImgInfo(BgImgInfo bgImgInfo) {
        mBgImgInfo = bgImgInfo;
    }

    public String getPageUID() {
        return pageUID;
    }

    public List<HistoryBean> getTeacherHistory() {
        return teacherHistory;
    }

    public void setTeacherHistory(List<HistoryBean> teacherHistory) {
        this.teacherHistory = teacherHistory;
    }

    public List<HistoryBean> getStudengHistory() {
        return studengHistory;
    }

    public void setStudengHistory(List<HistoryBean> studengHistory) {
        this.studengHistory = studengHistory;
    }

    public void setPageUID(String pageUID) {
        this.pageUID = pageUID;
    }
}
