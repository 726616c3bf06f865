/*
 * Holds the signed-in user's profile as flat fields with no logic or validation. It covers ids,
 * nickname, head image, grade, place and school (each as a numeric id plus display text),
 * remaining course time, contact phone, several entry URLs, a trial-lesson flag, a lesson token
 * and category, a count of lessons without a comment, and an error-reporting address. Every field
 * has a getter and a setter except sentrydns, which only has a getter.
 */
package com.lorrebex.app.android.hd.live.bean;

/**
 * Class Name: UserInfoBean
 * Description: 用户信息实体
 * uid: 用户id
 * id: 用户账号id
 * nick: 用户昵称
 * grade: 用户年级
 * left_course_time: 剩余课程时间
 * balance_charge_url: 余额充值入口
 * order_url: 学生中心入口
 * can_audition: 是否有试听课机会
 * o2o_package_charge_url: O2O充值入口
 * school_str: 学校名称
 * place_str: 城市名称
 * sentrydns: 错误上报地址
 * grade_str: 年级名称
 */

public class UserInfoBean {

    private String uid;
    private String headimg;
    private String nick;
    /**
     * Consumed points and remaining course time are Strings, so a caller that needs numbers must
     * parse them and handle null itself.
     */
    private String cosume_dayipoint;
    private String left_course_time;
    private String grade_str;
    /**
     * The numeric grade and grade_str are separate fields and nothing keeps them in step; the same
     * holds for place_id with place_str and school_id with school_str.
     */
    private int grade;
    private int place_id;
    private String place_str;
    private int school_id;
    private String school_str;
    private String connect_phone;
    private String order_url;
    private String balance_charge_url;
    private String o2o_package_charge_url;
    /**
     * Reads as false until set.
     */
    private boolean can_audition;
    /**
     * id is an int while uid is a String, so the two identifiers cannot be passed interchangeably.
     */
    private int id;
    private String user_name;
    private String lesson_token;
    private int lesson_category;
    /**
     * The only camelCase field; it defaults to 0 when never set.
     */
    private int noCommentLessonCount;
    private String sentrydns;

    public int getNoCommentLessonCount() {
        return noCommentLessonCount;
    }

    public void setNoCommentLessonCount(int noCommentLessonCount) {
        this.noCommentLessonCount = noCommentLessonCount;
    }

    public String getLesson_token() {
        return lesson_token;
    }

    public void setLesson_token(String lesson_token) {
        this.lesson_token = lesson_token;
    }

    public int getLesson_category() {
        return lesson_category;
    }

    public void setLesson_category(int lesson_category) {
        this.lesson_category = lesson_category;
    }

    /**
     * The only accessor for sentrydns; with no setter, outside code can read this value but cannot
     * assign it through the class.
     */
    public String getSentrydns() {
        return sentrydns;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getCosume_dayipoint() {
        return cosume_dayipoint;
    }

    public void setCosume_dayipoint(String cosume_dayipoint) {
        this.cosume_dayipoint = cosume_dayipoint;
    }

    public String getLeft_course_time() {
        return left_course_time;
    }

    public void setLeft_course_time(String left_course_time) {
        this.left_course_time = left_course_time;
    }

    public String getGrade_str() {
        return grade_str;
    }

    public void setGrade_str(String grade_str) {
        this.grade_str = grade_str;
    }

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getPlace_str() {
        return place_str;
    }

    public void setPlace_str(String place_str) {
        this.place_str = place_str;
    }

    public int getSchool_id() {
        return school_id;
    }

    public void setSchool_id(int school_id) {
        this.school_id = school_id;
    }

    public String getSchool_str() {
        return school_str;
    }

    public void setSchool_str(String school_str) {
        this.school_str = school_str;
    }

    public String getConnect_phone() {
        return connect_phone;
    }

    public void setConnect_phone(String connect_phone) {
        this.connect_phone = connect_phone;
    }

    public String getOrder_url() {
        return order_url;
    }

    public void setOrder_url(String order_url) {
        this.order_url = order_url;
    }

    public String getBalance_charge_url() {
        return balance_charge_url;
    }

    public void setBalance_charge_url(String balance_charge_url) {
        this.balance_charge_url = balance_charge_url;
    }

    public String getO2o_package_charge_url() {
        return o2o_package_charge_url;
    }

    public void setO2o_package_charge_url(String o2o_package_charge_url) {
        this.o2o_package_charge_url = o2o_package_charge_url;
    }

    public boolean isCan_audition() {
        return can_audition;
    }

    public void setCan_audition(boolean can_audition) {
        this.can_audition = can_audition;
    }
}
