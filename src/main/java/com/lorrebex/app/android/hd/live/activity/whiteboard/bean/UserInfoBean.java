/*
 * Holds a user's profile and account data: identifiers, display fields, school and place, lesson
 * figures, several URLs and flags. It is a plain holder with no logic, and nothing here keeps the
 * paired numeric and text fields in step.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

public class UserInfoBean {
    private String nick;
    private String headimg;
    /**
     * Two identifiers sit side by side, an int id and a String uid; they are independent fields
     * and neither is derived from the other.
     */
    private int id;
    private String uid;

    /**
     * place_id and school_id pair with place_str and school_str, and grade pairs with grade_str.
     * Setting an id does not update its text, so callers changing one must set the other.
     */
    private int place_id;
    private int school_id;

    private int grade;
    private String user_name;
    /**
     * cosume_dayipoint and left_course_time are kept as strings, not numbers, so any arithmetic on
     * them needs parsing by the caller.
     */
    private String cosume_dayipoint;
    private String left_course_time;

    private String grade_str;
    private String place_str;
    private String school_str;
    private String connect_phone;
    private String order_url;

    /**
     * balance_charge_url and o2o_package_charge_url, like order_url, are stored exactly as given,
     * with no format check.
     */
    private String balance_charge_url;
    private String o2o_package_charge_url;
    /**
     * sentrydns has a getter but no setter in this class, so code using the setters cannot change
     * it.
     */
    private String sentrydns;
    /**
     * can_audition defaults to false until set.
     */
    private boolean can_audition;
    /**
     * noCommentLessonCount defaults to 0 and changes only through its setter; no count is computed
     * here.
     */
    private int noCommentLessonCount;

    private int lesson_category;
    /**
     * lesson_token is a plain string with a getter and setter; this class neither creates nor
     * checks it.
     */
    private String lesson_token;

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
