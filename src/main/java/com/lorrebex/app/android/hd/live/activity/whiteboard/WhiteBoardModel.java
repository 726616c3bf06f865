/*
 * Holds the client-side state of one live whiteboard lesson and turns socket payloads into model
 * updates and results for callers. The join-room reply sets the room, current slide and current
 * page. The server response stores each slide's raw JSON by slide UID and derives mRatio, the
 * scale between the remote canvas and the local view. Slides are parsed into beans only on first
 * lookup. Page and slide events edit the slide maps, and draw events build strokes that are
 * appended to the current page's teacher or student history. Image events update a page's
 * background and the shared ImageInfo. Page and slide changes are dropped until
 * getOldPageChangeData enables them, and the last dropped page change is kept for replay.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard;

import com.lorrebex.app.android.hd.live.activity.whiteboard.model.DataCallBack;
import com.lorrebex.app.android.hd.live.activity.whiteboard.model.IModel;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.BaseEntity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ClassStateBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.CreateRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.ImageInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.InterAction;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.JoinRoomBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.JoinRoomRet;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.LoadPic;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.MouseAction;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.PageChange;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.PageNew;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.PicBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.PickleBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.RoomInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.SlideChange;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.SlideRemove;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.SlidesBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.SlidesBean.PagesBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.SlidesBean.PagesBean.BgImgBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.StyleBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.TargetBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.UpDateRoles;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.BgImgInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.ModelPageChange;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.MyJoinRoomRet;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.MyTeacherJoinRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.RotateOrScale;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.callbackbean.SocketUpdateRole;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.LogToFileUtils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Results go back through DataCallBack.onSuccess inside the same call. Several methods skip the
 * callback when the page or join state they need is missing.
 */
public class WhiteBoardModel implements IModel {

    //老接口返回
    private JoinRoomRet mJoinRoomRet;
    /**
     * 我们所需要所有 的房间信息
     */
    private RoomInfo mRoomInfo;

    /**
     * Course passed to the constructor. Its lesson token feeds the create-room and target JSON. It
     * may be null, and then an empty token is used.
     */
    private CourseInfo mLessonDetail;
    /**
     * socket over的统基
     */
    private BaseEntity mBaseEntity;
    /**
     * Built once from the lesson token and then reused. When there is no course info, a new
     * empty-token TargetBean is returned on each call and is not cached.
     */
    private TargetBean mTargetBean;
    /**
     * Background image state in local view units: width, height, x and y are remote values divided
     * by mRatio. getBgImgInfo replaces it when the current page has no image source.
     */
    private ImageInfo mImageInfo;
    //老接口返回的课程状态
    private String mClassState;
    //是否是旁听
    private boolean mIsParent;

    /**
     * Single UserInfo row read from the local database at construction. getUserInfo queries again
     * while it is still null.
     */
    private UserInfo mUserInfo;

    //缓存  老师绘画数据
    private HistoryBean mTeacherCacheHistoryBean;

    /**
     * Payload of the most recent pageChange received before mIsAllHistoy turned true. A later
     * dropped page change overwrites it. getOldPageChangeData hands it out and clears it.
     */
    private String mOldPageChangeData;

    //缓存 学生或旁听画画数据
    private HistoryBean mStudentCacheHistoryBean;
    /**
     * UID cached from the user row on the first getUserUid call.
     */
    private String mUserUid;

    /**
     * 画画 依据的比例
     */
    private float mRatio = 1;
    /**
     * 本次课程所有数据
     * key=slideUID
     */
    private Map<String, SlidesBean> mSlides = new HashMap<>();
    /**
     * Raw slide JSON waiting to be parsed, keyed by slide UID. getSlidesBean removes an entry once
     * it has parsed it into mSlides. Because serverResponse also puts a null placeholder into
     * mSlides for every key, mSlides.size() counts parsed and unparsed slides alike.
     */
    private Map<String, JSONObject> mOriginalSlides = new HashMap<>();

    /**
     * Remote canvas size read from the server response. It stays 0 until serverResponse runs. A
     * value of -1 makes serverResponse fall back to the local size.
     */
    private int mRemoteWidth;
    private int mRemoteHeight;
    /**
     * 本地 View 宽高
     */
    private int mCanvasWidth = 1;
    /**
     * Starts at 1 until serverResponse copies the local view size from canvasinfo.
     */
    private int mCanvasHeight = 1;
    /**
     * Shared class state, teacher name and teacher/student presence flags. updateRoles compares
     * against these flags so that it reports only changes.
     */
    private InterAction mInterAction;
    // 是不是拥有所有历史信息
    private boolean mIsAllHistoy = false;

    /**
     * Creates empty room and interaction holders and an ImageInfo with an empty URI, so
     * getBgImgInfo's isEmpty check works before any image arrives.
     */
    public WhiteBoardModel(CourseInfo courseInfo, boolean isParent) {
        this.mLessonDetail = courseInfo;
        this.mIsParent = isParent;
        mRoomInfo = new RoomInfo();
        mInterAction = new InterAction();
        mImageInfo = new ImageInfo("", 0, 0, 0);
        // querySingle gives null when there is no stored user, and getUserInfo retries the query
        // later in that case.
        mUserInfo =
                new Select().from(UserInfo.class).querySingle();
    }

    @Override
    public void saveLessonToken(String lesson_token) {
        // Stored in shared preferences under LESSON_TOKEN, so other code can read it back by that
        // key.
        SPUtils.setString("LESSON_TOKEN", lesson_token);
        Utils.myLog("lessonToken：" + lesson_token);
    }

    @Override
    public void setPointXY(int x, int y, DataCallBack<Float> dataCallback) {
        // x and y are ignored; the caller always receives the current mRatio.
        dataCallback.onSuccess(mRatio);
    }

    @Override
    public JoinRoomRet getJoinRoomRet() {
        return mJoinRoomRet;
    }

    @Override
    public RoomInfo getRoomInfo() {
        return mRoomInfo;
    }

    @Override
    public void joinRoomRet(String callbackData, DataCallBack<MyJoinRoomRet> dataCallback) {
        //老师是否进入课堂
        mJoinRoomRet = Utils.parseJSON(callbackData, JoinRoomRet.class);
        String teacher = mJoinRoomRet.getTeacher();
        String room = mJoinRoomRet.getTarget().getRoom();
        MyJoinRoomRet myJoinRoomRet = new MyJoinRoomRet(mJoinRoomRet);
        mClassState = mJoinRoomRet.getClass_state().getState();
        // The teacher counts as present unless the teacher string is empty and the class state is
        // null or UNSTARTED. For example, an empty teacher with state STARTED still sets the flag.
        if (teacher.isEmpty() && (mClassState == null || mClassState.equals("UNSTARTED"))) {
            //教师未进入 且课程未开始
        } else {
            myJoinRoomRet.setTeacherEnterRoom(true);
        }
        // Room, page and slide are copied into RoomInfo. pageChange compares incoming UIDs against
        // these values.
        mRoomInfo.setRoomId(room);
        String current_page = mJoinRoomRet.getPages().getCurrent_page();
        mRoomInfo.setCurrentPage(current_page);
        String current_slide = mJoinRoomRet.getSlides().getCurrent_slide();
        mRoomInfo.setCurrentSlide(current_slide);
        ClassStateBean class_state = mJoinRoomRet.getClass_state();
        // Class state is also kept in mInterAction, which classSync later overwrites.
        mInterAction.setClassStateBean(class_state);
        dataCallback.onSuccess(myJoinRoomRet);
    }

    @Override
    public void serverResponse(Object data, int[] canvasinfo, DataCallBack<ModelPageChange> dataCallback) {
        // data must be a JSONObject whose "response" holds a "slides" array and
        // canvasWidth/canvasHeight.
        JSONObject jsonData = (JSONObject) data;
        try {
            JSONObject response = jsonData.getJSONObject("response");
            JSONArray slides = response.getJSONArray("slides");
            // Each slide is kept as raw JSON, and mSlides gets a null placeholder under the same
            // key. Parsing is deferred to getSlidesBean.
            for (int i = 0; i < slides.length(); i++) {
                JSONObject o = (JSONObject) slides.get(i);
                String string = o.getString("slideUID");
                mOriginalSlides.put(string, o);
                mSlides.put(string,null);
            }
            if (response != null) {
                mRemoteHeight = response.getInt("canvasHeight");
                mRemoteWidth = response.getInt("canvasWidth");
                mCanvasWidth = canvasinfo[0];
                mCanvasHeight = canvasinfo[1];
                // The larger per-axis shrink factor keeps the remote canvas, divided by mRatio,
                // inside the local view on both axes. Example: remote 1920x1080 and local 960x720
                // give 2.0 and 1.5, so mRatio is 2.0.
                float maxRatio = Math.max(mRemoteWidth * 1f / mCanvasWidth, mRemoteHeight * 1f / mCanvasHeight);
                mRatio = maxRatio;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        BgImgInfo bgImgInfo = getBgImgInfo();

        // Fitted canvas size. Continuing the example, 1920/2.0 and 1080/2.0 give 960x540, which
        // fits the 960x720 view.
        int canvasWidth = (int) (mRemoteWidth * 1.0 / mRatio);
        int canvasHeight = (int) (mRemoteHeight * 1.0 / mRatio);
        // A remote size of -1 means the local view size is used unchanged.
        if (mRemoteWidth == -1 || mRemoteHeight == -1) {
            canvasWidth = mCanvasWidth;
            canvasHeight = mCanvasHeight;
        }
        //获取服务端返回数据
        PagesBean pagesBean = currentPage();
        PickleBean currentTeacher = currentTeacher(pagesBean);
        List<HistoryBean> teacherHistory = currentTeacher.getRealHistory();
        PickleBean currentStudent = currentStudent(pagesBean);
        List<HistoryBean> studentHistory = currentStudent.getRealHistory();
        String currentPage = mRoomInfo.getCurrentPage();
        ModelPageChange modelPageChange =
                new ModelPageChange(bgImgInfo, currentPage, teacherHistory, studentHistory);
        modelPageChange.setCanvasWidth(canvasWidth);
        modelPageChange.setCanvasHeight(canvasHeight);
        String msg = "serverResponse 远端屏幕宽高：" + mRemoteWidth
                + " - " + mRemoteHeight
                + " canvas宽高：" + mCanvasWidth + " - " + mCanvasHeight
                + " 换算后新的canvas宽高：" + canvasWidth + " - " + canvasHeight
                + " Ratio比例：" + mRatio;
        // The same size summary goes both to the log and to the debug message channel.
        Utils.myLog(msg);
        Utils.sendDebusMsg(msg);
        dataCallback.onSuccess(modelPageChange);
    }

    @Override
    public void setImageInfo(ImageInfo imageInfo) {
        mImageInfo = imageInfo;
    }

    @Override
    public void classSync(String data, DataCallBack<ClassStateBean> dataCallback) {
        ClassStateBean classBean = Utils.parseJSON(data, ClassStateBean.class);
        mClassState = classBean.getState();
        mInterAction.setClassStateBean(classBean);
        dataCallback.onSuccess(classBean);
    }

    @Override
    public void removePic(String data, DataCallBack<BgImgInfo> dataCallback) {
        PicBean picBean = Utils.parseJSON(data, PicBean.class);
        // The image URI is cleared even when the page below is not found. The callback fires only
        // when the page exists.
        mImageInfo.setImageUri("");
        PagesBean pagesBean = pointPage(picBean.getSlideUID(),
                picBean.getPageUID());
        if (pagesBean != null) {
            if (pagesBean.getBgImg() != null) {
                // Only the source is blanked; the page keeps its BgImgBean with its size and
                // position.
                pagesBean.getBgImg().setSrc("");
            }
            BgImgInfo bgImgInfo = new BgImgInfo(mRatio, true);
            dataCallback.onSuccess(bgImgInfo);
        }
    }

    @Override
    public void loadPic(String data, DataCallBack<BgImgInfo> dataCallback) {
        LoadPic loadPic = Utils.parseJSON(data, LoadPic.class);
        PagesBean pages = pointPage(loadPic.getSlideUID(), loadPic.getPageUID());
        BgImgBean bgImgBean = new BgImgBean(loadPic.getSrc(),
                loadPic.getWidth(), loadPic.getHeight(),
                loadPic.getRotate(), loadPic.getX(), loadPic.getY());
        // The payload is ignored when the page is unknown or no join reply has arrived yet.
        if (pages == null || mJoinRoomRet == null) {
            return;
        }
        pages.setBgImg(bgImgBean);
        // The image is stored on any page, but the caller is told only when that page is the
        // current one. Other pages pick the image up on a later page change.
        if (loadPic.getPageUID()
                .equals(mJoinRoomRet.getPages().getCurrent_page())) {
            BgImgInfo bgImgInfo = getBgImgInfo();
            dataCallback.onSuccess(bgImgInfo);
        }
    }

    @Override
    public void rotateOrScale(String data, boolean isRotate,
                              DataCallBack<RotateOrScale> dataCallback) {
        PicBean pic = Utils.parseJSON(data, PicBean.class);
        if (isRotate) {
            // Rotation delta against the last known angle. Example: stored 90 and incoming 180
            // give a degree of 90.
            int oldRotate = mImageInfo.getImageRotate();
            // Size is stored in local units before the page lookup, so mImageInfo changes even if
            // no callback follows.
            mImageInfo.setImageWidth((int) (pic.getWidth() / mRatio));
            mImageInfo.setImageHeight((int) (pic.getHeight() / mRatio));
            mImageInfo.setImageRotate(pic.getRotate());
            int degree = pic.getRotate() - oldRotate;
            PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());
            if (pagesBean != null && pagesBean.getBgImg() != null) {
                pagesBean.getBgImg().setRotate(pic.getRotate());
                RotateOrScale rotateOrScale =
                        new RotateOrScale(degree, 0, 0,
                                (int) (pic.getX() / mRatio), (int) (pic.getY() / mRatio));
                dataCallback.onSuccess(rotateOrScale);
            }
            Utils.myLog("pic.getRotate() " + pic.getRotate()
                    + " oldRotate " + oldRotate
                    + " RotateOrScale 的 degree " + degree);
        } else {
            // The previous local width is the base for the scale factor computed below.
            int oldWidth = mImageInfo.getImageWidth();
            boolean isScale = true;

            int newWidth = (int) (pic.getWidth() / mRatio);
            int newHeight = (int) (pic.getHeight() / mRatio);

            // An unchanged local size means a pure move: the scale factor stays 0 and mImageInfo
            // keeps its size.
            if (newWidth == mImageInfo.getImageWidth()
                    && newHeight == mImageInfo.getImageHeight()) {
                isScale = false;
            } else {
                mImageInfo.setImageWidth((int) (pic.getWidth() / mRatio));
                mImageInfo.setImageHeight((int) (pic.getHeight() / mRatio));
            }
            mImageInfo.setX((int) (pic.getX() / mRatio));
            mImageInfo.setY((int) (pic.getY() / mRatio));
            Utils.myLog("setX " + mImageInfo.getX() + " setY " + mImageInfo.getY());

            final PagesBean pagesBean = pointPage(pic.getSlideUID(), pic.getPageUID());
            if (pagesBean != null && pagesBean.getBgImg() != null) {
                BgImgBean bgImg = pagesBean.getBgImg();
                // The page bean keeps remote units, while mImageInfo holds the same values divided
                // by mRatio.
                bgImg.setWidth(pic.getWidth());
                bgImg.setHeight(pic.getHeight());
                pagesBean.getBgImg().setX(pic.getX());
                pagesBean.getBgImg().setY(pic.getY());
                float scaleX = 0;
                if (isScale) {
                    // Example: old local width 400, new remote width 1000 and mRatio 2 give a new
                    // local width of 500 and a scale of 1.25 on both axes.
                    scaleX = mImageInfo.getImageWidth() * 1f / oldWidth;
                }

                RotateOrScale rotateOrScale =
                        new RotateOrScale(0, scaleX, scaleX,
                                (int) (pic.getX() / mRatio), (int) (pic.getY() / mRatio));
                dataCallback.onSuccess(rotateOrScale);
            }
        }
    }

    /**
     * 已解析的 Slide 直接返回，否则把原始 JSON 解析为实体 bean 并缓存
     */
    private SlidesBean getSlidesBean(String slideUID) {
        SlidesBean slidesBean = mSlides.get(slideUID);
        if (slidesBean == null){
            JSONObject jsonObject = mOriginalSlides.get(slideUID);
            // A UID found in neither map gives null, and callers then skip their update.
            if (jsonObject == null) {
                return null;
            }
            String dataStr = jsonObject.toString();
            slidesBean = Utils.parseJSON(dataStr, SlidesBean.class);
            mSlides.put(slideUID, slidesBean);
            // The raw JSON is dropped once parsed, so each slide is parsed only once. Later
            // lookups are served from mSlides.
            mOriginalSlides.remove(slideUID);
        }
        return slidesBean;
    }

    @Override
    public void pageRemove(String data) {
        PageNew page = Utils.parseJSON(data, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(page.getSlideUID());
        if (slidesBean != null) {
            List<PagesBean> pages = slidesBean.getPages();
            // Removes only the first page whose UID matches exactly; unknown slides or pages are
            // ignored. Matching is case-sensitive here, while pointPage ignores case.
            for (int i = 0; i < pages.size(); i++) {
                PagesBean pagesBean = pages.get(i);
                if (page.getPageUID().equals(pagesBean.getPageUID())) {
                    pages.remove(i);
                    return;
                }
            }
        }

    }

    @Override
    public void pageNew(String data) {
        PageNew page = Utils.parseJSON(data, PageNew.class);
        SlidesBean slidesBean = getSlidesBean(page.getSlideUID());
        if (slidesBean != null) {
            List<PagesBean> pages = slidesBean.getPages();
            // Appended at the end of the list whatever pageIndex says. This needs a non-null pages
            // list, which slideNew guarantees for the slides it creates.
            pages.add(new PagesBean(page.getPageTitle(), page.getPageIndex(), page.getPageUID()));
        }
    }

    @Override
    public void slideChange(String data) {
        // Dropped until the full history is in place. Unlike pageChange, nothing is kept for
        // replay.
        if (!mIsAllHistoy) {
            Utils.myLog("slideChange 丢弃");
            return;
        }
        SlideChange slidesBean = Utils.parseJSON(data, SlideChange.class);
        if (mJoinRoomRet != null) {
            // Only the current-slide UID changes; the current page is left as it was.
            mJoinRoomRet.getSlides().setCurrent_slide(slidesBean.getNewUID());
            mRoomInfo.setCurrentSlide(slidesBean.getNewUID());
        }

    }

    @Override
    public void slideRemove(String data) {
        SlideRemove slidesBean = Utils.parseJSON(data, SlideRemove.class);
        // Cleared from both maps, so a slide that was never parsed cannot be parsed later. The
        // current slide UID is not touched.
        mSlides.remove(slidesBean.getSlideUID());
        mOriginalSlides.remove(slidesBean.getSlideUID());
    }

    @Override
    public void slideNew(String data) {
        SlidesBean slidesBean = Utils.parseJSON(data, SlidesBean.class);
        // Giving every new slide a list lets pageNew and pointPage iterate without null checks. A
        // slide with the same UID replaces the old one.
        if (slidesBean.getPages() == null) {
            slidesBean.setPages(new ArrayList<PagesBean>());
        }
        mSlides.put(slidesBean.getSlideUID(), slidesBean);
    }


    @Override
    public void pageChange(String data, DataCallBack<ModelPageChange> dataCallback) {
        if (!mIsAllHistoy) {
            Utils.myLog("pageChange 丢弃");
            // Only the latest deferred payload is kept, ready for getOldPageChangeData to return
            // for replay.
            mOldPageChangeData = data;
            return;
        }
        mOldPageChangeData = null;
        PageChange entity = Utils.parseJSON(data, PageChange.class);
        String slideUID = entity.getSlideUID();
        final String newUID = entity.getNewUID();
        String current_slide = mRoomInfo.getCurrentSlide();
        String current_page = mRoomInfo.getCurrentPage();

        //假设当前presentUID  和pageUID 准确
        if (current_slide.equals(slideUID) && current_page.equals(newUID)) {
            Utils.myLog("同一页");
        } else {
            if (mJoinRoomRet == null) {
                return;
            }
            JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
            // The join reply and RoomInfo are updated before any lookup, because getBgImgInfo and
            // currentPage resolve the page from mJoinRoomRet.
            slides.setCurrent_slide(slideUID);
            mJoinRoomRet.getPages().setCurrent_page(newUID);
            mRoomInfo.setCurrentPage(newUID);
            mRoomInfo.setCurrentSlide(slideUID);

            BgImgInfo bgImgInfo = getBgImgInfo();
            PagesBean pagesBean = currentPage();

            PickleBean currentTeacher = currentTeacher(pagesBean);
            List<HistoryBean> teacherHistory = currentTeacher.getRealHistory();
            PickleBean currentStudent = currentStudent(pagesBean);
            List<HistoryBean> studentHistory = currentStudent.getRealHistory();
            ModelPageChange modelPageChange = new
                    ModelPageChange(bgImgInfo, newUID, teacherHistory, studentHistory);
            dataCallback.onSuccess(modelPageChange);
        }

    }

    /**
     * Builds the image URL with a query suffix asking for webp format. When both dimensions exceed
     * 1, the suffix also asks for a resize to the truncated canvas width, for example width 1234
     * ends in ",w_1200". Otherwise only the format change is requested.
     */
    private String getImageStr(int widthCanvas, int weight, int height, String albumUrl) {
        String string;
        if (weight > 1 && height > 1) {
            String widthStr = getTruncWidth(widthCanvas);
            String gifStr = "?x-oss-process=image/format,webp/resize";
            String bastHeightStr = ",w_";
            String imgUrlStr = gifStr + bastHeightStr + widthStr;
            Utils.myLog("webp加载地址：" + albumUrl + imgUrlStr);
            string = albumUrl + imgUrlStr;
        } else {
            Utils.myLog("获取宽高异常不压缩");
            string = albumUrl + "?x-oss-process=image/format,webp";
        }
        return string;
    }

    private String getTruncWidth(int widthCanvas) {
        // Integer division rounds widths from 700 to 1600 down to a multiple of 100, for example
        // 1234 becomes 1200 and 1600 stays 1600. Widths below 700 or above 1600 pass through
        // unchanged, for example 650 or 1920.
        if (widthCanvas < 700) {
            return String.valueOf(widthCanvas);
        } else if (widthCanvas <= 1600) {
            return String.valueOf((widthCanvas) / 100 * 100);
        }
        return String.valueOf(widthCanvas);
    }


    @Override
    public void AddSpecialDrawToHistory(String drawType, String from) {
        PickleBean pickle;
        // Only the exact string "teacher" selects the teacher history; any other sender goes to
        // the student history.
        if (from.equals("teacher")) {
            pickle = currentTeacher(currentPage());
        } else {
            pickle = currentStudent(currentPage());
        }
        // The list is created first so that addHisroty has somewhere to append.
        if (pickle.getRealHistory() == null) {
            pickle.setRealHistory(new ArrayList<HistoryBean>());
        }
        HistoryBean historyBean = new HistoryBean();
        // The entry has a style carrying drawType and no points, marking a special draw action in
        // the history.
        historyBean.setStyle(new StyleBean("", 0, drawType));
        pickle.addHisroty(historyBean);
    }

    /**
     * socket only base
     */
    @Override
    public JSONObject getBaseEntityJson() {
        String userName = "";
        int userId = 0;
        // The user row is read on every call but is used only while building the entity for the
        // first time.
        UserInfo userInfo =
                SQLite.select().from(UserInfo.class).querySingle();
        if (userInfo != null) {
            userName = userInfo.userName;
            userId = userInfo.userId;
        }
        // Built once and reused, so later user changes do not reach the cached entity. Sender role
        // is "auditor" in parent mode and "student" otherwise.
        if (mBaseEntity == null) {
            TargetBean targetBean = getTargetBean();
            JSONObject json = targetBean.getJson();
            String from;
            if (mIsParent) {
                from = "auditor";
            } else {
                from = "student";
            }
            mBaseEntity = new BaseEntity(json, from, userName, userId);
        }
        return mBaseEntity.getJson();
    }

    /**
     * socket only create room
     */
    @Override
    public JSONObject getCreateRoomJson() {
        CreateRoom createRoom;
        if (mLessonDetail != null) {
            // A new entity is created on every call. Without course info the token is empty.
            createRoom = new CreateRoom(mLessonDetail.getLesson_token());
        } else {
            createRoom = new CreateRoom("");
        }
        return createRoom.getJson();
    }

    /**
     * sokcet create room 用
     */
    private TargetBean getTargetBean() {
        if (mTargetBean == null) {
            // No course means a fresh empty-token target, which is deliberately left uncached.
            if (mLessonDetail == null) {
                return new TargetBean("");
            }
            mTargetBean = new TargetBean(mLessonDetail.getLesson_token());
        }
        return mTargetBean;
    }

    private PickleBean currentTeacher(PagesBean pagesBean) {
        // A null page is replaced by a detached PagesBean, so the pickle returned is not stored on
        // any slide.
        if (pagesBean == null) {
            pagesBean = new PagesBean();
        }
        if (pagesBean.getTeacher() == null) {
            // The pickle is created once per page and attached to it, so later strokes land in the
            // same object.
            pagesBean.setTeacher(PickleBean.getPickleObject());
        }
        return pagesBean.getTeacher();
    }

    private PickleBean currentStudent(PagesBean pagesBean) {
        if (pagesBean == null) {
            pagesBean = new PagesBean();
        }
        // Same lazy creation as currentTeacher, applied to the student side of the page.
        if (pagesBean.getStudent() == null) {
            pagesBean.setStudent(PickleBean.getPickleObject());
        }
        return pagesBean.getStudent();
    }

    /**
     * Resolves from the join reply rather than RoomInfo. Returns null when there is no join reply,
     * when either UID is missing or empty, or when the page is not found.
     */
    private PagesBean currentPage() {
        if (mJoinRoomRet != null) {
            JoinRoomRet.SlidesBean slides = mJoinRoomRet.getSlides();
            JoinRoomRet.PagesBean pages = mJoinRoomRet.getPages();
            if (slides != null && pages != null) {
                String current_slide = slides.getCurrent_slide();
                String current_page = pages.getCurrent_page();
                if (current_slide != null && !current_slide.isEmpty()
                        && current_page != null && !current_page.isEmpty()) {
                    return pointPage(current_slide, current_page);
                }
            }

        }
        return null;
    }

    /**
     * Null when there is no current page or it has no background image.
     */
    private BgImgBean currentBgImg() {
        PagesBean pagesBean = currentPage();
        if (pagesBean != null && pagesBean.getBgImg() != null) {
            return pagesBean.getBgImg();
        }
        return null;
    }

    /**
     * May trigger the lazy parse of the slide. The first page whose UID matches, ignoring case, is
     * returned.
     */
    private PagesBean pointPage(String slideUID, String pageUID) {
        SlidesBean currentSlide = getSlidesBean(slideUID);
        if (currentSlide != null) {
            List<PagesBean> pages = currentSlide.getPages();
            for (int i = 0; i < pages.size(); i++) {
                PagesBean pagesBean = pages.get(i);
                if (pagesBean.getPageUID().equalsIgnoreCase(pageUID)) {
                    return pagesBean;
                }
            }
        }
        return null;
    }

    @Override
    public void saveDrawData(String data, MouseAction mouseAction, String from) {
        // Stroke protocol per sender. mousedown opens a new cached stroke with the first point and
        // replaces any unfinished one. mousemove appends a point. mouseup appends the last point,
        // stores it in the current page's history and clears the cache. Other event names are
        // ignored.
        if (data.equals("mousedown.canvas")) {
            StyleBean style = mouseAction.getStyle();
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);
            List<List<Integer>> pointList = new ArrayList<>();
            pointList.add(point);
            // Teacher and student strokes are cached separately, so strokes from both can be open
            // at once.
            if (from.equals("teacher")) {
                mTeacherCacheHistoryBean = new HistoryBean();
                mTeacherCacheHistoryBean.setStyle(style);
                //数据传递缓存
                mTeacherCacheHistoryBean.setPoints(pointList);
            } else {
                mStudentCacheHistoryBean = new HistoryBean();
                mStudentCacheHistoryBean.setStyle(style);
                //数据传递缓存
                mStudentCacheHistoryBean.setPoints(pointList);
            }

        } else if (data.equals("mousemove.draw")) {
            // A move with no open stroke for that sender is ignored.
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);
            if (from.equals("teacher")) {
                if (mTeacherCacheHistoryBean != null) {
                    List<List<Integer>> points = mTeacherCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                }
            } else {
                if (mStudentCacheHistoryBean != null) {
                    List<List<Integer>> points = mStudentCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                }
            }
        } else if (data.equals("mouseup.canvas")) {
            int x = mouseAction.getX();
            int y = mouseAction.getY();
            List<Integer> point = new ArrayList<>();
            point.add(x);
            point.add(y);
            if (from.equals("teacher")) {
                String exdata = mouseAction.getExdata();
                if (mTeacherCacheHistoryBean != null) {
                    // Line breaks in the extra text are passed through Utils.dealWithEnter before
                    // storage.
                    mTeacherCacheHistoryBean.setExdata(Utils.dealWithEnter(exdata));
                    List<List<Integer>> points = mTeacherCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                    // The page is resolved at mouseup, so the finished stroke goes to whatever
                    // page is current at that moment.
                    PickleBean history = currentTeacher(currentPage());
                    history.addHisroty(mTeacherCacheHistoryBean);
                    // Clearing the cache makes later moves and ups ignored until the next
                    // mousedown.
                    mTeacherCacheHistoryBean = null;
                }
            } else {
                String exdata = mouseAction.getExdata();
                if (mStudentCacheHistoryBean != null) {
                    mStudentCacheHistoryBean.setExdata(Utils.dealWithEnter(exdata));//换行转义一下
                    List<List<Integer>> points = mStudentCacheHistoryBean.getPoints();
                    if (points != null) {
                        points.add(point);
                    }
                    PickleBean history = currentStudent(currentPage());
                    history.addHisroty(mStudentCacheHistoryBean);
                    mStudentCacheHistoryBean = null;
                }
            }
        }
    }

    @Override
    public void updateRoles(String data, DataCallBack<SocketUpdateRole> dataCallback) {
        UpDateRoles upDateRoles = Utils.parseJSON(data, UpDateRoles.class);
        List<String> teacher = upDateRoles.getTeacher();
        // The name is taken once, from the second element of the teacher list, and only while no
        // name is stored yet.
        if (teacher != null && teacher.size() >= 2 && mInterAction.getTeacherName() == null) {
            mInterAction.setTeacherName(teacher.get(1));
        }
        // Name fallbacks: the stored name, then the teacher from the join reply, then the default
        // label set below.
        String teacherName = mInterAction.getTeacherName();
        if (teacherName == null && mJoinRoomRet != null) {
            teacherName = mJoinRoomRet.getTeacher();
        }
        // Only transitions are reported. A null teacher list while the teacher is marked present
        // gives LEAVE_ROOM; a non-null list while absent gives ENTER_ROOM. An empty list counts as
        // present.
        if (mInterAction.getTeacherEnterRoom()) {
            if (teacher == null) {
                mInterAction.setTeacherEnterRoom(false);
                // Class-not-started is true only when the state is exactly UNSTARTED.
                boolean isClassNotStart = mClassState != null && mClassState.equals("UNSTARTED");
                if (teacherName == null) {
                    teacherName = "老师";
                }
                // 1：离开房间
                SocketUpdateRole abnormalOut = new SocketUpdateRole(isClassNotStart, teacherName, SocketUpdateRole.LEAVE_ROOM);
                dataCallback.onSuccess(abnormalOut);
            }
        } else if (teacher != null) {
            mInterAction.setTeacherEnterRoom(true);
            if (teacherName == null) {
                teacherName = "老师";
            }
            // 2：回到房间
            SocketUpdateRole abnormalOut =
                    new SocketUpdateRole(false, teacherName, SocketUpdateRole.ENTER_ROOM);
            dataCallback.onSuccess(abnormalOut);
        }
        // In parent mode the student's presence is tracked the same way with a fixed label, so one
        // call can fire the callback up to twice.
        if (mIsParent) {
            String studentName = "学生";
            List<String> student = upDateRoles.getStudent();
            if (mInterAction.isStudentEnterRoom()) {
                if (student == null) {
                    mInterAction.setStudentEnterRoom(false);
                    SocketUpdateRole abnormalOut =
                            new SocketUpdateRole(false, studentName, SocketUpdateRole.LEAVE_ROOM);
                    dataCallback.onSuccess(abnormalOut);
                }
            } else if (student != null) {
                mInterAction.setStudentEnterRoom(true);
                SocketUpdateRole abnormalOut =
                        new SocketUpdateRole(false, studentName, SocketUpdateRole.ENTER_ROOM);
                dataCallback.onSuccess(abnormalOut);
            }
        }
    }

    @Override
    public void teacherJoinRoom(String data, DataCallBack<MyTeacherJoinRoom> dataCallback) {
        JoinRoomBean joinRoomBean = Utils.parseJSON(data, JoinRoomBean.class);
        String userType = joinRoomBean.getUserType();
        MyTeacherJoinRoom myTeacherJoinRoom = new MyTeacherJoinRoom(userType, joinRoomBean.getUserName());
        // The slide count is set when a teacher joins after the join reply, or when the class
        // state is known and not UNSTARTED. The callback fires in every case.
        if ((userType.equals("teacher") && mJoinRoomRet != null)
                || (mClassState != null && !mClassState.equals("UNSTARTED"))) {
            if (userType.equals("teacher") && mJoinRoomRet != null) {
                mJoinRoomRet.setTeacher(joinRoomBean.getUserName());
            }
            // The count includes the null placeholders of slides not yet parsed.
            myTeacherJoinRoom.setSlidesNumber(mSlides.size());
        }
        dataCallback.onSuccess(myTeacherJoinRoom);
    }

    @Override
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo =
                    new Select().from(UserInfo.class).querySingle();
        }
        return mUserInfo;
    }

    @Override
    public String getUserUid() {
        // Cached after the first lookup; later changes to the user row are not seen.
        if (mUserUid == null) {
            final UserInfo userInfo = getUserInfo();
            mUserUid = userInfo.uid;
        }
        return mUserUid;
    }

    /**
     * 使用mOldPageChangeData 并且清空
     */
    @Override
    public String getOldPageChangeData() {
        String oldPageChangeData = mOldPageChangeData;
        mOldPageChangeData = null;
        // Turns on processing of slideChange and pageChange for good, since nothing here sets the
        // flag back. The deferred page change, or null, is returned for the caller to replay.
        mIsAllHistoy = true;
        return oldPageChangeData;
    }

    @Override
    public String getLogFilePath() {
        // Path of the log file from LogToFileUtils.
        File logFile = LogToFileUtils.getLogFile();
        return logFile.getPath();
    }

    @Override
    public BgImgInfo getBgImgInfo() {
        BgImgBean bgImgBean = currentBgImg();
        BgImgInfo info;
        // With no image source on the current page, an info with no image is built. Which of the
        // two constructors is used depends on whether a URI was still held, and a held URI also
        // resets mImageInfo.
        if (bgImgBean == null || bgImgBean.getSrc() == null
                || bgImgBean.getSrc().isEmpty()) {
            if (mImageInfo.getImageUri().isEmpty()) {
                info = new BgImgInfo(true, mRatio);
            } else {
                mImageInfo = new ImageInfo();
                info = new BgImgInfo(mRatio, true);
            }
        } else {//socket返回数据Bean
            assert bgImgBean != null;
            String src;
            final int widthCanvas = mCanvasWidth;
            // A positive width and height add the resize suffix based on the local canvas width;
            // otherwise the source is used as given.
            if (bgImgBean.getWidth() > 0 && bgImgBean.getHeight() > 0) {
                src = getImageStr(widthCanvas, bgImgBean.getWidth(),
                        bgImgBean.getHeight(), bgImgBean.getSrc());
            } else {
                src = bgImgBean.getSrc();
            }
            // Keeps only the text after "src=" when present, for example "a?src=b" becomes "b".
            // This runs after any suffix has been added.
            int index = src.indexOf("src=");
            if (index >= 0) {
                src = src.substring(index + 4);
            }
            // URI and rotation are kept so that rotateOrScale and removePic work from the latest
            // values.
            mImageInfo.setImageUri(src);
            mImageInfo.setImageRotate(bgImgBean.getRotate());
            info = new BgImgInfo(bgImgBean, mImageInfo, mRatio, mRemoteWidth, mRemoteHeight);
        }
        return info;
    }

    @Override
    public void saveBgImgBeanInfo(int[] info, DataCallBack<BgImgInfo> dataCallback) {
        BgImgBean currentBgImg = currentBgImg();
        if (currentBgImg != null) {
            // info[0] and info[1] overwrite the current image's width and height, then the info is
            // rebuilt. With positive sizes it takes the resized URL path. No callback fires when
            // the current page has no image.
            currentBgImg.setWidth(info[0]);
            currentBgImg.setHeight(info[1]);
            BgImgInfo bgImgInfo = getBgImgInfo();
            dataCallback.onSuccess(bgImgInfo);
        }
    }
}
