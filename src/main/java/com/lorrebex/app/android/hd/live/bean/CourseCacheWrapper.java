/*
 * Pairs one CourseCacheInfo record with a boolean check flag, so a list can mark entries without
 * changing the record itself. The flag starts false and changes only through setCheck.
 */
package com.lorrebex.app.android.hd.live.bean;

import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;

public class CourseCacheWrapper {
    CourseCacheInfo mCourseCacheInfo;
    boolean mIsCheck;

    public CourseCacheWrapper(CourseCacheInfo courseCacheInfo) {
        mCourseCacheInfo = courseCacheInfo;
    }

    public CourseCacheInfo getCourseCacheInfo() {
        return mCourseCacheInfo;
    }

    public void setCourseCacheInfo(CourseCacheInfo courseCacheInfo) {
        this.mCourseCacheInfo = courseCacheInfo;
    }

    public boolean isCheck() {
        return mIsCheck;
    }

    public void setCheck(boolean check) {
        mIsCheck = check;
    }


}
