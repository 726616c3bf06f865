/*
 * Plays a recorded lesson by driving an audio MediaPlayer and, alongside it, replaying a
 * timestamped text log of whiteboard events loaded entirely into memory. A daemon Timer posts
 * GET_DATA ticks, and handleEvent, on an EventBus background thread, moves a replay clock forward
 * 50 ms per tick and passes every due record to emitEvent. emitEvent rebuilds room, slide, page,
 * background and per-user stroke history, then posts ReviewDrawEvent and ReviewEvent objects for
 * the UI. Seeks replay the log up to the target with drawing muted, then post one full redraw of
 * the current page and wait for RESUME_TO_EMIT_EVENT before resuming. init must run before play,
 * seekTo or destroy, and destroy undoes its registration.
 */
package com.lorrebex.app.android.hd.live.fragment.review;

import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;

import com.lorrebex.app.android.hd.live.bean.MMoveBean;
import com.lorrebex.app.android.hd.live.bean.callback.DataCallBack;
import com.lorrebex.app.android.hd.live.bean.review.BgImgInfo;
import com.lorrebex.app.android.hd.live.bean.review.ClassStateBean;
import com.lorrebex.app.android.hd.live.bean.review.HistoryBean;
import com.lorrebex.app.android.hd.live.bean.review.ImageInfo;
import com.lorrebex.app.android.hd.live.bean.review.InterAction;
import com.lorrebex.app.android.hd.live.bean.review.JoinRoomRet;
import com.lorrebex.app.android.hd.live.bean.review.LoadPic;
import com.lorrebex.app.android.hd.live.bean.review.ModelPageChange;
import com.lorrebex.app.android.hd.live.bean.review.MouseAction;
import com.lorrebex.app.android.hd.live.bean.review.PageChange;
import com.lorrebex.app.android.hd.live.bean.review.PageNew;
import com.lorrebex.app.android.hd.live.bean.review.PicBean;
import com.lorrebex.app.android.hd.live.bean.review.PickleBean;
import com.lorrebex.app.android.hd.live.bean.review.RoomInfo;
import com.lorrebex.app.android.hd.live.bean.review.RotateOrScale;
import com.lorrebex.app.android.hd.live.bean.review.SlideChange;
import com.lorrebex.app.android.hd.live.bean.review.SlideRemove;
import com.lorrebex.app.android.hd.live.bean.review.SlidesBean;
import com.lorrebex.app.android.hd.live.bean.review.StyleBean;
import com.lorrebex.app.android.hd.live.eventbus.ReviewDrawEvent;
import com.lorrebex.app.android.hd.live.eventbus.ReviewEvent;
import com.lorrebex.app.android.hd.live.eventbus.ReviewModelEvent;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.DBUtils;
import com.lorrebex.app.android.hd.live.utils.DevelopUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewModel implements ReviewModelImp {
    /**
     * Milliseconds of recording time replayed per tick. The clock advances by exactly this amount
     * on each tick whatever the real interval was, so GetDataTimerTask adjusts its own period to
     * keep ticks 50 ms apart on average.
     */
    private static final int TIME_GAP = 50;

    /**
     * Every line of the data file, in file order. Replay stops at the first line that is not yet
     * due, so a line is emitted only after all the lines before it.
     */
    private List<String> mRawDataList;
    /**
     * Index of the next line to replay. destroy sets it to Integer.MAX_VALUE, which ends any
     * replay loop and makes manualServerResponse do nothing.
     */
    private int mDataIndex;
    /**
     * Replay clock in the recording's own absolute time base. Subtracting mDataBeginOffset gives
     * the position used by the seek bar and the audio.
     */
    private long mStartTime;
    private String mDataPath;
    private String mAacPath;
    private MediaPlayer mMediaPlayer;
    private String mLessonToken;
    private long mDuration;
    private boolean mIsPause;
    private long mLastTime;
    /**
     * Lateness in ms carried from one tick to the next. It can hold time still owed when a period
     * has already been cut to 1 ms.
     */
    private long mWasteTime;
    /**
     * Current timer period in ms. It starts equal to TIME_GAP and is changed only by
     * GetDataTimerTask.
     */
    private long mLoopTime = 50L;
    private Timer mTimer;
    private GetDataTimerTask mGetDataTimerTask;
    /**
     * Guards mTimer and mGetDataTimerTask, because a task replaces them from the timer thread
     * while cancelTimer may clear them from another thread.
     */
    private final Object mTimerLock = new Object();
    /**
     * Remote-to-local scale set by serverResponse. Remote coordinates and sizes are divided by it,
     * and it stays 1 until the first response.
     */
    private float mRatio = 1f;
    /**
     * Parsed slides keyed by UID. A null value means the slide still has raw JSON waiting in
     * mOriginalSlides.
     */
    private Map<String, SlidesBean> mSlides;
    private int[] mCanvasInfo;
    private int mCanvasWidth = 1;
    private int mCanvasHeight = 1;
    private int mRemoteHeight;
    private int mRemoteWidth;
    private boolean mIsFirstPlay = true;
    private boolean mIsPlaying;
    /**
     * True from seekTo until the SEEK_TO_PROGRESS replay ends. While it is set, pageChange, and
     * serverResponse unless a slideinfoall was seen, update state without posting draw events.
     */
    private boolean mIsGetDataWhenSeeking = false;
    /**
     * True from seekTo until RESUME_TO_EMIT_EVENT. It stops the per-second progress posts and
     * makes play and pause only update mIsPlayingWhenSeeking.
     */
    private boolean mIsLoadingWhenSeeking;
    /**
     * Whether audio should restart when seek loading ends. It is set from the player state in
     * seekTo and changed by play or pause during loading.
     */
    private boolean mIsPlayingWhenSeeking;
    private JoinRoomRet mJoinRoomRet;
    private ImageInfo mImageInfo;
    private boolean mIsSlideInfoAll = false;
    /**
     * Set once a full page redraw event has been posted. RESUME_TO_EMIT_EVENT or the seek replay
     * loop clears it.
     */
    private boolean mIsPauseWhenServerResponse;
    private Runnable mBar;
    private Handler mHandler;
    private RoomInfo mRoomInfo;
    private InterAction mInterAction;
    private HistoryBean mTeacherCacheHistoryBean;
    private HistoryBean mStudentCacheHistoryBean;
    private Map<String, JSONObject> mOriginalSlides;
    /**
     * Starts true, so the first playMedia rewinds and starts the progress loop just as a replay
     * after the end does.
     */
    private boolean mPlayFinish = true;
    /**
     * Timestamp of the first record. Every progress value and seek target is measured from it.
     */
    private long mDataBeginOffset;
    private long mLastDataTime;
    private UserInfo mUserInfo;
    private String mUserUid;
    /**
     * Set by onPause. A running task cancels its own timer on its next paused tick and then clears
     * this flag.
     */
    private boolean mNeedDestroyTimer;
    private int mModelPageChagneWidth;
    private int mModelPageChangeHeight;

    /**
     * Only creates the empty collections and stores the token. Handler, player and room state come
     * from init.
     */
    public ReviewModel(String lessonToken){
        mRawDataList = new ArrayList<>();
        mSlides = new HashMap<>();
        mOriginalSlides = new HashMap<>();
        mLessonToken = lessonToken;
    }

    @Override
    public void init(){
        // Registers for ReviewModelEvent delivery to handleEvent. destroy unregisters, so init and
        // destroy must come in pairs.
        EventBus.getDefault().register(this);
        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        // The no-argument Handler binds to the calling thread's Looper, so the progress loop runs
        // on that thread.
        mHandler = new Handler();
        // The file paths are resolved only on the first init. Later calls keep those paths and
        // only rebuild the player and room objects.
        if(mIsFirstPlay){
            CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mLessonToken);
            if(courseCacheInfo != null){
                // When DevelopUtils.getDownloadType() is true, two fixed files in the external
                // storage root are used in place of the cached course files.
                if(DevelopUtils.getDownloadType()){
                    mDataPath = Environment.getExternalStorageDirectory()+"/44.data";
                    mAacPath = Environment.getExternalStorageDirectory()+"/mix0717.aac";
                }else{
                    mDataPath = courseCacheInfo.mRealDataFilePath;
                    mAacPath = courseCacheInfo.mMediaFilePath;
                }
            }
            mIsFirstPlay = false;
        }

        // If preparing fails, the player is released and left null. Every media call here checks
        // for null, and seekTo then posts no seek at all.
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setDataSource(mAacPath);
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        mImageInfo = new ImageInfo("",0,0,0);
        // Reads the single stored UserInfo row through DBFlow. getUserInfo repeats the query when
        // this returns null.
        mUserInfo = new Select().from(UserInfo.class).querySingle();
    }

    /**
     * Starts a loop on mHandler that, once per second, posts REFRESH_PROGRESS with the elapsed ms
     * (mStartTime minus mDataBeginOffset). For example, a clock of 1051000 with an offset of
     * 1000000 posts 51000. The Runnable reposts itself and stops only when
     * removeCallbacksAndMessages runs, at the end of playback or in destroy.
     */
    private void updateSeekbarProgress(){
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsLoadingWhenSeeking) {
                    ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.REFRESH_PROGRESS);
                    reviewEvent.setCurrentProgress((int)(mStartTime-mDataBeginOffset));
                    EventBus.getDefault().post(reviewEvent);
                }
                mHandler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public synchronized void handleEvent(ReviewModelEvent event) {
        switch (event.getType()) {
            case ReviewModelEvent.GET_DATA:
                // The clock moves before replay, and records whose time is strictly below the new
                // clock are emitted. For example, a clock of 1000049 becomes 1000099, and records
                // up to 1000098 are emitted.
                mStartTime += TIME_GAP;
                if (mRawDataList == null) {
                    LibUtils.myLog("数据为空");
                    break;
                }
                // A line without a colon reads as time -1, so it is always due as soon as the
                // index reaches it.
                while (mDataIndex < mRawDataList.size()) {
                    String data = mRawDataList.get(mDataIndex);
                    if (getTimeFromData(data) < mStartTime) {
                        getEventDataFromRawData(data);
                        mDataIndex++;
                    } else {
                        break;
                    }
                }
                // Past the last record, the finish steps run only once, guarded by mPlayFinish.
                // They pause audio, stop the progress loop, post a final progress equal to
                // mDuration, and post FINISH.
                if (mDataIndex >= mRawDataList.size()) {
                    if(!mPlayFinish){
                        LibUtils.myLog("播放完 ---");
                        if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
                            pauseMedia();
                        }
                        // This also stops the once-per-second progress loop. A later playMedia or
                        // seekTo starts it again.
                        mHandler.removeCallbacksAndMessages(null);
                        mPlayFinish = true;
                        ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.REFRESH_PROGRESS);
                        reviewEvent.setCurrentProgress((int)mDuration);
                        EventBus.getDefault().post(reviewEvent);
                        EventBus.getDefault().post(new ReviewEvent(ReviewEvent.FINISH));
                    }
                }
                break;
            case ReviewModelEvent.SEEK_TO_PROGRESS:
                // Stops GET_DATA posts for the whole seek. It is cleared again only by
                // RESUME_TO_EMIT_EVENT when audio is to restart, or by startTimer.
                mIsPause = true;
                int endPosition = event.getEndPosition();
                // Indexes of the last replayed mousedown, mousemove and mouseup. They are used
                // after the loop to detect a stroke that is still open at the target.
                int lastMouseDownDataIndex = 0;
                int lastMouseMoveDataIndex = 0;
                int lastMouseUpDataIndex = 0;
                int progress = 0;
                int lastProgress = 0;
                // Both positions are in ms from the first record. When they are equal, neither
                // branch runs, and only the manual redraw below is posted.
                int currentPosition = (int)(mStartTime-mDataBeginOffset);
                // A forward seek continues from the current index; it does not rebuild from the
                // first record.
                if(currentPosition<endPosition){
                    while (mDataIndex < mRawDataList.size()) {
                        String data = mRawDataList.get(mDataIndex);
                        long dataTime = getTimeFromData(data);
                        // Only records strictly before the target are replayed here. Because
                        // mIsGetDataWhenSeeking is set, page changes and server responses update
                        // state without drawing.
                        if (dataTime < endPosition+mDataBeginOffset) {
                            // Percent of the forward seek span covered so far, relative to the
                            // span from the current position to the target. Example: current
                            // 10000, target 20000, record at offset+15000 gives
                            // (15000-10000)/(20000-10000)*100 = 50. Event 6 is posted only when
                            // the integer value changes.
                            progress = (int)((dataTime-mDataBeginOffset-currentPosition)*1.0/(endPosition-currentPosition)*100);
                            if(progress!=lastProgress){
                                lastProgress = progress;
                                ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.REFRESH_LOADING_PROGRESS);
                                reviewEvent.setProgress(progress);
                                EventBus.getDefault().post(reviewEvent);
                            }
                            // The index advances only while mIsPauseWhenServerResponse is false.
                            // serverResponse and manualServerResponse set it to true, and event
                            // type 2 clears it. Event type 2 is delivered on this same thread, so
                            // the replay loop clears it itself and takes the record on the next
                            // pass.
                            if(!mIsPauseWhenServerResponse){
                                // The type comes back after the record has already been emitted,
                                // so stroke records are also posted and saved to history during
                                // the seek.
                                String type = getEventDataFromRawData(data);
                                if(LibUtils.notNullNorEmpty(type)){
                                    switch (type){
                                        case "mousedown.canvas":
                                            lastMouseDownDataIndex = mDataIndex;
                                            break;
                                        case "mousemove.draw":
                                            lastMouseMoveDataIndex = mDataIndex;
                                            break;
                                        case "mouseup.canvas":
                                            lastMouseUpDataIndex = mDataIndex;
                                            break;
                                            default:break;
                                    }
                                }
                                mDataIndex++;
                            }else{
                                mIsPauseWhenServerResponse = false;
                            }
                        }else{
                            break;
                        }
                    }
                    // The clock lands exactly on the target, so the next tick emits records from
                    // the target through target plus 49 ms.
                    mStartTime = endPosition+mDataBeginOffset;
                    // A stroke is open when the last replayed record is a mousedown or mousemove
                    // and the latest mousedown is later than the latest mouseup. The index then
                    // moves back to that mousedown, and the next tick re-emits the whole stroke at
                    // once, since those times are below the clock. For example, with an up at 30,
                    // a down at 40 and a move at 45 as the last record, the index returns to 40.
                    if((lastMouseDownDataIndex==mDataIndex-1||lastMouseMoveDataIndex==mDataIndex-1)
                            &&lastMouseDownDataIndex>lastMouseUpDataIndex){
                        LibUtils.myLog("回退数据");
                        mDataIndex = lastMouseDownDataIndex;
                    }
                }else if(currentPosition>endPosition){
                    // A backward seek resets the index and clock and replays from the first record
                    // up to the target.
                    mDataIndex = 0;
                    mStartTime = mDataBeginOffset-1;
                    while (mDataIndex < mRawDataList.size()) {
                        String data = mRawDataList.get(mDataIndex);
                        long dataTime = getTimeFromData(data);
                        // Unlike the forward branch, this bound includes records exactly at the
                        // target.
                        if (dataTime <= endPosition+mDataBeginOffset) {
                            // The loading percent is 100 minus the share of the target still
                            // ahead. For example, a target of 20000 and a record at offset plus
                            // 5000 give 100-(15000/20000*100)=25.
                            progress = 100-(int)((endPosition-(dataTime-mDataBeginOffset))*1.0/endPosition*100);
                            if(progress!=lastProgress){
                                lastProgress = progress;
                                ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.REFRESH_LOADING_PROGRESS);
                                reviewEvent.setProgress(progress);
                                EventBus.getDefault().post(reviewEvent);
                            }
                            if(!mIsPauseWhenServerResponse){
                                String type = getEventDataFromRawData(data);
                                if(LibUtils.notNullNorEmpty(type)){
                                    switch (type){
                                        case "mousedown.canvas":
                                            lastMouseDownDataIndex = mDataIndex;
                                            break;
                                        case "mousemove.draw":
                                            lastMouseMoveDataIndex = mDataIndex;
                                            break;
                                        case "mouseup.canvas":
                                            lastMouseUpDataIndex = mDataIndex;
                                            break;
                                        default:break;
                                    }
                                }
                                mDataIndex++;
                            }else{
                                mIsPauseWhenServerResponse = false;
                            }
                        }else{
                            break;
                        }
                    }
                    // The clock is set one past the target, to match the inclusive bound above.
                    // The open-stroke rewind that follows works as in the forward branch.
                    mStartTime = endPosition+mDataBeginOffset+1;
                    if((lastMouseDownDataIndex==mDataIndex-1||lastMouseMoveDataIndex==mDataIndex-1)
                            &&lastMouseDownDataIndex>lastMouseUpDataIndex){
                        LibUtils.myLog("回退数据");
                        mDataIndex = lastMouseDownDataIndex;
                    }
                }
                // Cleared before manualServerResponse so that later records draw normally. That
                // call posts one manual.response redraw of the current page and sets
                // mIsPauseWhenServerResponse.
                mIsGetDataWhenSeeking = false;
                LibUtils.myLog("mIsGetDataWhenSeeking "+mIsGetDataWhenSeeking);
                manualServerResponse();
                break;
            case ReviewModelEvent.RESUME_TO_EMIT_EVENT:
                // Ignored after playback has finished. Otherwise it releases the pause set by the
                // last full redraw. Loading ends only if no seek replay is pending, and audio
                // restarts only if it was playing, or play was pressed, during the seek.
                if(!mPlayFinish){
                    mIsPauseWhenServerResponse = false;
                    LibUtils.myLog("updateSeekbarProgress RESUME_TO_EMIT_EVENT "+(mStartTime-mDataBeginOffset)+" mIsGetDataWhenSeeking "+mIsGetDataWhenSeeking);
                    if(!mIsGetDataWhenSeeking){
                        mIsLoadingWhenSeeking = false;
                        if(mIsPlayingWhenSeeking){
                            mIsPause = false;
                            playMedia();
                        }
                        EventBus.getDefault().post(new ReviewEvent(ReviewEvent.HIDE_LOADING));
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void destroy(){
        cancelTimer();
        if(mMediaPlayer != null){
            if(mMediaPlayer.isPlaying()){
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mDataIndex = Integer.MAX_VALUE;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels the timer and its task together under mTimerLock, so a task replacing itself cannot
     * leave a timer behind. It does nothing when no timer exists, and startTimer can create a
     * fresh one afterwards.
     */
    private void cancelTimer(){
        synchronized (mTimerLock) {
            if(mTimer != null){
                mTimer.cancel();
                mGetDataTimerTask.cancel();
                mTimer = null;
                mGetDataTimerTask = null;
            }
        }
    }

    /**
     * progress is in ms from the first record and serves as both the audio position and the replay
     * target. The method pauses audio, remembers whether it was playing, shows loading, and hands
     * the replay to handleEvent through SEEK_TO_PROGRESS. With no player, only the
     * reopen-after-finish step runs.
     */
    @Override
    public void seekTo(int progress){
        // Seeking after playback finished, to any point up to the end, reopens playback and
        // restarts the progress updates.
        if(mPlayFinish&&progress<=mDuration){
            mPlayFinish = false;
            updateSeekbarProgress();
        }
        if(mMediaPlayer != null){
            // Audio moves only for targets before its end, but the event replay below is still
            // requested for later targets.
            if(progress < mMediaPlayer.getDuration()){
                mMediaPlayer.seekTo(progress);
            }
            if(mMediaPlayer.isPlaying()){
                mIsPlayingWhenSeeking = true;
                pauseMedia();
            }else{
                mIsPlayingWhenSeeking = false;
            }
            EventBus.getDefault().post(new ReviewEvent(ReviewEvent.SHOW_LOADING));
            mIsGetDataWhenSeeking = true;
            mIsLoadingWhenSeeking = true;
            LibUtils.myLog("updateSeekbarProgress seekto "+(mStartTime-mDataBeginOffset)+" progress "+progress);
            LibUtils.myLog("mIsGetDataWhenSeeking "+mIsGetDataWhenSeeking);
            ReviewModelEvent reviewModelEvent = new ReviewModelEvent(ReviewModelEvent.SEEK_TO_PROGRESS);
            reviewModelEvent.setEndPosition(progress);
            EventBus.getDefault().post(reviewModelEvent);
        }
    }

    /**
     * While a seek is loading, play only records that audio should start when loading ends.
     * Otherwise it loads the file (effective once), starts audio, and starts or resumes the tick
     * timer.
     */
    @Override
    public void play(){
        if(mIsLoadingWhenSeeking){
            mIsPlayingWhenSeeking = true;
        }else{
            readDataFromFile();
            playMedia();
            startTimer();
        }
    }

    /**
     * Runs only while the clock is 0, so the file loads at most once per successful read. The
     * first timestamp becomes mDataBeginOffset and that first record is emitted. Duration is the
     * last timestamp minus the first: for example, 1000000 and 1060000 give 60000, which is posted
     * with PLAY. Read errors are only logged, and an empty file leaves the clock at 0, so the next
     * play reads again.
     */
    private void readDataFromFile(){
        if(mStartTime==0){
            mRawDataList.clear();
            try {
                FileInputStream inputStream = new FileInputStream(new File(mDataPath));
                if (inputStream != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    String receiveString;
                    try {
                        while ((receiveString = bufferedReader.readLine()) != null ) {
                            mRawDataList.add(receiveString);
                        }
                    } finally {
                        // Closing the reader also closes the wrapped InputStreamReader and
                        // FileInputStream.
                        inputStreamReader.close();
                    }
                    if(mRawDataList.size()>0){
                        String firstData = mRawDataList.get(0);
                        LibUtils.myLog("第一条 "+firstData);
                        mStartTime = getTimeFromData(firstData);
                        mDataBeginOffset = mStartTime;
                        getEventDataFromRawData(firstData);
                        String lastData = mRawDataList.get(mRawDataList.size()-1);
                        LibUtils.myLog("最后一条 "+lastData);
                        mLastDataTime = getTimeFromData(lastData);
                        mDuration = mLastDataTime-mStartTime;
                        ReviewEvent reviewEvent = new ReviewEvent(ReviewEvent.PLAY);
                        reviewEvent.setDuration(mDuration);
                        EventBus.getDefault().post(reviewEvent);
                    }
                }

            } catch (FileNotFoundException e) {
                LibUtils.myLog("FileNotFoundException");
                e.printStackTrace();
            } catch (IOException e) {
                LibUtils.myLog("IOException");
                e.printStackTrace();
            }
        }
    }

    /**
     * Mirror of play. During loading it only cancels the pending restart. Otherwise it pauses
     * audio and stops GET_DATA posts, while the timer thread itself keeps running.
     */
    @Override
    public void pause(){
        if(mIsLoadingWhenSeeking){
            mIsPlayingWhenSeeking = false;
        }else{
            pauseMedia();
            mIsPause = true;
        }
    }

    /**
     * After a finished run, and on first use, it rewinds audio, posts reset.canvas, and sets the
     * clock one ms before the first record with the index at 0, then restarts the progress loop.
     * On the first play this overrides the clock that readDataFromFile set, so the first record is
     * emitted again on the first tick.
     */
    public void playMedia(){
        if(mMediaPlayer != null){
            if(mPlayFinish){
                mPlayFinish = false;
                mMediaPlayer.seekTo(0);
                EventBus.getDefault().post(new ReviewDrawEvent("reset.canvas"));
                mStartTime = mDataBeginOffset-1;
                mDataIndex = 0;
                updateSeekbarProgress();
            }
            mMediaPlayer.start();
        }
    }

    /**
     * Parses the text before the first colon as ms, and returns -1 when there is no colon. For
     * example, a line starting 1000050: gives 1000050.
     */
    private long getTimeFromData(String data){
        long result = -1;
        if(data.contains(":")){
            int i = data.indexOf(":");
            String start = data.substring(0,i);
            result = Long.parseLong(start);
        }
        return result;
    }

    /**
     * The type is the text between the first two double quotes. The payload runs from two
     * characters after the closing quote to one character before the end of the line, and goes to
     * emitEvent. For example, 1000:["page.new",{"k":1}] gives type page.new and payload {"k":1}.
     * Null comes back when there is no quote pair. Exceptions from slicing or handling are logged,
     * and any type already found is still returned.
     */
    private String getEventDataFromRawData(String data){
        String type = null;
        if(data.contains("\"")){
            try{
                int i1 = data.indexOf("\"");
                int i2 = data.indexOf("\"",i1 + 1);
                if(i2 == -1){
                    type = null;
                }else{
                    type = data.substring(i1 + 1,i2);
                    String realData = data.substring(i2 + 2,data.length() - 1);
                    emitEvent(type,realData);
                }
            }catch (Exception e){
                LibUtils.myLog("Exception "+ e.toString());
            }
        }
        return type;
    }

    /**
     * Routes one record by type. Room, response, slide, page and background records go to the
     * model methods, which post their own events. Stroke and canvas records are stored in history
     * and then posted, m.move is rescaled and posted, and unknown types are dropped.
     */
    private void emitEvent(String type,String data){
        ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent(type);
        switch (type){
            case "roominfo":
                joinRoomRet(data);
                break;
            case "conv.response":
                serverResponse(data,mCanvasInfo);
                break;
            case "slideinfoall":
                // Nothing here clears this flag once it is set, so every later server response
                // redraws, even during a seek replay.
                mIsSlideInfoAll = true;
                serverResponse(data,mCanvasInfo);
                break;
            case "load.pic":
                loadPic(data);
                break;
            case "remove.background":
                removePic(data);
                break;
            case "rotate.background":
                socketRotateOrScale(true,data);
                break;
            case "resize.background":
                socketRotateOrScale(false,data);
                break;
            case "page.change":
                pageChange(data);
                break;
            case "page.new":
                pageNew(data);
                break;
            case "page.remove":
                pageRemove(data);
                break;
            case "slide.change":
                slideChange(data);
                break;
            case "slide.remove":
                slideRemove(data);
                break;
            case "slide.new":
                slideNew(data);
                break;
            case "mousedown.canvas":
            case "mousemove.draw":
            case "mouseup.canvas":
                // Stroke events are stored in the stroke cache before they are posted, so a later
                // full redraw that reads history already includes them.
                MouseAction mouseAction = Utils.parseJSON(data,MouseAction.class);
                reviewDrawEvent.setData(mouseAction);
                saveDrawData(type,mouseAction,mouseAction.getUserType());
                EventBus.getDefault().post(reviewDrawEvent);
                break;
            case "clean.canvas":
            case "undo.canvas":
            case "redo.canvas":
                PageNew entity = Utils.parseJSON(data,PageNew.class);
                AddSpecialDrawToHistory(type,entity.getUserType());
                reviewDrawEvent.setData(entity);
                EventBus.getDefault().post(reviewDrawEvent);
                break;
            case "m.move":
                MMoveBean mMoveBean = Utils.parseJSON(data,MMoveBean.class);
                // Converts remote to local coordinates by dividing by mRatio. For example, x 800
                // with a ratio of 2 becomes 400.
                mMoveBean.setX((int)(mMoveBean.getX()/mRatio));
                mMoveBean.setY((int)(mMoveBean.getY()/mRatio));
                reviewDrawEvent.setData(mMoveBean);
                EventBus.getDefault().post(reviewDrawEvent);
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the argument order for rotateOrScale; isRotate selects rotation over resize.
     */
    private void socketRotateOrScale(boolean isRotate,String data){
        rotateOrScale(data,isRotate);
    }

    /**
     * Posts a tick and corrects drift. Time beyond the current period builds up in mWasteTime, and
     * the next period becomes TIME_GAP minus that amount, with a minimum of 1. For example, with a
     * period of 50, a tick 62 ms after the last gives waste 12, a period of 38 and a new timer.
     * The next tick, 38 ms later, adds 0, so the period goes back to 50.
     */
    private class GetDataTimerTask extends TimerTask{
        @Override
        public void run() {
            if(!mIsPause){
                EventBus.getDefault().post(new ReviewModelEvent(ReviewModelEvent.GET_DATA));
                long thisTime = System.currentTimeMillis();
                // A zero mLastTime marks the first tick after start or a pause, which has no
                // interval to measure.
                if(mLastTime != 0){
                    mWasteTime += (thisTime-mLastTime-mLoopTime);
                }
                mLastTime = thisTime;
                long gapTime = TIME_GAP-mWasteTime;
                long newLoopTime = 0;
                if(gapTime>1){
                    newLoopTime = gapTime;
                    mWasteTime = 0;
                }else{
                    // Lateness beyond a whole period is carried forward. For example, waste 60
                    // gives a gap of -10, a period of 1, and 10 ms still owed.
                    newLoopTime = 1;
                    mWasteTime = -gapTime;
                }
                if(newLoopTime != mLoopTime){
                    mLoopTime = newLoopTime;
                    synchronized (mTimerLock) {
                        // Only the task currently installed may replace the timer. A task whose
                        // timer was already cancelled or replaced skips this step.
                        if (mGetDataTimerTask == this) {
                            mTimer.cancel();
                            mGetDataTimerTask.cancel();
                            mTimer = new Timer(true);
                            mGetDataTimerTask = new GetDataTimerTask();
                            mTimer.schedule(mGetDataTimerTask,mLoopTime,mLoopTime);
                        }
                    }
                }
            }else{
                // While paused, a tick only resets mLastTime, so the pause is not counted as
                // lateness, and cancels its own timer if onPause asked for that.
                mLastTime = 0;
                if(mNeedDestroyTimer){
                    cancelTimer();
                    mNeedDestroyTimer = false;
                }
            }
        }
    }

    /**
     * Clears the pause and creates a timer only when none exists, with its first tick at once. An
     * existing timer simply resumes posting.
     */
    private void startTimer(){
        mIsPause = false;
        if(mTimer == null){
            // A daemon Timer thread does not keep the process alive.
            mTimer = new Timer(true);
            mGetDataTimerTask = new GetDataTimerTask();
            mTimer.schedule(mGetDataTimerTask,0,mLoopTime);
        }
    }

    public void pauseMedia(){
        if(mMediaPlayer != null){
            mMediaPlayer.pause();
        }
    }

    @Override
    public void onResume(){
        if(mIsPlaying){
            mIsPlaying = false;
            play();
        }
    }

    @Override
    public void onPause(){
        if(mMediaPlayer != null && mMediaPlayer.isPlaying()){
            mIsPlaying = true;
            LibUtils.myLog("onPause isPlaying true");
            pauseMedia();
            mIsPause = true;
        }
        mNeedDestroyTimer = true;
    }

    @Override
    public int getDuration(){
        // Returns -1 without a player. This is the audio length, which can differ from mDuration
        // taken from the data file.
        return mMediaPlayer != null ? mMediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition(){
        return mMediaPlayer != null ? mMediaPlayer.getCurrentPosition() : -1;
    }

    /**
     * Handles a room snapshot. It drops all slide state first, then parses the snapshot and copies
     * its room id, current page, current slide and class state into mRoomInfo and mInterAction.
     */
    @SuppressWarnings("unused")
    @Override
    public void joinRoomRet(String is){
        resetJoinRoom();
        mJoinRoomRet = Utils.parseJSON(is,JoinRoomRet.class);
        //房间id
        String room = mJoinRoomRet.getTarget().getRoom();
        mRoomInfo.setRoomId(room);
        String currentPage = mJoinRoomRet.getPages().getCurrent_page();
        mRoomInfo.setCurrentPage(currentPage);
        String currentSlide = mJoinRoomRet.getSlides().getCurrent_slide();
        mRoomInfo.setCurrentSlide(currentSlide);
        ClassStateBean classStateBean = mJoinRoomRet.getClass_state();
        mInterAction.setClassStateBean(classStateBean);
        logHistory("joinRoomRet");
    }

    /**
     * Logs teacher and student history sizes for the current page. With no current page, the
     * counts come from a detached page built on the spot.
     */
    private void logHistory(String from){
        SlidesBean.PagesBean pages = currentPage();
        PickleBean teacher = currentTeacher(pages);
        List<HistoryBean> historyBeenTeacher = teacher.getRealHistory();
        LibUtils.myLog(from+" historySize teacher "+historyBeenTeacher.size());
        PickleBean student = currentStudent(pages);
        List<HistoryBean> historyBeenStudent = student.getRealHistory();
        LibUtils.myLog(from+" historySize Student "+historyBeenStudent.size());
    }

    /**
     * Empties both slide maps, so every page and stroke held so far is discarded before the new
     * snapshot is applied.
     */
    private void resetJoinRoom(){
        mSlides.clear();
        mOriginalSlides.clear();
        logHistory("resetJoinRoom");
    }

    /**
     * Both this and startAutoHideControlView only remove pending mBar callbacks from mHandler.
     */
    private void removeAutoHideControlView(){
        mHandler.removeCallbacks(mBar);
    }

    private void startAutoHideControlView(){
        mHandler.removeCallbacks(mBar);
    }

    @Override
    public JoinRoomRet getJoinRoomRet(){
        return mJoinRoomRet;
    }

    @Override
    public void saveCanvasInfo(int[] canvasinfo){
        mCanvasInfo = canvasinfo;
    }

    /**
     * Registers each slide of the response as raw JSON for getSlidesBean to parse lazily. mRatio
     * becomes the larger of the remote-to-local width and height ratios, so the scaled remote
     * canvas fits both ways: for example, remote 1600x900 on a local 800x600 gives max(2.0,
     * 1.5)=2.0 and a page of 800x450. Unless a seek replay is running with no slideinfoall seen,
     * it posts a full redraw of the current page and sets mIsPauseWhenServerResponse.
     */
    @Override
    public void serverResponse(String conv, int[] canvasinfo) {
        try {
            JSONObject jsonObject = new JSONObject(conv);
            JSONObject dataObject = jsonObject.getJSONObject("response");
            JSONArray slideArray = dataObject.getJSONArray("slides");
            for (int i = 0; i < slideArray.length(); i++) {
                JSONObject object = (JSONObject) slideArray.get(i);
                String uid = object.getString("slideUID");
                mOriginalSlides.put(uid,object);
                // The null entry discards any parsed copy, so the raw JSON just stored is what the
                // next lookup parses.
                mSlides.put(uid, null);
            }
            mRemoteHeight = dataObject.getInt("canvasHeight");
            mRemoteWidth = dataObject.getInt("canvasWidth");
            mCanvasWidth = canvasinfo[0];
            mCanvasHeight = canvasinfo[1];
            float widthRatio = mRemoteWidth * 1f / mCanvasWidth;
            float heightRatio = mRemoteHeight * 1f / mCanvasHeight;
            mRatio = Math.max(widthRatio, heightRatio);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Computed before the check, so the background fields of mImageInfo are refreshed even
        // when no event is posted.
        BgImgInfo bgImgInfo = getBgImgInfo();
        if(!mIsGetDataWhenSeeking||mIsSlideInfoAll){
            int width = (int)(mRemoteWidth * 1d / mRatio);
            int height = (int)(mRemoteHeight * 1d / mRatio);
            // Saved for manualServerResponse, which reuses the last page size computed here.
            mModelPageChagneWidth = width;
            mModelPageChangeHeight = height;
            SlidesBean.PagesBean pages = currentPage();
            PickleBean teacher = currentTeacher(pages);
            List<HistoryBean> historyBeenTeacher = teacher.getRealHistory();
            PickleBean student = currentStudent(pages);
            List<HistoryBean> historyBeenStudent = student.getRealHistory();
            String currentPage = mRoomInfo.getCurrentPage();
            ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo,currentPage,historyBeenTeacher,historyBeenStudent);
            modelPageChange.setCanvasWidth(width);
            modelPageChange.setCanvasHeight(height);
            logHistory("serverResponse");
            mIsPauseWhenServerResponse = true;
            ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent("slideinfoall");
            reviewDrawEvent.setData(modelPageChange);
            EventBus.getDefault().post(reviewDrawEvent);
        }
    }

    /**
     * Posts a manual.response redraw of the current page from stored history and the last saved
     * page size, then sets mIsPauseWhenServerResponse. It does nothing after destroy, and the URL
     * checks only log.
     */
    private void manualServerResponse(){
        if(mDataIndex!=Integer.MAX_VALUE) {
            LibUtils.myLog("手动同步笔画 ---------");
            SlidesBean.PagesBean pages = currentPage();
            PickleBean teacher = currentTeacher(pages);
            List<HistoryBean> historyBeenTeacher = teacher.getRealHistory();
            PickleBean student = currentStudent(pages);
            List<HistoryBean> historyBeenStudent = student.getRealHistory();

            String currentPage = mRoomInfo.getCurrentPage();
            BgImgInfo bgImgInfo = getBgImgInfo();
            if (bgImgInfo == null) {
                LibUtils.myLog("url info == null");
            } else {
                ImageInfo imageInfo = bgImgInfo.getImageInfo();
                if (imageInfo == null) {
                    LibUtils.myLog("url imageInfo == null");
                } else {
                    LibUtils.myLog("url imageInfo " + imageInfo.getImageUri());
                }
            }
            ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo, currentPage, historyBeenTeacher, historyBeenStudent);
            modelPageChange.setCanvasWidth(mModelPageChagneWidth);
            modelPageChange.setCanvasHeight(mModelPageChangeHeight);
            mIsPauseWhenServerResponse = true;
            ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent("manual.response");
            reviewDrawEvent.setData(modelPageChange);
            EventBus.getDefault().post(reviewDrawEvent);
        }
    }

    @Override
    public void setImageInfo(ImageInfo imageInfo){
        mImageInfo = imageInfo;
    }

    @Override
    public void saveBgImgBeanInfo(int[] size, DataCallBack<BgImgInfo> callBack){
        SlidesBean.PagesBean.BgImgBean bgImgBean = currentBgImg();
        if(bgImgBean != null){
            bgImgBean.setWidth(size[0]);
            bgImgBean.setHeight(size[1]);
            BgImgInfo bgImgInfo = getBgImgInfo();
            callBack.onSuccess(bgImgInfo);
        }
    }

    @Override
    public void removePic(String data){
        PicBean picBean = Utils.parseJSON(data,PicBean.class);
        mImageInfo.setImageUri("");
        SlidesBean.PagesBean pagesBean = pointPage(picBean.getSlideUID(), picBean.getPageUID());
        if(pagesBean != null){
            if(pagesBean.getBgImg()!=null){
                pagesBean.getBgImg().setSrc("");
            }
            BgImgInfo bgImgInfo = new BgImgInfo(mRatio,true);
            ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent("remove.background");
            reviewDrawEvent.setData(bgImgInfo);
            EventBus.getDefault().post(reviewDrawEvent);
        }
    }

    @Override
    public void loadPic(String data){
        LoadPic loadPic = Utils.parseJSON(data, LoadPic.class);
        SlidesBean.PagesBean pagesBean = pointPage(loadPic.getSlideUID(), loadPic.getPageUID());
        SlidesBean.PagesBean.BgImgBean bgImgBean = new SlidesBean.PagesBean.BgImgBean(loadPic.getSrc(), loadPic.getWidth(), loadPic.getHeight(), loadPic.getRotate(), loadPic.getX(), loadPic.getY());
        if (pagesBean != null && mJoinRoomRet != null) {
            pagesBean.setBgImg(bgImgBean);
            if (loadPic.getPageUID().equals(mJoinRoomRet.getPages().getCurrent_page())) {
                BgImgInfo bgImgInfo = getBgImgInfo();
                ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent("load.pic");
                reviewDrawEvent.setData(bgImgInfo);
                EventBus.getDefault().post(reviewDrawEvent);
            }
        }
    }

    @Override
    public void rotateOrScale(String data, boolean isRotate){
        PicBean pic = Utils.parseJSON(data, PicBean.class);
        if(isRotate){
            int oldImageRotate = mImageInfo.getImageRotate();
            mImageInfo.setImageWidth((int)(pic.getWidth()/mRatio));
            mImageInfo.setImageHeight((int)(pic.getHeight()/mRatio));
            mImageInfo.setImageRotate(pic.getRotate());
            // For example, a rotation of 90 followed by 180 gives 90.
            int degree = pic.getRotate() - oldImageRotate;
            SlidesBean.PagesBean page = pointPage(pic.getSlideUID(), pic.getPageUID());
            if (page != null && page.getBgImg() != null) {
                page.getBgImg().setRotate(pic.getRotate());
                RotateOrScale rotateOrScale = new RotateOrScale(degree, 0f, 0f,(int)(pic.getX() / mRatio),(int)(pic.getY() / mRatio));
                ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent("rotate.background");
                reviewDrawEvent.setData(rotateOrScale);
                EventBus.getDefault().post(reviewDrawEvent);
            }
            LibUtils.myLog("pic.getRotate() "+pic.getRotate()+" oldRotate "+oldImageRotate+" RotateOrScale 的 degree "+degree);
        }else{
            boolean needScale = true;
            int oldVmWidth = mImageInfo.getImageWidth();
            if((int)(pic.getWidth()/mRatio) == mImageInfo.getImageWidth()&&(int)(pic.getHeight()/mRatio) == mImageInfo.getImageHeight()){
                needScale = false;
            }else{
                mImageInfo.setImageWidth((int)(pic.getWidth()/mRatio));
                mImageInfo.setImageHeight((int)(pic.getHeight()/mRatio));
            }
            mImageInfo.setX((int)(pic.getX()/mRatio));
            mImageInfo.setY((int)(pic.getY()/mRatio));
            LibUtils.myLog("setX "+mImageInfo.getX()+" setY "+mImageInfo.getY());
            SlidesBean.PagesBean page = pointPage(pic.getSlideUID(), pic.getPageUID());
            if (page != null && page.getBgImg() != null) {
                SlidesBean.PagesBean.BgImgBean bgImg = page.getBgImg();
                bgImg.setWidth(pic.getWidth());
                bgImg.setHeight(pic.getHeight());
                page.getBgImg().setX(pic.getX());
                page.getBgImg().setY(pic.getY());
                float scale = 0f;
                if(needScale){
                    // New local width over the previous one, used for both axes. For example, 400
                    // to 600 gives 1.5.
                    scale = mImageInfo.getImageWidth()*1f/oldVmWidth;
                }else{
                    scale = 0;
                }
                RotateOrScale rotateOrScale = new RotateOrScale(0, scale, scale,(int)(pic.getX() / mRatio),(int)(pic.getY() / mRatio));
                ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent("resize.background");
                reviewDrawEvent.setData(rotateOrScale);
                EventBus.getDefault().post(reviewDrawEvent);
            }
        }
    }

    /**
     * Parses a slide's raw JSON on first use and moves it from mOriginalSlides into mSlides. Later
     * page and stroke changes then live on that parsed object, and unknown UIDs give null.
     */
    private SlidesBean getSlidesBean(String slideUID){
        SlidesBean slidesBean = mSlides.get(slideUID);
        if(slidesBean == null){
            JSONObject originalSlide = mOriginalSlides.get(slideUID);
            if(originalSlide == null){
                slidesBean = null;
            }else{
                String info = originalSlide.toString();
                slidesBean = Utils.parseJSON(info,SlidesBean.class);
                mSlides.put(slideUID,slidesBean);
                mOriginalSlides.remove(slideUID);
            }
        }
        return slidesBean;
    }

    @Override
    public void pageRemove(String data){
        PageNew pageNew = Utils.parseJSON(data, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(pageNew.getSlideUID());
        if (slidesBean != null) {
            List<SlidesBean.PagesBean> pages = slidesBean.getPages();
            for (int i = 0; i < pages.size(); i++) {
                SlidesBean.PagesBean pageBean = pages.get(i);
                if (pageNew.getPageUID().equals(pageBean.getPageUID())) {
                    pages.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    public void pageNew(String data){
        PageNew pageNew = Utils.parseJSON(data, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(pageNew.getSlideUID());
        if (slidesBean != null) {
            List<SlidesBean.PagesBean> pages = slidesBean.getPages();
            pages.add(new SlidesBean.PagesBean(pageNew.getPageTitle(), pageNew.getPageIndex(), pageNew.getPageUID()));
        }
    }

    @Override
    public void slideChange(String data){
        SlideChange slideChange = Utils.parseJSON(data, SlideChange.class);
        if (mJoinRoomRet != null) {
            mJoinRoomRet.getSlides().setCurrent_slide(slideChange.getNewUID());
            mRoomInfo.setCurrentSlide(slideChange.getNewUID());
        }
    }

    @Override
    public void slideRemove(String data){
        SlideRemove slideRemove = Utils.parseJSON(data, SlideRemove.class);
        mSlides.remove(slideRemove.getSlideUID());
        mOriginalSlides.remove(slideRemove.getSlideUID());
    }

    @Override
    public void slideNew(String data) {
        SlidesBean slidesBean = Utils.parseJSON(data, SlidesBean.class);
        if (slidesBean.getPages() == null) {
            slidesBean.setPages(new ArrayList<SlidesBean.PagesBean>());
        }
        mSlides.put(slidesBean.getSlideUID(), slidesBean);
    }

    @Override
    public void pageChange(String data){
        PageChange entity = Utils.parseJSON(data, PageChange.class);
        String slideUID = entity.getSlideUID();
        String newUID = entity.getNewUID();
        if (mRoomInfo.getCurrentSlide().equals(slideUID) && mRoomInfo.getCurrentPage().equals(newUID)) {
            LibUtils.myLog("同一页");
        } else {
            if(mJoinRoomRet != null){
                JoinRoomRet.SlidesBean slidesBean = mJoinRoomRet.getSlides();
                slidesBean.setCurrent_slide(slideUID);
                mJoinRoomRet.getPages().setCurrent_page(newUID);
                mRoomInfo.setCurrentPage(newUID);
                mRoomInfo.setCurrentSlide(slideUID);
                if(!mIsGetDataWhenSeeking){
                    LibUtils.myLog("当前slide "+slideUID+" page "+newUID);
                    BgImgInfo bgImgInfo = getBgImgInfo();
                    SlidesBean.PagesBean pages = currentPage();
                    PickleBean teacher = currentTeacher(pages);
                    List<HistoryBean> historyBeenTeacher = teacher.getRealHistory();
                    PickleBean student = currentStudent(pages);
                    List<HistoryBean> historyBeenStudent = student.getRealHistory();
                    ModelPageChange modelPageChange = new ModelPageChange(bgImgInfo,newUID,historyBeenTeacher,historyBeenStudent);
                    LibUtils.myLog("pageChange 发送 PAGE_CHANGE");
                    ReviewDrawEvent reviewDrawEvent = new ReviewDrawEvent("page.change");
                    reviewDrawEvent.setData(modelPageChange);
                    EventBus.getDefault().post(reviewDrawEvent);
                }
            }
        }
    }

    /**
     * Appends a resize query carrying the width and height when both exceed 1, so 800 and 600 give
     * w_800,h_600. Otherwise the source is returned unchanged.
     */
    private String getImageStr(int width, int height,String string){
        if(width>1&&height>1){
            String format = "?x-oss-process=image/resize,w_%s,h_%s";
            String string_format = String.format(format,width,height);
            string = string+string_format;
        }else{

            LibUtils.myLog("获取宽高异常不压缩");
        }
        return string;
    }

    @Override
    public void AddSpecialDrawToHistory(String result, String userType) {
        PickleBean pickle = null;
        if (userType.equals("teacher")) {
            pickle = currentTeacher(currentPage());
        } else {
            pickle = currentStudent(currentPage());
        }
        if (pickle.getRealHistory() == null) {
            pickle.setRealHistory(new ArrayList<HistoryBean>());
        }
        HistoryBean historyBean = new HistoryBean();
        historyBean.setStyle(new StyleBean("", 0, result));
        pickle.addHisroty(historyBean);
    }

    /**
     * Returns the page's teacher history holder, creating it on demand. For a null page it builds
     * a detached page, so anything added to that holder is not kept in mSlides.
     */
    private PickleBean currentTeacher(SlidesBean.PagesBean pagesBean) {
        if(pagesBean==null){
            pagesBean = new SlidesBean.PagesBean();
        }
        if (pagesBean.getTeacher() == null) {
            pagesBean.setTeacher(PickleBean.getPickleObject());
        }
        return pagesBean.getTeacher();
    }

    /**
     * Same as currentTeacher, but for the student holder, including the detached page for a null
     * input.
     */
    private PickleBean currentStudent(SlidesBean.PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new SlidesBean.PagesBean();
        }
        if (pagesBean.getStudent() == null) {
            pagesBean.setStudent(PickleBean.getPickleObject());
        }
        return pagesBean.getStudent();
    }

    /**
     * Resolves the snapshot's current slide and page to a stored page. It returns null without a
     * snapshot, for an empty or null UID, or when the slide or page is unknown.
     */
    private SlidesBean.PagesBean currentPage(){
        if(mJoinRoomRet != null){
            JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
            JoinRoomRet.PagesBean pages = mJoinRoomRet.getPages();
            if(slides != null && pages != null){
                String currentSlideUID = slides.getCurrent_slide();
                String currentPageUID = pages.getCurrent_page();
                if (null != currentSlideUID && !currentSlideUID.isEmpty() && null != currentPageUID && !currentPageUID.isEmpty()) {
                    return pointPage(currentSlideUID,currentPageUID);
                }
            }
        }
        return null;
    }

    /**
     * The current page's background, or null when there is no page or no background.
     */
    private SlidesBean.PagesBean.BgImgBean currentBgImg(){
        SlidesBean.PagesBean currentPage = currentPage();
        SlidesBean.PagesBean.BgImgBean bgImgBean = null;
        if(currentPage != null){
            if(currentPage.getBgImg() != null){
                bgImgBean = currentPage.getBgImg();
            }
        }
        return bgImgBean;
    }

    /**
     * Finds a page by UID, ignoring case, within the slide, and parses the slide on first access.
     * It returns null for an unknown slide or page.
     */
    private SlidesBean.PagesBean pointPage(String slideUID, String pageUID){
        SlidesBean.PagesBean presult = null;
        SlidesBean slidesBean = getSlidesBean(slideUID);
        if (slidesBean != null) {
            List<SlidesBean.PagesBean> pagesBeanList = slidesBean.getPages();
            for(int i = 0; i < pagesBeanList.size(); i++){
                SlidesBean.PagesBean pagesBean = pagesBeanList.get(i);
                if(pagesBean.getPageUID().equalsIgnoreCase(pageUID)){
                    presult = pagesBean;
                    break;
                }
            }
            return presult;
        }else{
            return null;
        }
    }

    @Override
    public void saveDrawData(String event_type, MouseAction mouseAction, String userType) {
        if (event_type.equals("mousedown.canvas")) {
            StyleBean style = mouseAction.getStyle();
            int mouse_down_x = mouseAction.getX();
            int mouse_down_y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(mouse_down_x);
            point.add(mouse_down_y);
            List<List<Integer>> points = new ArrayList<>();
            points.add(point);
            if (userType.equals("teacher")) {
                mTeacherCacheHistoryBean = new HistoryBean();
                mTeacherCacheHistoryBean.setStyle(style);
                mTeacherCacheHistoryBean.setPoints(points);
            } else {
                mStudentCacheHistoryBean = new HistoryBean();
                mStudentCacheHistoryBean.setStyle(style);
                mStudentCacheHistoryBean.setPoints(points);
            }
        } else if (event_type.equals("mousemove.draw")) {
            int move_x = mouseAction.getX();
            int move_y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(move_x);
            point.add(move_y);
            if (userType.equals("teacher")) {
                if (mTeacherCacheHistoryBean == null) {
                    LibUtils.myLog("MOUSE_MOVE_DRAW save mTeacherCacheHistoryBean null");
                } else {
                    List<List<Integer>> cachePoints = mTeacherCacheHistoryBean.getPoints();
                    if (cachePoints != null) {
                        cachePoints.add(point);
                    }
                }
            } else {
                if (mStudentCacheHistoryBean == null) {
                    LibUtils.myLog("MOUSE_MOVE_DRAW save mStudentCacheHistoryBean null");
                } else {
                    List<List<Integer>> cachePoints = mStudentCacheHistoryBean.getPoints();
                    if (cachePoints != null) {
                        cachePoints.add(point);
                    }
                }
            }
        } else if (event_type.equals("mouseup.canvas")) {
            int up_x = mouseAction.getX();
            int up_y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(up_x);
            point.add(up_y);
            if (userType.equals("teacher")) {
                String exdata = mouseAction.getExdata();
                if (mTeacherCacheHistoryBean == null) {
                    LibUtils.myLog("MOUSE_UP_CANVAS save mTeacherCacheHistoryBean null");
                } else {
                    mTeacherCacheHistoryBean.setExdata(com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils.dealWithEnter(exdata));
                    List<List<Integer>> cachePoints = mTeacherCacheHistoryBean.getPoints();
                    if (cachePoints != null) {
                        cachePoints.add(point);
                    }
                    // The stroke is committed to whichever page is current at mouseup, not at
                    // mousedown.
                    PickleBean history = currentTeacher(currentPage());
                    history.addHisroty(mTeacherCacheHistoryBean);
                    mTeacherCacheHistoryBean = null;
                }
            } else {
                String exdata = mouseAction.getExdata();
                if (mStudentCacheHistoryBean == null) {
                    LibUtils.myLog("MOUSE_UP_CANVAS save mStudentCacheHistoryBean null");
                } else {
                    mStudentCacheHistoryBean.setExdata(com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils.dealWithEnter(exdata));
                    List<List<Integer>> cachePoints = mStudentCacheHistoryBean.getPoints();
                    if (cachePoints != null) {
                        cachePoints.add(point);
                    }
                    PickleBean history = currentStudent(currentPage());
                    history.addHisroty(mStudentCacheHistoryBean);
                    mStudentCacheHistoryBean = null;
                }
            }
        }
    }

    @Override
    public UserInfo getUserInfo(){
        if(mUserInfo == null){
            mUserInfo = new Select().from(UserInfo.class).querySingle();
        }
        return mUserInfo;
    }

    @Override
    public String getUserUid(){
        if(mUserUid == null){
            UserInfo userInfo = getUserInfo();
            mUserUid = userInfo.uid;
        }
        return mUserUid;
    }

    @Override
    public BgImgInfo getBgImgInfo(){
        SlidesBean.PagesBean.BgImgBean bgImgBean = currentBgImg();
        BgImgInfo bgImgInfo;
        if(bgImgBean == null || bgImgBean.getSrc() == null || bgImgBean.getSrc().isEmpty()){
            if(!mImageInfo.getImageUri().isEmpty()){
                mImageInfo = new ImageInfo();
                bgImgInfo = new BgImgInfo(mRatio,true);
            }else{
                bgImgInfo = new BgImgInfo(true,mRatio);
            }
        }else{
            String url;
            assert bgImgBean != null;
            if(bgImgBean.getWidth()<=0||bgImgBean.getHeight()<=0){
                url = getImageStr(mCanvasWidth, mCanvasHeight,bgImgBean.getSrc());
            }else{
                url = getImageStr(bgImgBean.getWidth(),bgImgBean.getHeight(),bgImgBean.getSrc());
            }
            // When the URL contains src=, only the text after it is kept.
            int index = url.indexOf("src=");
            if(index>=0){
                url = url.substring(index+4);
            }
            mImageInfo.setImageUri(url);
            mImageInfo.setImageRotate(bgImgBean.getRotate());
            bgImgInfo = new BgImgInfo(bgImgBean,mImageInfo,mRatio,mRemoteWidth,mRemoteHeight);
        }
        return bgImgInfo;
    }

}
