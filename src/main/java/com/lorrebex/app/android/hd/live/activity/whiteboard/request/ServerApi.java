/*
 * Declares the app's HTTP endpoints as a Retrofit interface; MyRequest creates proxies of it over
 * either its main or its report client, so the same methods can go out with different headers.
 * Each method returns an RxJava 1 Observable that sends nothing until subscribed. On each
 * subscription it performs one request, emits the Gson-parsed body and completes, or it errors on
 * a non-2xx status or an I/O failure. Most responses arrive wrapped in a CommenBean around a
 * payload type; the report calls at the end return the bare parsed body. A path that starts with a
 * slash resolves from the host root; any other path resolves from the base URL's path.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.AllCourseInfo;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BannerListData;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BeforePay;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BillStatus;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ChargeGoods;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.ClassTypeBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.CommenBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Courses;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.CreateBill;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.HistoryTeachingPlanBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.MainUrlBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.MsgCenter;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.MyOrders;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.NewTeachingPlanBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.NewTeachingPlanDialogBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.NewsListData;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.OldStudentComment;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.PayBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Record;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.SchoolList;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.SigBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.StudentComment;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Subject;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Teacher;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.TeacherBannerListData;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.TeacherComment;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.TeacherListData;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.TeachingPlanSubjectsBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Ticket;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UpdateBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UserCenter;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;

import java.util.List;

import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ServerApi {
    /**
     * Because of the leading slash, a path in the base URL is dropped: with a base ending in
     * /api/, this call goes to /lorrebex/app/user_center/ on that host, not
     * /api/lorrebex/app/user_center/.
     */
    @GET("/lorrebex/app/user_center/")
    Observable<CommenBean<UserCenter>> getUserCenter();

    /**
     * Unlike its neighbours, this path has no leading slash, so it is appended to the base URL's
     * path; with the default base URL, whose path is just a slash, both forms give the same
     * address.
     */
    @FormUrlEncoded
    @POST("lorrebex/app/login/")
    Observable<CommenBean<Login>> logIn(@Field("user_name") String name, @Field("password") String pwd);

    @FormUrlEncoded
    @POST("/lorrebex/app/forgot_password/")
    Observable<CommenBean<Login>> findPwd(@Field("user_name") String name, @Field("password") String pwd, @Field("verify_code") String code);

    /**
     * for_register is sent as a string; all form fields are URL-encoded into the request body.
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/verify_code/")
    Observable<CommenBean<Object>> getCode(@Field("user_name") String phone, @Field("for_register") String isRegister);

    /**
     * Five methods post to save_user_info, and each sends exactly one field, so one call changes
     * one attribute.
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeSchool(@Field("school_id") String schoolId);

    /**
     * Sends its argument as place_id.
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeLocationInfo(@Field("place_id") String schoolId);

    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeGrade(@Field("grade") String grade);

    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changeNickName(@Field("nick") String nickName);

    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changePhone(@Field("connect_phone") String phone);

    @FormUrlEncoded
    @POST("/lorrebex/app/save_headimg/")
    Observable<CommenBean<Object>> saveHeadImg(@Field("head_image") String headImg);

    @GET("/lorrebex/app/vouchers/")
    Observable<CommenBean<Ticket>> getTicket();

    /**
     * grade is an int and goes out as its decimal text, so 9 becomes grade=9; every other field is
     * a string.
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/register/")
    Observable<CommenBean<Login>> register(@Field("nickname") String nickname,@Field("user_name") String name,
                                           @Field("password") String pwd,
                                           @Field("verify_code") String code,
                                           @Field("grade") int grade,
                                           @Field("subject") String subject, @Field("source") String channelNum);

    /**
     * Shares get_school with getSchoolById; only the query parameters distinguish a lookup by area
     * from a lookup by place_id, and Retrofit omits any query parameter whose argument is null.
     */
    @GET("/lorrebex/app/get_school/")
    Observable<CommenBean<SchoolList>> getSchoolByName(@Query("province") String province, @Query("city") String city, @Query("district") String district);


    @GET("/lorrebex/app/get_school/")
    Observable<CommenBean<SchoolList>> getSchoolById(@Query("place_id") String schoolId);

    @GET("/lorrebex/app/dict/subject")
    Observable<CommenBean<List<Subject>>> getSubject();

    /**
     * lesson_category is an int here, while several whiteboard endpoints below take their category
     * values as strings.
     */
    @GET("/lorrebex/app/lesson_detail/")
    Observable<CommenBean<CourseInfo>> getCourseInfo(@Query("lesson_category") int category, @Query("lesson_token") String courseToken);

    @GET("/lorrebex/app/lesson_list/")
    Observable<CommenBean<Courses>> getCourse(
            @Query("category") int category, @Query("page_no") int pageNo);

    /**
     * Paged by next_page and page_size rather than the page_no used by the other list calls.
     */
    @GET("/lorrebex/app/msg/list/")
    Observable<CommenBean<MsgCenter>> getAllMsg(@Query("student_id") String id, @Query("next_page") int nextPage, @Query("page_size") int pageSize);

    @GET("/lorrebex/app/msg/read/")
    Observable<CommenBean<Object>> readMsg(@Query("msg_id") int id);

    @GET("/lorrebex/app/lesson_record/v2/list")
    Observable<CommenBean<Record>> getRecord(
            @Query("page_no") int pageNo);

    @GET("/lorrebex/app/lesson_record/v2/brief")
    Observable<CommenBean<AllCourseInfo>> getRecordInfo();

    @GET("/lorrebex/app/teacher/")
    Observable<CommenBean<List<Teacher>>> getTeacher(@Query("user_name") String name);

    @GET("/lorrebex/app/headteacher/")
    Observable<CommenBean<Teacher>> getHeadTeacher(@Query("user_name") String name);


    @FormUrlEncoded
    @POST("/lorrebex/app/student_plan")
    Observable<CommenBean<Object>> plan(@Field("subject") String subject, @Field("start_at") String startAt, @Field("time_length") String timeLength, @Field("device") String device, @Field("content") String content);

    @FormUrlEncoded
    @POST("/lorrebex/app/upload_push_info/")
    Observable<CommenBean<Object>> pushToken(@Field("getui_token") String token);

    @FormUrlEncoded
    @POST("/lorrebex/app/feedback/")
    Observable<CommenBean<Object>> feedBack(@Field("content") String content);

    @FormUrlEncoded
    @POST("/lorrebex/app/update_password/")
    Observable<CommenBean<Object>> changePwd(@Field("old_password") String oldPwd, @Field("new_password") String newPwd);

    @GET("/lorrebex/app/app_update")
    Observable<CommenBean<UpdateBean>> getUpdateInfo(@Query("app_id") String appId);

    /**
     * Same endpoint as getTeacherBannerList; the type value is passed as given, and the two differ
     * only in the bean that Gson parses the payload into.
     */
    @GET("/lorrebex/app/market/banner/list")
    Observable<CommenBean<BannerListData>> getBannerList(@Query("type") int type);

    @GET("/lorrebex/app/market/banner/list")
    Observable<CommenBean<TeacherBannerListData>> getTeacherBannerList(@Query("type") int type);

    /**
     * With version the payload is parsed into StudentComment; the same path without version,
     * below, is parsed into OldStudentComment.
     */
    @GET("/lorrebex/whiteboard/student_lesson_comment/")
    Observable<CommenBean<StudentComment>> getStudentComment(@Query("lesson_token") String token, @Query("version") int version);

    @GET("/lorrebex/whiteboard/student_lesson_comment/")
    Observable<CommenBean<OldStudentComment>> getOldStudentComment(@Query("lesson_token") String token);

    @GET("/lorrebex/whiteboard/teacher_lesson_comment/")
    Observable<CommenBean<TeacherComment>> getTeacherComment(@Query("lesson_token") String token);


    /**
     * The JSONObject is not serialized by Gson: form fields go through Retrofit's string
     * conversion, which calls toString and so sends the object's JSON text.
     */
    @FormUrlEncoded
    @POST("/lorrebex/whiteboard/save_lesson_comment/")
    Observable<CommenBean<Object>> saveComment(@Field("lesson_category") String category, @Field("lesson_token") String token, @Field("evaluate") JSONObject jsonObject, @Field("version") String version);

    /**
     * All four values are sent as strings; category and lesson_category are separate parameters.
     */
    @GET("/lorrebex/whiteboard/retrieve/lesson/attendance_detail/")
    Observable<CommenBean<SigBean>> getParentListenInfo(@Query("lesson_category") String category, @Query("lesson_token") String token, @Query("category") String faceCategory, @Query("user_token") String userToken);

    @GET("/lorrebex/whiteboard/retrieve/sig/")
    Observable<CommenBean<SigBean>> getSig(@Query("category") String category);

    /**
     * An absolute URL replaces the base URL entirely, so this request ignores the configured base,
     * though it still passes through the same client's interceptors.
     */
    @GET("https://files.tutoring.example/config/url.json")
    Observable<CommenBean<MainUrlBean>> getHomePageInfo();


    @GET("/lorrebex/app/market/news/list")
    Observable<CommenBean<NewsListData>> getNewsList(@Query("page_no") int pageNo);

    @GET("/lorrebex/app/market/recommend/teacher/list")
    Observable<CommenBean<TeacherListData>> getHomePageTeacherList(@Query("page_no") int pageNo);


    /**
     * Another path without a leading slash, so it is appended to the base URL's path.
     */
    @GET("lorrebex/whiteboard/retrieve/agora/sig/")
    Observable<CommenBean<SigBean>> getAgoraSig(@Query("channel") String channel, @Query("category") String faceCategory);

    /**
     * The /bill paths resolve from the host root, outside the lorrebex prefix.
     */
    @GET("/bill/goods/balance")
    Observable<CommenBean<ChargeGoods>> getChargeGoods();

    @GET("/bill/pay/before")
    Observable<CommenBean<BeforePay>> beforePay(@Query("sn") String sn);

    @FormUrlEncoded
    @POST
    Observable<CommenBean<PayBean>> pay(@Url String url, @Field("sn") String sn, @Field("device") String device, @Field("balance") boolean isBalance);

    /**
     * amount is sent as a string, exactly as the caller formats it.
     */
    @FormUrlEncoded
    @POST("/bill/create")
    Observable<CommenBean<CreateBill>> createBill(@Field("goods_id") String goodsId, @Field("amount") String amount);

    /**
     * The sn and id pair identifies the bill; cancelBill posts the same pair.
     */
    @GET("/bill/query/status")
    Observable<CommenBean<BillStatus>> getBillStatus(@Query("sn") String sn, @Query("id") String id);

    @FormUrlEncoded
    @POST("/bill/cancel")
    Observable<CommenBean<Object>> cancelBill(@Field("sn") String sn, @Field("id") String id);

    /**
     * status is passed through as given, and a null status drops the parameter.
     */
    @GET("/bill/list")
    Observable<CommenBean<MyOrders>> getMyBillList(@Query("page_no") int pageNo, @Query("status") String status);

    @GET("/bill/goods/class_package")
    Observable<CommenBean<List<GoodsBean>>> getAllGoods();

    @GET("/lorrebex/whiteboard/lesson/unfinished")
    Observable<CommenBean<ClassTypeBean>> sendCourseInfo(@Query("lesson_token") String token);

    @GET("/lorrebex/teacher/work/student/subject")
    Observable<CommenBean<TeachingPlanSubjectsBean>> getTeachingPlanSubjects();

    @GET("/lorrebex/teacher/work/subject/new_teachplan/")
    Observable<CommenBean<NewTeachingPlanBean>> getnewteachingplan(@Query("student_id") String student_id, @Query("subject_type") String subject_type);

    /**
     * Page number and size are strings here, unlike the int page_no used elsewhere.
     */
    @GET("/lorrebex/teacher/work/get/teach_plan")
    Observable<CommenBean<HistoryTeachingPlanBean>> gethistoryteachingplan
            (@Query("student_id") String student_id, @Query("subject_type") String subject_type,
             @Query("page_no") String page_no, @Query("page_size") String page_size);

    /**
     * A raw RequestBody bypasses Gson, so its content type and bytes go out exactly as the caller
     * built them.
     */
    @POST("/lorrebex/app/serviceteam_comment")
    Observable<CommenBean<Object>> saveCommentForServer(@Body RequestBody requestBody);

    @GET("/lorrebex/teacher/work/get/new_teachplan")
    Observable<CommenBean<NewTeachingPlanDialogBean>> getnewteachingplandialog();


    /**
     * These six report calls take a raw body and return Observable<Object> without the CommenBean
     * wrapper, so Gson parses the response into generic maps, lists and primitives.
     */
    @POST("/lorrebex/jboard/network")
    Observable<Object> reportNetworkInfo(@Body RequestBody body);

    @POST("/lorrebex/jboard/counter")
    Observable<Object> reportCounterInfo(@Body RequestBody body);

    @POST("/lorrebex/jboard/device")
    Observable<Object> reportDeviceInfo(@Body RequestBody body);

    @POST("/lorrebex/jboard/file")
    Observable<Object> reportLogFile(@Body RequestBody body);

    @POST("/lorrebex/jboard/exception")
    Observable<Object> reportExceptionInfo(@Body RequestBody body);

    @POST("/lorrebex/jboard/screen")
    Observable<Object> reportScreenCapFile(@Body RequestBody body);
}
