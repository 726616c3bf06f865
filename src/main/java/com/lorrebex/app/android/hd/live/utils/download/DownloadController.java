/*
 * Downloads one course's two files, a data archive and an audio file, and reports their combined
 * percentage over EventBus. init loads the CourseCacheInfo record for the lesson token, or creates
 * one. That record supplies URLs, save paths and saved byte counts, which getDataInfo and
 * getMediaInfo turn into lazily built DownloadInfo objects with listeners. download posts the
 * current progress, then hands each file to HttpDownManager unless its completeness check finds it
 * already on disk. Both listeners share the read and total length fields, so either one can
 * compute the combined percentage. Outside the develop download mode, a finished data archive is
 * unzipped on a background thread.
 */
package com.lorrebex.app.android.hd.live.utils.download;

import android.os.Environment;

import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.eventbus.UpdateDownloadProgressEvent;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.utils.DBUtils;
import com.lorrebex.app.android.hd.live.utils.DevelopUtils;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.LibZipUtils;

import java.io.File;
import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程下载控制类
 */

public class DownloadController {
    /**
     * Course being downloaded; its lesson token keys the cache record and every posted event.
     */
    private CourseInfo mCourseInfo;
    /**
     * Built on first use by getDataInfo and reused after that; pause and isDownloading act on this
     * same object.
     */
    private DownloadInfo mDataInfo;
    private DownloadInfo mMediaInfo;
    /**
     * Total bytes of the data file, first copied from the record in init and then replaced by each
     * progress callback; zero means not yet known.
     */
    private long mDataLength;
    private long mMediaLength;

    /**
     * Bytes read so far for each file; each listener adds the other file's count to its own
     * readLength to get the combined figure.
     */
    private long mDataReadLength;
    private long mMediaReadLenght;

    /**
     * Sum of both totals, set once when both are known; while it is zero, the listeners post no
     * progress.
     */
    private long mAllLength;
    /**
     * Last percentage posted, as an integer string; comparing against it keeps the same value from
     * being posted twice, and it stays empty until a percentage is computed.
     */
    private String mNowProgress = "";

    /**
     * Persisted record for this lesson that holds URLs, paths and lengths across runs.
     */
    private CourseCacheInfo mCourseCacheInfo;
    private String mPhone = "";

    /**
     * Calls init at once, so the DownloadInfo objects and lengths are ready before any other
     * method is called.
     */
    public DownloadController(CourseInfo mediaCourseInfo, String phone) {
        this.mCourseInfo = mediaCourseInfo;
        mPhone = phone;
        init();
    }

    public void init() {

        // 测试下载链接
        String mediaPath = "http://files.example/android/2.2.0/app-release.apk";
        String dataFileUrl = "http://files.example/teacher/teacher_app-release.apk";

        // A null result means this lesson has no record yet, so a fresh one is built and saved
        // below.
        mCourseCacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());

        if (mCourseCacheInfo == null) {
            // mCourseCacheInfo is null mean is first download that course  media in local
            mCourseCacheInfo = new CourseCacheInfo();
            mCourseCacheInfo.mUserPhone = mPhone;
            mCourseCacheInfo.mLessonToken = mCourseInfo.getLesson_token();

            // 判断更改了下载地址
            if (DevelopUtils.getDownloadType()) {
                mCourseCacheInfo.mDownloadDataFileUrl = dataFileUrl;
                mCourseCacheInfo.mDownloadMediaFileUrl = mediaPath;

                mCourseCacheInfo.mDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/data_" +
                        mCourseInfo.getLesson_token() + ".apk";
                mCourseCacheInfo.mRealDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/data_" +
                        mCourseInfo.getLesson_token() + ".apk";
                mCourseCacheInfo.mMediaFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/media_" +
                        mCourseInfo.getLesson_token() + ".apk";
            } else {
                mCourseCacheInfo.mDownloadDataFileUrl = mCourseInfo.getFileUrl();
                mCourseCacheInfo.mDownloadMediaFileUrl = mCourseInfo.getSoundUrl();

                // The audio extension comes from the sound URL through LibZipUtils.getFileType,
                // with "mp3" passed as the second argument. With token "L1" and type "mp3", the
                // three paths end in course/L1.zip, course/L1.data and course/L1.mp3.
                String audioFileType = LibZipUtils.getFileType(mCourseInfo.getSoundUrl(), "mp3");
                LibUtils.myLog("音频文件类型：" + audioFileType);
                // The data zip and its extracted form differ only in extension; onComplete unpacks
                // into mRealDataFilePath, so keep them in step.
                mCourseCacheInfo.mDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" +
                        mCourseInfo.getLesson_token() + ".zip";
                mCourseCacheInfo.mRealDataFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" +
                        mCourseInfo.getLesson_token() + ".data";
                mCourseCacheInfo.mMediaFilePath = Environment.getExternalStorageDirectory() + "/lorrebex/course/" +
                        mCourseInfo.getLesson_token() + "." + audioFileType;
            }


            // 保证文件是新文件
            LibFileUtils.deleteFile(mCourseCacheInfo.mMediaFilePath);
            // Without these deletions, leftover files would be measured against the new record's
            // lengths by the completeness checks.
            LibFileUtils.deleteFile(mCourseCacheInfo.mRealDataFilePath);
            LibFileUtils.deleteFile(mCourseCacheInfo.mDataFilePath);

            // 保存老师头像、课程信息
            mCourseCacheInfo.teacher_headimg = mCourseInfo.getTeacher_headimg();
            mCourseCacheInfo.subject_str = mCourseInfo.getSubject_str();
            mCourseCacheInfo.teacher_name = mCourseInfo.getTeacher_name();
            mCourseCacheInfo.teacher_college = mCourseInfo.getTeacher_college();
            mCourseCacheInfo.title = mCourseInfo.getTitle();
            mCourseCacheInfo.start_time = mCourseInfo.getStart_time();
            mCourseCacheInfo.time_range = mCourseInfo.getTime_range();
            mCourseCacheInfo.lesson_category = mCourseInfo.getLesson_category();

            // Saving the record lets later controllers for the same lesson reuse it, and lets the
            // DBUtils lookups in the completeness checks find it.
            mCourseCacheInfo.save();
            // Forces the getters below to build fresh DownloadInfo objects from the new record.
            mDataInfo = null;
            mMediaInfo = null;
        }


        // Builds both DownloadInfo objects now, so their listeners are attached before download or
        // any state query.
        getDataInfo();
        getMediaInfo();

        // Resumes the in-memory counts from the persisted ones; mAllLength stays zero until a
        // listener sees both totals.
        mDataLength = mCourseCacheInfo.mDataFileCountLength;
        mDataReadLength = mCourseCacheInfo.mDataFileReadLength;
        mMediaLength = mCourseCacheInfo.mMediaFileCountLength;
        mMediaReadLenght = mCourseCacheInfo.mMediaFileReadLength;
    }

    /**
     * 一对课程下载
     */
    public void download() {
        // 先通知当前下载进度
        informUpdateProgress();

        // 没有下载完成就下载
        downloadData();
        // The data file is started before the audio; each start is skipped when its completeness
        // check returns true.
        downloadMedia();
    }

    /**
     * 音频 下载
     */
    private void downloadMedia() {
        // The check also creates the target folder and brings the read length into step with the
        // file on disk.
        if (!isMediaDownloadComplete()) {
            LibUtils.myLog("开始下载 media ");

            HttpDownManager.getInstance().startDown(getMediaInfo());
        }
    }

    /**
     * 音频文件是否下载完成
     */
    public boolean isMediaDownloadComplete() {
        // The audio counts as complete when the file size equals the stored total, or when the
        // stored read length already equals it. With a total of 5000, a 5000-byte file returns
        // true; a 3000-byte file with read length 3000 returns false, so the download is started
        // again. A missing file resets the saved and in-memory read length and progress to zero.
        boolean flag = false;
        File output = new File(getMediaInfo().getSavePath());
        // Creates the course folder so the downloader has a directory to write into.
        if (!output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }
        if (output.exists()) {
            long localSize = LibFileUtils.getFileSize(output);
            if (localSize == getMediaInfo().getCountLength()) {
                LibUtils.myLog("已下载完成 media");

                mMediaReadLenght = getMediaInfo().getCountLength();
                getMediaInfo().setReadLength(localSize);
                flag = true;
            } else {
                if (getMediaInfo().getReadLength() == getMediaInfo().getCountLength()) {
                    LibUtils.myLog("已下载完成(getReadLength) media");

                    mMediaReadLenght = getMediaInfo().getCountLength();
                    getMediaInfo().setReadLength(getMediaInfo().getCountLength());
                    flag = true;
                }
            }
        } else {
            // media is not exit
            // so readLength is = 0
            // 如果文件不存在，需要把对应的 progress 设置为 0
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
            courseCacheInfo.mMediaFileReadLength = 0;
            courseCacheInfo.mCurrentProgress = 0;
            courseCacheInfo.save();


            // Zeroes the in-memory counts so the next combined percentage leaves out the missing
            // file.
            mMediaReadLenght = 0;
            getMediaInfo().setReadLength(0);
        }
        return flag;
    }

    /**
     * Media DownloadInfo uses type 1 and takes its URL, path and lengths from the cache record.
     */
    private DownloadInfo getMediaInfo() {
        if (mMediaInfo == null) {
            // 1: 音频文件
            mMediaInfo = new DownloadInfo(mCourseCacheInfo.mDownloadMediaFileUrl, mCourseCacheInfo.mLessonToken, 1);
            mMediaInfo.setSavePath(mCourseCacheInfo.mMediaFilePath);
            mMediaInfo.setCountLength(mCourseCacheInfo.mMediaFileCountLength);
            mMediaInfo.setReadLength(mCourseCacheInfo.mMediaFileReadLength);

            mMediaInfo.setListener(new HttpProgressOnNextListener() {
                @Override
                public void onNext(Object o) {
                    LibUtils.myLog("onNext ");
                }

                @Override
                public void onStart() {
                    LibUtils.myLog("onStart ");
                }

                @Override
                public void onComplete() {
                    LibUtils.myLog("onComplete ");
                }

                @Override
                public void updateProgress(long readLength, long countLength) {
                    // 设置最大长度
                    if (getMediaInfo().getCountLength() == 0) {
                        getMediaInfo().setCountLength(countLength);
                    }

                    mMediaReadLenght = readLength;
                    mMediaLength = countLength;

                    // 获得总长度
                    if (mDataLength != 0 && mAllLength == 0) {
                        mAllLength = mMediaLength + mDataLength;
                    }

                    // 通知更新进度
                    if (mAllLength != 0) {
                        // The "##" pattern rounds to a whole number; with data read 200, audio
                        // read 300 and a total of 1000, the string is "50".
                        DecimalFormat df = new DecimalFormat("##");
                        String progint = df.format(((mDataReadLength + readLength) * 100.0 / mAllLength));

                        // Only posts when the whole-number percentage changes, so there is at most
                        // one event per percent step.
                        if (!mNowProgress.equals(progint)) {
                            mNowProgress = progint;
                            informUpdateProgress();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // The base onError does nothing; the ERROR event carries the lesson token so
                    // receivers can tell which course failed.
                    super.onError(e);
                    // 1: 下载出错
                    EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.ERROR, mCourseInfo.getLesson_token()));
                }
            });
        }
        return mMediaInfo;
    }

    /**
     * Data DownloadInfo uses type 0 and mirrors the media setup, with its own listener.
     */
    private DownloadInfo getDataInfo() {
        if (mDataInfo == null) {
            // 0: 资料文件
            mDataInfo = new DownloadInfo(mCourseCacheInfo.mDownloadDataFileUrl, mCourseCacheInfo.mLessonToken, 0);
            mDataInfo.setSavePath(mCourseCacheInfo.mDataFilePath);
            mDataInfo.setReadLength(mCourseCacheInfo.mDataFileReadLength);
            mDataInfo.setCountLength(mCourseCacheInfo.mDataFileCountLength);

            mDataInfo.setListener(new HttpProgressOnNextListener() {
                @Override
                public void onNext(Object o) {
                    LibUtils.myLog("onNext ");
                }

                @Override
                public void onStart() {
                    LibUtils.myLog("onStart ");
                }

                @Override
                public void onComplete() {
                    // Extraction runs on its own thread instead of inside the completion callback,
                    // and is skipped in the develop download mode, whose data file is not an
                    // archive.
                    if (!DevelopUtils.getDownloadType()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                LibUtils.myLog("解压");
                                String zipFilePath = getDataInfo().getSavePath();
                                String zipFileType = LibZipUtils.getFileType(zipFilePath);
                                // Only a file that LibZipUtils reports as "zip" is unpacked; any
                                // other type is left as it is and no event is posted.
                                if ("zip".equals(zipFileType)) {
                                    String UnZipOutPath = mCourseCacheInfo.mRealDataFilePath;

                                    try {
                                        LibZipUtils.UnZipWithOutName(zipFilePath, UnZipOutPath);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // Deleting the archive makes isDataDownloadComplete find
                                        // no file, so the next download fetches it again from
                                        // zero.
                                        LibFileUtils.deleteFile(zipFilePath);
                                        // 1: 下载出错
                                        EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.ERROR, mCourseInfo.getLesson_token()));
                                    }
                                }
                            }
                        }).start();
                    }
                }

                @Override
                public void updateProgress(long readLength, long countLength) {

                    // 设置最大长度
                    if (getDataInfo().getCountLength() == 0) {
                        getDataInfo().setCountLength(countLength);
                    }

                    mDataReadLength = readLength;
                    mDataLength = countLength;

                    //  获得总长度
                    if (mMediaLength != 0 && mAllLength == 0) {
                        mAllLength = mMediaLength + mDataLength;
                    }

                    if (mAllLength != 0) {
                        DecimalFormat df = new DecimalFormat("##");
                        // Adds the audio bytes read so far to this file's readLength; for example,
                        // (300 + 200) * 100.0 / 1000 gives "50".
                        String progint = df.format((mMediaReadLenght + readLength) * 100.0 / mAllLength);

                        if (!mNowProgress.equals(progint)) {
                            mNowProgress = progint;

                            // 通知更新进度
                            informUpdateProgress();
                        }
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // 1: 下载出错
                    EventBus.getDefault().post(new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.ERROR, mCourseInfo.getLesson_token()));
                }
            });
        }
        return mDataInfo;
    }

    /**
     * Posts an UPDATE_PROGERSS event with the lesson token and mNowProgress, which can still be
     * empty when download first calls it.
     */
    private void informUpdateProgress() {
        // 0: 更新进度
        UpdateDownloadProgressEvent progressEvent = new UpdateDownloadProgressEvent(UpdateDownloadProgressEvent.UPDATE_PROGERSS, mCourseInfo.getLesson_token());

        progressEvent.setProgress(mNowProgress);
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * 资料文件下载
     */
    private void downloadData() {
        // Skips the request when the data file is already complete on disk.
        if (!isDataDownloadComplete()) {
            LibUtils.myLog("开始下载 data ");

            HttpDownManager.getInstance().startDown(getDataInfo());
        }
    }


    /**
     * 所有文件是否都下载完成
     */
    public boolean isAllFileDownload() {
        // Both checks are evaluated before the test, so both files get their folder creation and
        // read length syncing even when the data file is incomplete.
        boolean isDataFileDownloadComplete;

        isDataFileDownloadComplete = isDataDownloadComplete();

        boolean isMediaFileDownloadComplete = isMediaDownloadComplete();

        if (isDataFileDownloadComplete && isMediaFileDownloadComplete) {
            return true;
        }
        return false;
    }

    /**
     * 根据已保存的长度计算当前下载进度
     */
    public String getNowProgressInFirst() {
        // 获得总长度
        if (getDataInfo().getCountLength() != 0 && getMediaInfo().getCountLength() != 0) {
            DecimalFormat df = new DecimalFormat("##");
            String progint = df.format((getDataInfo().getReadLength() + getMediaInfo().getReadLength()) * 100.0 /
                    (getDataInfo().getCountLength() + getMediaInfo().getCountLength()));

            if ("0".equals(progint)) {
                mNowProgress = "";
            } else {
                mNowProgress = progint;
            }
        }

        return mNowProgress;
    }

    /**
     * 是否正在下载的
     */
    public boolean isDownloading() {
        // Returns true when either file's DownloadInfo reports DownloadState.DOWN.
        boolean isDataDownloading = false;
        boolean isMedsiaDownloading = false;

        if (getDataInfo() != null) {
            if (getDataInfo().getState() == DownloadState.DOWN) {
                isDataDownloading = true;
            } else {
                isDataDownloading = false;
            }
        }

        if (getMediaInfo() != null) {
            if (getMediaInfo().getState() == DownloadState.DOWN) {
                isMedsiaDownloading = true;
            } else {
                isMedsiaDownloading = false;
            }
        }


        return isDataDownloading || isMedsiaDownloading;
    }

    /**
     * 资料是否下载完成
     */
    public boolean isDataDownloadComplete() {
        // Same rules as isMediaDownloadComplete, applied to the data file and its persisted read
        // length.
        boolean flag = false;
        File output = new File(getDataInfo().getSavePath());
        if (!output.getParentFile().exists()) {
            output.getParentFile().mkdirs();
        }
        if (output.exists()) {
            long localSize = LibFileUtils.getFileSize(output);
            if (localSize == getDataInfo().getCountLength()) {
                LibUtils.myLog("已下载完成 data");

                mDataReadLength = getDataInfo().getCountLength();
                getDataInfo().setReadLength(localSize);
                flag = true;
            } else {
                if (getDataInfo().getReadLength() == getDataInfo().getCountLength()) {
                    LibUtils.myLog("已下载完成(getReadLength) data");

                    mDataReadLength = getDataInfo().getCountLength();
                    getDataInfo().setReadLength(getDataInfo().getCountLength());
                    flag = true;
                }
            }
        } else {
            // data is not exit
            // so readLength is = 0
            // 如果文件不存在，需要把对应的 progress 设置为 0
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
            courseCacheInfo.mDataFileReadLength = 0;
            courseCacheInfo.mCurrentProgress = 0;
            courseCacheInfo.save();

            mDataReadLength = 0;
            getDataInfo().setReadLength(0);
        }
        return flag;
    }

    /**
     * 下载暂停
     */
    public void pause() {
        // Pauses both downloads through HttpDownManager, the data file first.
        HttpDownManager.getInstance().pause(getDataInfo());
        HttpDownManager.getInstance().pause(getMediaInfo());
    }

    public void destroy() {
    }

}
