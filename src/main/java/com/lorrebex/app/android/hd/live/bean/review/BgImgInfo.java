/*
 * Carries what is needed to scale, rotate or remove a page's background image: a ratio, the remote
 * width and height, a remove flag, a do-nothing flag, the parsed background bean and an ImageInfo.
 * Each constructor sets a different subset and leaves the rest at their defaults: ratio 1.0, a
 * remote size of 1 by 1, both flags false and both references null. The fields are public and also
 * have getters and setters, and both routes reach the same storage.
 */
package com.lorrebex.app.android.hd.live.bean.review;

// 背景信息类
// 注意：每次缩放之前，要做一次判断，在相关的方法开始，要声明这个对象，给属性设值

public class BgImgInfo {

    // 第一步对比图片的实际宽高，老师传过来的值和学生和存储的值，得到的就是实际的比例
    // 放大和缩小的标准是之前的图片大小，旋转不会用到这个变量
    public float mRatio = 1.0f;

    // 老师的大小发来的 cmd，会分析这个 cmd
    public int mRemoteWidth = 1;
    /**
     * A bean whose remote size was never set reports 1 by 1, not 0 by 0.
     */
    public int mRemoteHeight = 1;

    public boolean mIsRemoveBg;

    // 从服务器解析的包，cmd 对应的包
    public SlidesBean.PagesBean.BgImgBean mBgImgBean;

    public ImageInfo mImageInfo;


    /**
     * Sets only the ratio and the remove flag; the background bean and the ImageInfo stay null, so
     * callers using this form must not dereference them.
     */
    public BgImgInfo(float ratio, boolean isRemoveBg) {
        this.mRatio = ratio;
        this.mIsRemoveBg = isRemoveBg;
    }

    /**
     * The full form: the remove and do-nothing flags stay false.
     */
    public BgImgInfo(SlidesBean.PagesBean.BgImgBean bgImgBean, ImageInfo imageInfo,
                     float ratio, int remoteWidth, int remoteHeight) {
        mBgImgBean = bgImgBean;
        mImageInfo = imageInfo;
        mRatio = ratio;
        mRemoteWidth = remoteWidth;
        mRemoteHeight = remoteHeight;
    }

    public boolean mDoNothing;

    /**
     * Sets only the do-nothing flag and the ratio; the remote size stays 1 by 1 and both
     * references stay null.
     */
    public BgImgInfo(boolean doNothing, float ratio) {
        mDoNothing = doNothing;
        mRatio = ratio;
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
        mRatio = ratio;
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
