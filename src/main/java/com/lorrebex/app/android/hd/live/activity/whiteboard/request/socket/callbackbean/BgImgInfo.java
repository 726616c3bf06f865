/*
 * Bundles what is needed to apply a page background: the slide's BgImgBean, an ImageInfo, a scale
 * ratio, the remote width and height, and two flags. Each of the three constructors sets a ratio.
 * The five-argument one fills a full background. The float-then-boolean one marks background
 * removal. The boolean-then-float one marks a case needing no action. All fields are public and
 * mutable.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.SlidesBean;

public class BgImgInfo {
    /**
     * 背景对象
     */
    public SlidesBean.PagesBean.BgImgBean mBgImgBean;

    /**
     * 图片信息
     */
    public ImageInfo mImageInfo;

    /**
     * 比例
     */
    public float mRatio = 1;

    /**
     * 远程的宽
     */
    public int mRemoteWidth = 1;

    /**
     * 远程的高
     */
    public int mRemoteHeight = 1;

    /**
     * 是否没有背景图
     */
    public boolean mIsRemoveBg;

    /**
     * 是否不需要操作
     */
    public boolean mDoNothing;

    public BgImgInfo(SlidesBean.PagesBean.BgImgBean bgImgBean, ImageInfo imageInfo, float mRatio, int mRemoteWidth, int mRemoteHeight) {
        this.mBgImgBean = bgImgBean;
        this.mImageInfo = imageInfo;
        this.mRatio = mRatio;
        this.mRemoteWidth = mRemoteWidth;
        this.mRemoteHeight = mRemoteHeight;
    }

    /**
     * Sets only the ratio and the removal flag. For example, new BgImgInfo(0.5f, true) yields
     * ratio 0.5, mIsRemoveBg true, mBgImgBean and mImageInfo null, and a remote size of 1 by 1.
     */
    public BgImgInfo(float ratio, boolean isRemoveBg) {
        mRatio = ratio;
        mIsRemoveBg = isRemoveBg;
    }

    /**
     * Takes the boolean first, unlike the removal constructor, so the two float/boolean overloads
     * stay distinct and Java picks between them by argument order.
     */
    public BgImgInfo(boolean doNothing, float ratio) {
        this.mDoNothing = doNothing;
        this.mRatio = ratio;
    }

    public boolean isDoNothing() {
        return mDoNothing;
    }

    public void setDoNothing(boolean doNothing) {
        mDoNothing = doNothing;
    }

    public int getRemoteHeight() {
        return mRemoteHeight;
    }

    public void setRemoteHeight(int remoteHeight) {
        mRemoteHeight = remoteHeight;
    }

    public SlidesBean.PagesBean.BgImgBean getBgImgBean() {
        return mBgImgBean;
    }

    public void setBgImgBean(SlidesBean.PagesBean.BgImgBean bgImgBean) {
        mBgImgBean = bgImgBean;
    }

    public ImageInfo getImageInfo() {
        return mImageInfo;
    }

    public void setImageInfo(ImageInfo imageInfo) {
        mImageInfo = imageInfo;
    }

    public float getRatio() {
        return mRatio;
    }

    public void setRatio(float ratio) {
        this.mRatio = ratio;
    }

    public int getRemoteWidth() {
        return mRemoteWidth;
    }

    public void setRemoteWidth(int remoteWidth) {
        mRemoteWidth = remoteWidth;
    }

    public boolean isRemoveBg() {
        return mIsRemoveBg;
    }

    public void setRemoveBg(boolean removeBg) {
        mIsRemoveBg = removeBg;
    }
}
