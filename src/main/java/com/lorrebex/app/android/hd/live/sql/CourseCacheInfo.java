/*
 * Flat DBFlow model for one cached course row, extending BaseModel. It holds the owner phone,
 * lesson token and display text, a progress value, and, for both a data file and a media file, a
 * path, a download URL and a total and a read length. CourseCacheInfo_Table maps each public field
 * to a column of the same name and reads and writes them directly.
 */
package com.lorrebex.app.android.hd.live.sql;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class CourseCacheInfo extends BaseModel {

    /**
     * Boxed Long so it can be null; CourseCacheInfo_Table binds it with bindNumberOrNull and uses
     * it as the sole primary key.
     */
    public Long id;
    public String mUserPhone;
    public String mLessonToken;
    public String teacher_headimg;
    public String subject_str;
    public String title;
    public String teacher_name;
    public String teacher_college;
    public String start_time;
    public String time_range;
    /**
     * Primitive long fields are never null, so a row built without them stores 0.
     */
    public long mCurrentProgress;
    public long mDuration;//课程时长

    public String mDataFilePath;
    public String mDownloadDataFileUrl;
    public long mDataFileCountLength;
    public long mDataFileReadLength;

    public String mRealDataFilePath;
    public String mMediaFilePath;
    public String mDownloadMediaFileUrl;
    public long mMediaFileCountLength;
    public long mMediaFileReadLength;

    public int lesson_category;

    @Override
    public String toString() {
        // The teacher fields, subject, start time, time range, both download URLs and
        // mRealDataFilePath are left out of this text.
        return "CourseCacheInfo{" +
                "id=" + id +
                ", mUserPhone='" + mUserPhone + '\'' +
                ", mLessonToken='" + mLessonToken + '\'' +
                ", title='" + title + '\'' +
                ", mCurrentProgress=" + mCurrentProgress +
                ", mDuration=" + mDuration +
                ", mDataFileCountLength=" + mDataFileCountLength +
                ", mDataFileReadLength=" + mDataFileReadLength +
                ", mDataFilePath=" + mDataFilePath +
                ", mMediaFilePath=" + mMediaFilePath +
                ", mMediaFileCountLength=" + mMediaFileCountLength +
                ", mMediaFileReadLength=" + mMediaFileReadLength +
                ",lesson_category="+ lesson_category +
                '}';
    }
}
