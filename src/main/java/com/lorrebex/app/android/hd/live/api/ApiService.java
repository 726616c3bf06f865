/*
 * Declares the server endpoints as a Retrofit interface that Api.getDefault turns into a working
 * service. Each method returns an RxJava Observable of CommenBean around its typed payload, which
 * callers pass to HttpUtil.request to unwrap through RxHelper.handleResult. GET methods send their
 * arguments as @Query parameters, @FormUrlEncoded POSTs send @Field form fields,
 * saveCommentForServer posts a RequestBody built by the caller, and pay takes its whole URL at
 * call time through @Url. Paths that begin with "/" replace any path in the base URL and resolve
 * from its host root. The two relative paths, login and the trial-comment list, are appended to
 * the base URL's path.
 */
package com.lorrebex.app.android.hd.live.api;

import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BeforePay;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.Login;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.PayBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.UpdateBean;
import com.lorrebex.app.android.hd.live.bean.AllCourseInfo;
import com.lorrebex.app.android.hd.live.bean.CommenBean;
import com.lorrebex.app.android.hd.live.bean.CouponBean;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.CreateBill;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.bean.LessonAssessBean;
import com.lorrebex.app.android.hd.live.bean.MyOrders;
import com.lorrebex.app.android.hd.live.bean.OrderDetail;
import com.lorrebex.app.android.hd.live.bean.Record;
import com.lorrebex.app.android.hd.live.bean.StudentComment;
import com.lorrebex.app.android.hd.live.bean.Teacher;
import com.lorrebex.app.android.hd.live.bean.TeacherComment;
import com.lorrebex.app.android.hd.live.bean.TeacherDetails;
import com.lorrebex.app.android.hd.live.bean.TrialLessonGetBean;
import com.lorrebex.app.android.hd.live.bean.response.CoursesResponse;
import com.lorrebex.app.android.hd.live.bean.response.LoginResponse;
import com.lorrebex.app.android.hd.live.bean.response.UserCenterResponse;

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

public interface ApiService {

    /**
     * @param category 课程类别
     * @param page_no  page_no
     * @return 课程列表
     */
    @GET("/lorrebex/app/lesson_list/")
    Observable<CommenBean<CoursesResponse>> getCourse(@Query("category") int category, @Query("page_no") int page_no);

    /**
     * @param lesson_category 课程类别
     * @param lesson_token    课程token
     * @return 课程详情
     */
    @GET("/lorrebex/app/lesson_detail/")
    Observable<CommenBean<CourseInfo>> getCourseInfo(@Query("lesson_category") int lesson_category, @Query("lesson_token") String lesson_token);


    /**
     * @return getRecordInfo
     */
    @GET("/lorrebex/app/lesson_record/v2/brief")
    Observable<CommenBean<AllCourseInfo>> getRecordInfo();


    /**
     * @param page_no 页码
     * @return getRecord
     */
    @GET("/lorrebex/app/lesson_record/v2/list")
    Observable<CommenBean<Record>> getRecord(@Query("page_no") int page_no);


    /**
     * @return getMyBillList
     */
    @GET("/bill/list")
    Observable<CommenBean<MyOrders>> getMyBillList(@Query("page_no") int page_no, @Query("status") String status);

    /**
     * @return cancelBill
     */
    @FormUrlEncoded
    @POST("/bill/cancel")
    Observable<CommenBean<Object>> cancelBill(@Field("sn") String sn, @Field("id") String id);

    /**
     * @return getorderDetail
     */
    @GET("/bill/detail/")
    Observable<CommenBean<OrderDetail>> getorderDetail(@Query("sn") String sn, @Query("id") String id);

    /**
     * 创建账单
     *
     * @return CreateBill
     */
    @FormUrlEncoded
    @POST("/bill/create")
    Observable<CommenBean<CreateBill>> createBill(@Field("goods_id") String goods_id, @Field("amount") String amount);

    /**
     * @param coupon_id coupon_id
     * @param goods_id  goods_id
     * @param amount    amount
     * @return 生成账单带优惠券
     */
    @FormUrlEncoded
    @POST("/bill/create")
    Observable<CommenBean<CreateBill>> createBill(@Field("coupon") int coupon_id, @Field("goods_id")
        String goods_id, @Field("amount") String amount);

    /**
     * @param credential_img 头像
     * @return uploadHeadImage
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/save_headimg/")
    Observable<CommenBean<Object>> uploadHeadImage(@Field("head_image") String credential_img);

    /**
     * @param lesson_category 课程类型
     * @param lesson_token    课程token
     * @param comment         评论
     * @param version         版本
     * @return saveComment
     */
    @FormUrlEncoded
    @POST("/lorrebex/whiteboard/save_lesson_comment/")
    Observable<CommenBean<Object>> saveComment(@Field("lesson_category") String lesson_category,
                                               @Field("lesson_token") String lesson_token,
                                               @Field("evaluate") JSONObject comment,
                                               @Field("version") String version);

    /**
     * @param body
     * @return saveCommentForServer
     */
    @POST("/lorrebex/app/serviceteam_comment")
    Observable<CommenBean<Object>> saveCommentForServer(@Body RequestBody body);

    /**
     * @param nickname    昵称
     * @param user_name   手机号码
     * @param password    密码
     * @param verify_code 验证码
     * @param grade       年级
     * @param subject     科目
     * @param source      渠道源
     * @return register
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/register/")
    Observable<CommenBean<LoginResponse>> register(@Field("nickname") String nickname,
                                                   @Field("user_name") String user_name,
                                                   @Field("password") String password,
                                                   @Field("verify_code") String verify_code,
                                                   @Field("grade") int grade, @Field("subject") String subject,
                                                   @Field("source") String source);

    /**
     * @param mobil 用户名
     * @param pwd   密码
     * @return 登录
     */
    @FormUrlEncoded
    @POST("lorrebex/app/login/")
    Observable<CommenBean<LoginResponse>> logIn(@Field("user_name") String mobil,
                                                @Field("password") String pwd);

    /**
     * @return getUserCenter
     */
    @GET("/lorrebex/app/user_center/")
    Observable<CommenBean<UserCenterResponse>> getUserCenter();


    /**
     * @return getAllGoods
     */
    @GET("/bill/goods/class_package")
    Observable<CommenBean<List<GoodsBean>>> getAllGoods();


    /**
     * @param user_name 手机
     * @return getTeacher
     */
    @GET("/lorrebex/app/teacher/")
    Observable<CommenBean<List<Teacher>>> getTeacher(@Query("user_name") String user_name);

    /**
     * @return 获取可用优惠券列表
     */
    @GET("/bill/create/before")
    Observable<CommenBean<List<CouponBean>>> getCoupon(@Query("goods_id") String goods_id);

    /**
     * @param user_name 手机
     * @return getHeadTeacher
     */
    @GET("/lorrebex/app/headteacher/")
    Observable<CommenBean<List<Teacher>>> getHeadTeacher(@Query("user_name") String user_name, @Query("version")
            String version);

    /**
     * @return beforePay
     */
    @GET("/bill/pay/before")
    Observable<CommenBean<BeforePay>> beforePay(@Query("sn") String sn);


    /**
     * @param user_name 用户名
     * @param usage     是否用于注册
     * @return 获取验证码
     */
    @GET("/lorrebex/app/verify_code/")
    Observable<CommenBean<Object>> getCode(@Query("user_name") String user_name, @Query("for_register") String usage);

    /**
     * @param phone 手机号码
     * @return changePhone
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/save_user_info/")
    Observable<CommenBean<Object>> changePhone(@Field("connect_phone") String phone);


    /**
     * @param user_name   手机号码
     * @param password    密码
     * @param verify_code 验证码
     * @return 找回密码
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/forgot_password/")
    Observable<CommenBean<Login>> findPwd(@Field("user_name") String user_name,
                                          @Field("password") String password,
                                          @Field("verify_code") String verify_code);

    /**
     * @param state   状态
     * @param title   标题
     * @param content 内容
     * @return 意见反馈
     */
    @FormUrlEncoded
    @POST("/lorrebex/app/complain/feedback")
    Observable<CommenBean<Object>> sendfeedback(@Field("state") String state,
                                                @Field("title") String title,
                                                @Field("content") String content);


    /**
     * @param state 推送状态
     * @return pushstate
     */
    @FormUrlEncoded
    @POST("/notify/lorrebex/notice/push_control")
    Observable<CommenBean<Object>> pushstate(@Field("state") int state);


    /**
     * @param app_id 应用id
     * @return getUpdateInfo
     */
    @GET("/lorrebex/app/app_update/")
    Observable<CommenBean<UpdateBean>> getUpdateInfo(@Query("app_id") String app_id);


    /**
     * 支付
     *
     * @return BeanPay
     */
    @FormUrlEncoded
    @POST
    Observable<CommenBean<PayBean>> pay(@Url String url, @Field("sn") String sn,
                                        @Field("device") String device, @Field("balance") boolean balance);

    /**
     * @return getTeacherDetail
     */
    @GET("/lorrebex/teacher/user/info/service/detail")
    Observable<CommenBean<TeacherDetails>> getTeacherDetail(@Query("teacher_id") int teacherId);

    /**
     * @return getStudentComment
     */
    @GET("/lorrebex/whiteboard/student_lesson_comment/")
    Observable<CommenBean<StudentComment>> getStudentComment(@Query("lesson_token") String lesson_token,
                                                             @Query("version") int version);

    /**
     * @return getNewStudentComment
     */
    @GET("/lorrebex/whiteboard/student_lesson_comment/")
    Observable<CommenBean<LessonAssessBean>> getNewStudentComment(@Query("lesson_token") String lesson_token,
                                                                  @Query("version") int version);


    /**
     * @return getTeacherComment
     */
    @GET("/lorrebex/whiteboard/teacher_lesson_comment/")
    Observable<CommenBean<TeacherComment>> getTeacherComment(@Query("lesson_token") String lesson_token);


    /**
     * 获取新版官方评价
     */
    @GET("/lorrebex/whiteboard/teacher_lesson_comment/")
    Observable<CommenBean<TeacherComment>> getNewOfficalComment(@Query("lesson_token") String lesson_token,
                                                                @Query("version") int version);

    /**
     * 获取试听课评价
     */
    @GET("v2/api-docs/teacher/lorrebex/teacher/work/audition/comment/list")
    Observable<CommenBean<TrialLessonGetBean>> getNewTrialComment(@Query("lessonToken") String lesson_token);

    /**
     * 提交新版评价
     */
    @FormUrlEncoded
    @POST("/lorrebex/whiteboard/comment/teacher/")
    Observable<CommenBean<Object>> submitNewOfficalComment(@Field("lesson_token") String lesson_token,
                                                           @Field("json_content") String json_content,
                                                           @Field("version") int version);

    /**
     * Uses the same path as getAllGoods but adds a grade query; the int is sent as decimal text,
     * so grade 3 gives ?grade=3.
     */
    @GET("/bill/goods/class_package")
    Observable<CommenBean<List<GoodsBean>>> getNewCourseMall(@Query("grade") int num);
}
