/*
 * Bundles what a page change needs: the page UID, its background info as a BgImgInfo, the
 * teacher's and student's stroke lists, and the canvas width and height. The constructor takes
 * everything except the canvas size, which stays 0 by 0 until its setters are called. The public
 * fields and the setters reach the same storage.
 */
package com.lorrebex.app.android.hd.live.bean.review;

import java.util.List;

public class ModelPageChange {

    /**
     * Both dimensions are plain ints with no check, so nothing stops a zero or negative size from
     * being stored.
     */
    private int canvasHeight;
    private int canvasWidth;

    // 背景图片信息实体（PageBean内部类 BgImgBean 经过一次封装，方便图片处理）
    public BgImgInfo mBgImgInfo;

    // 页面唯一 id
    public String pageUID;

    // 教师笔迹集合
    public List<HistoryBean> teacherHistory;

    // 学生笔迹集合
    public List<HistoryBean> studengHistory;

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

    /**
     * @param bgImgInfo 背景、比例、宽高等实体对象
     * @param pageUID 页面唯一 id
     * @param teacherHistory 教师笔迹集合
     * @param studengHistory 学生笔迹集合
     */
    public ModelPageChange(BgImgInfo bgImgInfo, String pageUID, List<HistoryBean> teacherHistory, List<HistoryBean> studengHistory) {
        // Stores the given references as they are; the stroke lists are not copied, so later
        // changes the caller makes to those lists show up through this object.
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

    /**
     * Returns the stored list itself, or null if null was passed in.
     */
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
