/*
 * Shared keys and codes. Course states are coded as strings "1" to "5" and "-1". Keys for passing
 * values between screens are grouped in nested classes per screen. Further sections cover keys for
 * saved user fields, order and payment keys, the default pen colour palette, role names, event
 * message codes and live interaction command numbers. GetStarText is the one method; it maps a
 * star rating to the review tags offered for it.
 */
package com.lorrebex.app.android.hd.live.constant;

import android.graphics.Color;

/**
 * 用于各种常量标记
 */

public class Constants {

    /** 服务器接口 */
    public static final String HEAD_URL = "https://api.tutorapp.example/";

    /** 课程状态，未开始 */
    public static final String COURSE_STATE_NOT_START  = "1";
    /** 课程状态，已开始 */
    public static final String COURSE_STATE_START      = "2";
    /** 课程状态，用戶已完成 */
    public static final String COURSE_COMPLETED        = "3";
    /** 课程状态，老師已完成 */
    public static final String COURSE_TEACHER_COMPLETE = "4";
    /** 课程状态 回看 */
    public static final String COURSE_REVIEW           = "5";
    /** 申请中 */
    public static final String COURSE_CANCLE           = "-1";

    public static final String   BUNDLE_KEY           = "BUNDLE_KEY";
    /** 家长身份 */
    public static final String   IS_PARENT            = "IS_PARENT";

    /**
     * 子模块管理者
     */
    public static class RegisterActivity {
        /** 注册页面，标记传过去的类型是否 */
        public static final String PHONE     = "PHONE";
        /**
         * Key for the real name entered during registration, carried with the phone, code and
         * password keys of this group.
         */
        public static final String REAL_NAME = "REAL_NAME";
        /** 验证码 */
        public static final String CODE      = "CODE";
        /** 密码 */
        public static final String PW        = "PW";
        /** 科目 */
        public static final String SUBJECT   = "SUBJECT";
        /** 年级 */
        public static final String GRADE     = "GRADE";

    }

    /**
     * 子模块管理者
     */
    public static class MineCommentDialog {
        /** 是否已评论 */
        public static final String HAS_COMMENT = "HAS_COMMENT";
    }


    /**
     * 子模块管理者
     */
    public static class MaterialFragment {
        /**
         * Key under which a taken photo's result is handed back.
         */
        public static final String TAKE_PHOTO_RESULT = "TAKE_PHOTO_RESULT";
        /**
         * The request codes 1, 2 and 3 for taking, picking and cropping a photo must stay
         * different from each other. A returned activity result is matched to its request only by
         * this number.
         */
        public static final int    TAKE_PHOTO_REQUEST = 1;

        public static final int PICK_PHOTO_REQUEST = 2; // 相册选图标记

        public static final int REQUEST_CROP_PHOTO = 3; // 请求截取
    }

    /**
     * 子模块管理者
     */
    public static class MyOrderListFragment {

        /** 待支付：new 已失效：cancel 已支付：success */
        public static final String ALL         = "";
        /**
         * The values are the order statuses named above: NEW is "new", PAID is "success" and
         * CANCEL is "cancel". ALL is an empty string rather than null.
         */
        public static final String NEW        = "new";
        public static final String PAID = "success";
        public static final String CANCEL = "cancel";

        /** 课程模块（常规课） */
        public static final  String COURSE_TYPE = "course_type";

        /** 我的订单列表进入课程模块 */
        public static final String MYORDERTOMALL = "MYORDERTOMALL";

    }

    /**
     * 子模块管理者
     */
    public static class WebviewActivity {
        /** 新的界面打开 */
        public static final String URL_WEB_ACTIVITY = "URL_WEB_ACTIVITY";
        /**
         * Key for the title shown with the page opened from URL_WEB_ACTIVITY.
         */
        public static final String WEB_VIEW_TITLE   = "WEB_VIEW_TITLE";
    }


    /**
     * 子模块管理者
     */
    public static class CourseDetailFragment {

        public static final String MLATE             = "MLATE";
        /** Dialog所需要的bean */
        public static final String BEAN              = "BEAN";
        /** 是否为真实课程 用于区分是正式课还是试听课 */
        public static final String ISREALEASELESSION = "ISREALEASELESSION";
        /** 最原始的试听课 */
        public static final String OLD_TRIAL_COM     = "0";
        /** 新得课*/
        public static final String NEW_TRIAL_COM     = "1";
        /** 课程信息 */
        public static final String COURSEINFO        = "COURSEINFO";
        /** 当前课程是否已经评论过 */
        public static final String HASCOMMENTED      = "HASCOMMENTED";
        /** 传递是否评论了一星和两星的数目 */
        public static final String RATINGBAR1COUNT1  = "RATINGBAR1COUNT1";
        /** 传递是否评论了一星和两星的数目 */
        public static final String RATINGBAR1COUNT2  = "RATINGBAR1COUNT2";

    }

    public static class MainActivity {

    }

    /**
     * 个人主页fragment
     */
    public static class MyTeacherFragment {

        /**
         * Keys for one teacher's ID, avatar address, name, level and detail text, passed together
         * to the profile screen.
         */
        public static final String TEACHER_ID       = "TEACHER_ID";
        public static final String TEACHER_HEAD_URL = "TEACHER_HEAD_URL";
        public static final String TEACHER_NAME     = "TEACHER_NAME";
        public static final String TEACHER_LEVAL    = "TEACHER_LEVAL";
        public static final String TEACHER_DETAIL   = "TEACHER_DETAIL";
    }

    /**
     * 待上课fragment
     */
    public static class WaitCourseFragment {

        /** 是否为家长身份 */
        public static final String IS_PARENT = "IS_PARENT";
    }

    /**
     * 已上课fragment
     */
    public static class FinishCourseFragment {

        /**
         * Key for the lesson object handed to this screen. WAIT_COURSE 0 and FINISH_COURSE 1 below
         * are the two int values kept with it.
         */
        public static final String LESSON_BEAN           = "LESSON_BEAN";
        /** 控制默认选中第几个课程 */
        public static final String DEFAULT_COURSE_DETAIL = "DEFAULT_COURSE_DETAIL";
        /** 待上课 */
        public static final int    WAIT_COURSE           = 0;
        /** 已上课 */
        public static final int    FINISH_COURSE         = 1;
    }

    /** 根据评分星级返回可选的评价标签 */
    public static String[] GetStarText(int keyWord) {
        // Starts as an empty array, so any rating outside 0 to 5 returns an empty array and never
        // null.
        String[] mST = {};
        // Cases fall through in groups. Ratings 0, 1 and 2 get the same seven negative tags, 3
        // gets six neutral tags, and 4 and 5 share six positive tags. For example, GetStarText(5)
        // returns the same array contents as GetStarText(4).
        switch (keyWord) {
            case 0:
            case 1:
            case 2:
                mST = new String[]{"表达有误", "内容不好", "不够专业", "无针对性", "素质差", "方法不好", "互动较差"};
                break;
            case 3:
                mST = new String[]{"表达一般", "备课一般", "感觉一般", "可以接受", "还行", "互动一般"};
                break;
            case 4:
            case 5:
                mST = new String[]{"思路清晰", "讲课认真", "有针对性", "幽默风趣", "进度正好", "互动良好"};
                break;
            // Negative ratings or ratings above 5 land here and leave the empty array in place.
            default:
                break;
        }
        return mST;
    }

    /** tab选中状态的标记键 */
    public static final String CURRENT_TAB        = "CURRENT_TAB";
    /** fragmentManager后退事件的的标记键 */
    public static final String DEFAULT_FRAGMENT   = "DEFAULT_FRAGMENT";
    /** fragmentManager增加fragment时用于检索邻近的是否含有该fragment的标记键 */
    public static final String CLICK_ADD_FRAGMENT = "CLICK_ADD_FRAGMENT";
    /** fragmentManager显示fragment时的的标记键 */
    public static final String SHOW_FRAGMENT      = "SHOW_FRAGMENT";
    public static final String ADD_FRAGMENT       = "ADD_FRAGMENT";
    public static final String MAIN_STACK         = "MAIN_STACK";
    /** fragment初始化的流传参数标记键 */
    public static final String BUNDLE             = "BUNDLE";
    /** fragmentManager 隐藏后退按钮 */
    public static final String FRAGMENT_BACK_BTN_HIDE = "FRAGMENT_BACK_BTN_HIDE";
    /** fragment MainActivity 隐藏后退按钮 */
    public static final String HIDE_BACK_BTN      = "HIDE_BACK_BTN";

    /** 用户详情、用于存储到本地永久保存的字段 */
    public static final String PHONE              = "PHONE";
    /**
     * GRADE, like PHONE above, has the same text as the RegisterActivity key of that name. Values
     * stored under both sets in one Bundle or store would overwrite each other.
     */
    public static final String GRADE              = "GRADE";
    public static final String STRGRADE           = "STRGRADE";
    public static final String MURL               = "MURL";
    public static final String MTITLE             = "MTITLE";
    public static final String FINISH_FULL        = "FINISH_FULL";
    /** 代表着数据 */
    public static final String TRANSMIT           = "TRANSMIT";
    public static final String FINISH_POSITION    = "FINISH_POSITION";
    public static final String ID_IS_EQUAL        = "ID_IS_EQUAL";
    /** 用于更新数据 */
    public static final String UPDATE_IS          = "UPDATE_IS";
    /** 用于更新数据 */
    public static final String UPDATE_BEAN       = "UPDATE_BEAN";
    /** 课程标签 */
    public static final String LESSON_CATEGORY   = "LESSON_CATEGORY";

    /** 优惠券标题 */
    public static final String COUPON_TITLE     = "COUPON_TITLE";
    /** 优惠券价格 */
    public static final String COUPON_PRICE     = "COUPON_PRICE";
    /** 优惠券id */
    public static final String COUPON_ID        = "COUPON_ID";

    /** 课程排序 */
    public static final String LESSON_STATES      = "LESSON_STATES";
    /** 通行证 */
    public static final String LESSON_TOKEN      = "LESSON_TOKEN";
    /**
     * Keys for goods, bill and payment values. The COURSEMALL_ group and the PARENT_PAY_ group
     * each carry their own serial number and fee, with a pay or description key.
     */
    public static final String GOODSBEAN         = "GOODSBEAN";
    public static final String ORDER_CREATEBILL  = "ORDER_CREATEBILL";
    public static final String COURSEMALL_SN     = "COURSEMALL_SN";
    public static final String COURSEMALL_FEE    = "COURSEMALL_FEE";
    public static final String COURSEMALL_PAY    = "COURSEMALL_PAY";
    public static final String PARENT_PAY_SN     = "PARENT_PAY_SN";
    public static final String PARENT_PAY_FEE    = "PARENT_PAY_FEE";
    public static final String PARENT_PAY_DESC   = "PARENT_PAY_DESC";
    public static final String CREATEBILL_INFO   = "CREATEBILL_INFO";
    public static final String ORDER_BILLSTATUS  = "ORDER_BILLSTATUS";
    /** 课程详情 */
    public static final String LESSON_DETAIL     = "LESSON_DETAIL";
    public static final String USER_GRADE        = "USER_GRADE";
    public static final String USER_GRADE_STR    = "USER_GRADE_STR";

    public static final String SN                = "SN";

    /** 默认颜色条数 */
    public static final int[] mColors = {Color.rgb(0, 0, 0), // 黑
            Color.rgb(153, 153, 153),    // 灰
            Color.rgb(255, 80, 63),    // 红
            Color.rgb(255, 135, 14),    // 橘黄
            Color.rgb(255, 210, 0),    // 黄
            Color.rgb(129, 210, 15),    // 绿
            Color.rgb(26, 128, 255),    // 青色
            Color.rgb(200, 14, 255)    // 紫色
    };
    public static final int      ACCOUNT_TYPE           = 1548;
    /** 投诉理由 */
    public static String[] mComplaintsReasons = {"老师","顾问", "班主任", "平台"};

    /** 学生默认的id */
    public static final String NORMAL_MEMBER_ROLE = "Guest";

    /** 直播 管理员默认的id */
    public static final String  HOST_ROLE            = "user";

    /** 直播 成员默认的id */
    public static final String VIDEO_MEMBER_ROLE   = "user";

    public static final int SDK_APPID = 0;

    /** 请求权限 */
    public static final int REQUEST_PERMISSIONS = 1;

    /** 程序员模式 version； 测试环境 */
    public static final int DEBUG_MODE     = 10;

    /** 主页面事件总线标识 */
    /** 调整位置 */
    public static final int ADJUST_LOCATION           = 14;
    /** 撤销、重做状态 */
    public static final int UNDO_REDO_STATE           = 12;
    /** 显示提示框没有权限 */
    public static final int SHOW_DIALOG_NO_PERMISSION = 11;
    /** 移除所有消息除了最新的消息 */
    public static final int REFRESH_CHAT_MSG_LIST     = 9;
    /** 刷新消息列表根据代表的下标 */
    public static final int REFRESH_CHAT_MSG          = 7;
    /** 退出直播页面直播 课程已结束 */
    public static final int SHOW_TOAST_THEN_FINISH    = 6;
    /** 显示一个toast */
    public static final int SHOW_TOAST                = 4;
    /** 立即退出房间·跳转到其他界面 */
    public static final int START_QUIT_ROOM           = 9999;
    /**
     * Each event code in this block (4, 6, 7, 9, 11, 12, 14, 1001, 1003, 9999, 10010, 10015,
     * 10021) has a distinct value, so a new code must avoid all of them.
     */
    public static final int TO_CREATE_ROOM            = 10010;
    public static final int TO_CREATE_ROOM1           = 10015;
    /** 直播大课堂进来后，做登录逻辑 */
    public static final int TO_JOIN_ROOM              = 10021;
    /** 加入房间失败 */
    public static final int ENTER_FAILED              = 1001;
    /** 跳转到房间失败，获取不到房间信息基本信息 */
    public static final int ENTER_FAILED2             = 1003;

    /** 声网事件 老师没有视频 */
    public static final int ARGORA_TEACHER_NO_VEDIO  = 2;
    /** 声网事件 老师有视频 */
    public static final int ARGORA_TEACHER_HAS_VEDIO = 1;

    /** 刷新线程循环体之间的时间间隔 单位ms */
    public static final int     REPORT_TIME_INTERVAL = 60 * 1000;

    /** 老师在线 */
    public static final int    TEACHER_ONLINE       = 1;
    /**
     * Value 2 is also used by ARGORA_TEACHER_NO_VEDIO, and 1 by ARGORA_TEACHER_HAS_VEDIO and
     * AGORA_ONLINE. Compare these only within their own group.
     */
    public static final int    VIDEO_MEMBER         = 2;
    /** 老师离线 */
    public static final int    TEACHER_OFFLINE      = -1;
    /** 声网视频在线的状态 */
    public static final int    AGORA_ONLINE         = 1;
    /** 声网视频离线的状态 */
    public static final int    AGORA_OFFLINE        = -1;

    /**
     * Base command number 2048. The interaction commands that follow are consecutive at 2049, 2050
     * and 2051.
     */
    public static final int     AVIMCMD_MULTI                  = 2048;
    /** 直播互动 主持人邀请  */
    public static final int     AVIMCMD_MUlTI_HOST_INVITE      = 2049;
    /** 直播互动 观众取消互动  */
    public static final int     AVIMCMD_MULTI_CANCEL_INTERACT  = 2050;
    /** 直播互动 观众同意邀请加入互动  */
    public static final int     AVIMCMD_MUlTI_JOIN             = 2051;

}
