/*
 * Shows the details of one lesson and manages the offline download of its replay. The lesson token
 * and category come from the arguments, and every refresh sends them to the presenter. The
 * presenter's getCourseInfoSuc callback then fills the views, labels the category badge, sets the
 * evaluation button text and decides whether the replay row appears. Download state lives in a
 * DownloadController that HttpDownManager caches by lesson token, and progress arrives as
 * UpdateDownloadProgressEvent on the EventBus. A network receiver stays registered only while a
 * download runs and the fragment is resumed; EventBus registration spans onCreate to onDestroy.
 */
package com.lorrebex.app.android.hd.live.fragment.coursedetail;

import android.Manifest;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorrebex.app.android.hd.activity.offical.OfficalLessonCommentDialog;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.bean.CourseInfo;
import com.lorrebex.app.android.hd.live.bean.LessonsBean;
import com.lorrebex.app.android.hd.live.bean.TeacherComment;
import com.lorrebex.app.android.hd.live.bean.TrialLessonGetBean;
import com.lorrebex.app.android.hd.live.eventbus.CourseInfoEvent;
import com.lorrebex.app.android.hd.live.eventbus.HideKeyBoardEvent;
import com.lorrebex.app.android.hd.live.eventbus.UpdateDownloadProgressEvent;
import com.lorrebex.app.android.hd.live.fragment.review.ReviewActivity;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.DBUtils;
import com.lorrebex.app.android.hd.live.utils.DevelopUtils;
import com.lorrebex.app.android.hd.live.utils.NetworkConnectChangedReceiver;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.utils.download.DownloadController;
import com.lorrebex.app.android.hd.live.utils.download.HttpDownManager;
import com.lorrebex.app.android.hd.live.widget.NewCommentDialog;
import com.lorrebex.app.android.hd.live.widget.SwipeRefreshLayoutEx;
import com.lorrebex.app.android.hd.live.widget.dialog.MineCommentDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.NewTrialTeacherCommentDialog;
import com.lorrebex.app.android.hd.live.widget.dialog.TeacherCommentDialog;
import com.lorrebex.fudaojunlib.utils.LibDialogUtil;
import com.lorrebex.fudaojunlib.utils.LibNetUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.TimeUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.zhy.android.percent.support.PercentLinearLayout;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课程详情
 */
public class CourseDetailFragment extends BaseMvpFragment<CourseDetailPresenter>
		implements SwipeRefreshLayout.OnRefreshListener, CourseDetailContract.View {

	/**
	 * Holds the simple class name of this fragment as a public constant.
	 */
	public static final String mFragmentName = CourseDetailFragment.class.getSimpleName();

	@BindView(R.id.outView)
	PercentLinearLayout mOutView;
	@BindView(R.id.tv_course_name)
	TextView mTvCourseName;
	@BindView(R.id.tv_course_time)
	TextView mTvCourseTime;
	@BindView(R.id.tv_teacher_name)
	TextView mTvTeacherName;
	@BindView(R.id.tv_teacher_university)
	TextView mTvTeacherUniversity;
	@BindView(R.id.tv_course_content)
	TextView mTvCourseContent;
	@BindView(R.id.rlv_assess_ic_teacher)
	RoundLoadingView mRlvAssessIcTeacher;
	@BindView(R.id.rlv_assess_ic_mine)
	RoundLoadingView mRlvAssessIcMine;
	@BindView(R.id.rrl_assess_ic_teacher)
	RoundRelativeLayout mRrlAssessIcTeacher;
	@BindView(R.id.rrl_assess_ic_mine)
	RoundRelativeLayout mRrlAssessIcMine;
	@BindView(R.id.rl_video_review)
	RelativeLayout mRlVideoReview;
	@BindView(R.id.tv_all_time)
	TextView mTvAllTime;
	//课程类型(正式课,小班课等等)
	@BindView(R.id.rtv_course_category)
	RoundTextView mRtvCourseCategory;
	/**
	 * Lesson category taken from the LessonsBean in the arguments and sent with the token on every
	 * course info request; it stays 0 when no bean was passed.
	 */
	private int mCategory;
	/**
	 * Last successful course info response; it is null until the first getCourseInfoSuc, so the
	 * click handlers and event handlers check it before use.
	 */
	private CourseInfo mCourseInfo;
	/**
	 * Lesson token from the arguments; if LESSON_BEAN was absent it stays null, onRefresh still
	 * sends the request, but the CourseInfoEvent handler skips it.
	 */
	private String mToken;

	/**
	 * A new instance is created on every showMineCommentDialog call, so this only refers to the
	 * most recent one.
	 */
	private MineCommentDialog mMineCommentDialog;
	private NewCommentDialog mNewCommentDialog;
	/**
	 * Created once and then reused; each show call only swaps in the new TeacherComment data.
	 */
	private TeacherCommentDialog mTeacherCommentDialog;

	//下载控制相关
	private DownloadController mDownloadController;//下载控制类
	/**
	 * Created lazily in registBroadcast and reused for every later registration.
	 */
	private NetworkConnectChangedReceiver mNetworkConnectChangedReceiver;//网络变化广播接收器
	/**
	 * Guards against registering or unregistering the receiver twice; registBroadcast sets it and
	 * onPause/onDestroy clear it.
	 */
	private boolean mReceiverRegisted = false;//是否注册了广播
	/**
	 * Clickable replay row; its click goes straight to clickDownloadBtn, while the progress text
	 * inside it first asks for storage permission.
	 */
	@BindView(R.id.rl_course_video_review)
	RoundRelativeLayout mRlCourseVideoReview;
	@BindView(R.id.tv_video_review_progress)
	TextView mDownloadTv;

	/**
	 * Pull-to-refresh container; its spinner is stopped through hideLoadingProgress.
	 */
	@BindView(R.id.srl_finish_course_detail)
	SwipeRefreshLayoutEx mSrl;

	/**
	 * Nests the caller's bundle under "TRANSMIT", which initialize later unpacks, and stores the
	 * flag under "FRAGMENT_BACK_BTN_HIDE" for the base class side.
	 */
	public static CourseDetailFragment getInstance(Bundle transmitBundle,boolean defaulFragment) {
		CourseDetailFragment mFragment = new CourseDetailFragment();

		Bundle bundle = new Bundle();
		bundle.putBundle("TRANSMIT", transmitBundle);
		bundle.putBoolean("FRAGMENT_BACK_BTN_HIDE", defaulFragment);//判断是否默认fragment
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	protected View initOutView() {
		// Hands the bound root layout to the base fragment.
		return mOutView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering here pairs with the unregister in onDestroy; the three handleEvent
		// subscribers receive nothing without it.
		EventBus.getDefault().register(this);
	}


	@Override
	protected int initLayout() {
		return R.layout.fragment_course_detail;
	}

	@Override
	public void initTitleBar() {
		initTapbarWithBackBtn("课程详情");
		View titleBar= mContentView.findViewById(R.id.fragment_default_titlebar);
		View view = mContentView.findViewById(R.id.fragment_back_top_bar);
		// Portrait uses a white background and shows the back bar; landscape uses the default
		// fragment color and hides it; any other orientation value leaves both untouched.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			LibUtils.myLog("orientation_portrai");
			titleBar.setBackgroundColor(getResources().getColor(R.color.white));
			mContentView.setBackgroundColor(getResources().getColor(R.color.white));
			view.setVisibility(View.VISIBLE);
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			LibUtils.myLog("orientation_landscape");
			titleBar.setBackgroundColor(getResources().getColor(R.color.fragment_default_bg));
			mContentView.setBackgroundColor(getResources().getColor(R.color.fragment_default_bg));
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void getNewTrialTeacherCommentSuc(final TrialLessonGetBean comment) {
		if(mActivity!=null && !mActivity.isFinishing()){
			mRrlAssessIcTeacher.post(new Runnable() {
				@Override
				public void run() {
					NewTrialTeacherCommentDialog dialog = new NewTrialTeacherCommentDialog();
					dialog.setData(comment);
					dialog.show(getFragmentManager(),NewTrialTeacherCommentDialog.class.getName());
				}
			});
		}

	}

	@Override
	public void initialize() {
		//获取详情,初始化数据
		Bundle bundle = getArguments();
		// Without arguments or a "TRANSMIT" bundle nothing is loaded and the spinner never starts.
		if(bundle == null){
			return;
		}
		if(!bundle.containsKey("TRANSMIT")){
			return;
		}
		Bundle parameters = bundle.getBundle("TRANSMIT");
		if(parameters!=null){
			if(parameters.containsKey("LESSON_BEAN")){
				// Fills the category, bean and token that onRefresh and the CourseInfoEvent
				// handler reuse for every request.
				LessonsBean data = parameters.getParcelable("LESSON_BEAN");
				mCategory = data.getLesson_category();
				mLessonsBean = data;
				mToken = mLessonsBean.getLesson_token();
			}
			// Posted so it runs after the layout is attached; setRefreshing(true) only draws the
			// spinner and does not notify the listener, so onRefresh is called by hand.
			mSrl.post(new Runnable() {
				@Override
				public void run() {
					if(mSrl!=null){
						mSrl.setRefreshing(true);
						onRefresh();
					}
				}
			});
		}
	}

	//初始化监听事件
	@Override
	public void bindEvent() {
		mSrl.setOnRefreshListener(this);
		mRlCourseVideoReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDownloadBtn();
			}
		});
	}

	//初始化界面上与课程相关的信息,标题等
	private void initCourseInfo(String title, String startTime, String timeRange, String teacherCollege, int status, String content) {
		mTvCourseName.setText(title);
		if (startTime != null) {
			String dayTimeStr = startTime.substring(0, 10);
			String dayInWeek = Utils.getDayInWeek(dayTimeStr);
			String dayGap = Utils.getTimeDayGap( startTime);
			mTvCourseTime.setText("上课时间: " + dayGap + " " + dayInWeek + " " + timeRange);
		}
		mTvTeacherUniversity.setText(teacherCollege);
		if (!LibUtils.isNullOrEmpty(content)) {
			mTvCourseContent.setText(content);
		} else {
			mTvCourseContent.setText("暂无课程内容");
		}
		// Only hides the replay sections; showing them again is left to the download check in
		// getCourseInfoSuc.
		if (status <= 3) {
			mRlCourseVideoReview.setVisibility(View.GONE);
			mRlVideoReview.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on an EventBus background thread, so the presenter request is issued off the main
	 * thread; it re-requests with the stored token and category.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void handleEvent(CourseInfoEvent event){
		if(mToken!=null){
			getInfo(mToken, mCategory);
		}
	}


	/**
	 * The empty, error and no-network retry buttons all reload through the same path as a
	 * pull-to-refresh.
	 */
	@Override
	protected void onClickEmptyViewBtn() {
		super.onClickEmptyViewBtn();
		onRefresh();
	}

	@Override
	protected void onClickErrorViewBtn() {
		super.onClickErrorViewBtn();
		onRefresh();
	}

	@Override
	protected void onClickNoNetViewBtn() {
		super.onClickNoNetViewBtn();
		onRefresh();
	}

	@Override
	public void onRefresh() {
		getInfo(mToken, mCategory);
	}

	private void getInfo(String token, int category) {
		mPresenter.getCourseInfo(token, category);
	}

	@Override
	protected CourseDetailPresenter initPresenter() {
		return new CourseDetailPresenter(this);
	}

	/**
	 * Class note from the last response, shown as a toast when the evaluation button is tapped
	 * with lesson status 4.
	 */
	private String mClass_tip;
	private LessonsBean mLessonsBean;
	@Override
	public void getCourseInfoSuc(CourseInfo courseInfo) {
		switch (courseInfo.getLesson_category()) {
			case 1:
				mRtvCourseCategory.setText("正式课");
				mRtvCourseCategory.setTextColor(Color.WHITE);
				mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.zhengshi));
				mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
				mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
				break;
			case 2:
				mRtvCourseCategory.setText("试听课");
				mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
				mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shiting));
				mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
				mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
				break;
			case 3:
				mRtvCourseCategory.setText("试讲课");
				mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
				mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shijiang));
				mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shijiang));
				mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shijiang));
				break;
			case 4:
				mRtvCourseCategory.setText("上课设备测试课");
				mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.white));
				mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
				mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
				mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
				break;
			case 5:
				mRtvCourseCategory.setText("小班课");
				mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.tv_xiaoban));
				mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.xiaoban));
				mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.xiaoban));
				mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.xiaoban));
				break;
		}

		mTvTeacherName.setText("辅导老师: " + courseInfo.getTeacher_name());
		initCourseInfo(courseInfo.getTitle(), courseInfo.getStart_time(), courseInfo.getTime_range(), courseInfo.getTeacher_college(), courseInfo.getStatus(), courseInfo.getContent());
		// Stored for the evaluation click handler: 2 labels the button "立即评价" and opens a new
		// rating; every other value labels it "我的评价".
		mLesson_status = courseInfo.getLesson_status();
		//根据课程评价状态展示不同的按钮文案
		switch (mLesson_status) {
			case 2:
				mRlvAssessIcMine.setText("立即评价");
				break;
			case 3:
				mRlvAssessIcMine.setText("我的评价");
				break;
			case 4:
				mRlvAssessIcMine.setText("我的评价");
				break;
			default:
				mRlvAssessIcMine.setText("我的评价");
				break;
		}


		mCourseInfo = courseInfo;
		DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());

		//是否可下载,需要满足以下条件
		//1.status > 3 课程状态大于3
		//2.录音文件路径和课件文件路径不为空
		boolean type = false;
		//开发开关打开时直接可下载
		if(DevelopUtils.getDownloadType()){
			type = true;
		}else{
			if(courseInfo.getStatus()>=4 && LibUtils.notNullNorEmpty(courseInfo.getFileUrl()) && LibUtils.notNullNorEmpty(courseInfo.getSoundUrl())){
				type = true;
			}
		}

		if(type){
			mRlVideoReview.setVisibility(View.VISIBLE);
			mRlCourseVideoReview.setVisibility(View.VISIBLE);

			// The controller is set only once per fragment instance; later refreshes keep it.
			// Looking it up by lesson token first lets a download started from an earlier screen
			// be shown and controlled here.
			if (mDownloadController == null) {
				if (HttpDownManager.getInstance().isContainController(mCourseInfo.getLesson_token())) {
					//已经在map中保存了信息
					mDownloadController = HttpDownManager.getInstance().getController(mCourseInfo.getLesson_token());
				} else {
					// The account of the first stored UserInfo row is passed to the new
					// controller, or "" when no row exists.
					UserInfo userInfo = new Select().from(UserInfo.class).querySingle();
					String phone = "";
					if (userInfo != null) {
						phone = userInfo.account;
					}
					//新建信息，并缓存起来
					mDownloadController = new DownloadController(mCourseInfo, phone);
					HttpDownManager.getInstance().addControllerToMap(mCourseInfo.getLesson_token(), mDownloadController);
				}
				// Sets the initial label for the new controller; onResume repeats this on every
				// return to the screen.
				refreshReviewItemState();
				LibUtils.myLog("获得mDownloadController " + mDownloadController.toString());
			}
		}


		mClass_tip = courseInfo.getClass_tip();
	}

	//刷新UI
	private void refreshReviewItemState() {
		if (mDownloadController.isAllFileDownload()) {
			CourseCacheInfo courseCacheInfo = DBUtils.getCourseCacheInfo(mCourseInfo.getLesson_token());
			if (courseCacheInfo != null) {
				//如果当前还没有观看过，显示为下载完成，否则显示已观看多少%
				if (courseCacheInfo.mCurrentProgress == 0) {
					mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
					mDownloadTv.setText(getString(R.string.complete_download));
				} else {
					DecimalFormat decimalFormat = new DecimalFormat("##");
					String format = decimalFormat.format(courseCacheInfo.mCurrentProgress * 100D / courseCacheInfo.mDuration);
					// A tiny progress such as 400 of 120000 gives 0.33, which "##" formats as "0",
					// so the finished label is kept rather than "0%".
					if (!"0".equals(format)) {
						mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
						mDownloadTv.setText("已观看" + format + "%");
					} else {
						//进度为0%时仍显示下载完成
						mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
						mDownloadTv.setText(getString(R.string.complete_download));
					}
				}
				//显示总时长
				mTvAllTime.setVisibility(View.VISIBLE);
				// The cast applies to mDuration before dividing, so 125000 becomes 125 seconds
				// passed to the formatter.
				mTvAllTime.setText(TimeUtils.changeSecondToTimeNoHour((int) courseCacheInfo.mDuration / 1000));
			}
		} else {
			mTvAllTime.setVisibility(View.GONE);
			//如果没有下载完成
			if (mDownloadController.isDownloading()) {
				//正在下载，监听网络变化
				registBroadcast();
			} else {
				//没有下载完成并且当前没有在下载,文案显示开始下载或者继续下载
				mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
				String nowProgressInFirst = mDownloadController.getNowProgressInFirst();
				// An empty string from the controller means nothing was fetched yet, so "begin" is
				// shown; any other value shows "resume".
				if (nowProgressInFirst.isEmpty()) {
					mDownloadTv.setText(getString(R.string.begin_download));
				} else {
					mDownloadTv.setText(getString(R.string.resume_download));
				}
			}
		}
	}

	@Override
	public void getTeacherCommentSuc(final TeacherComment teacherComment) {
		if(mActivity!=null && !mActivity.isFinishing()){
			mRrlAssessIcTeacher.post(new Runnable() {
				@Override
				public void run() {
					showTeacherCommentDialog(teacherComment);
				}
			});
		}
	}

	@Override
	public void hideLoadingProgress() {
		// Stops the spinner started by initialize's post or by a pull gesture.
		if (mSrl != null) {
			mSrl.setRefreshing(false);
		}
	}

	@OnClick({R.id.rrl_assess_ic_teacher, R.id.rrl_assess_ic_mine, R.id.tv_video_review_progress})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.rrl_assess_ic_teacher:
				// Does nothing until course info has loaded or when the token is empty.
				if (mCourseInfo == null) {
					break;
				}
				String token = mCourseInfo.getLesson_token();
				String auditionVersion = mCourseInfo.getAuditionVersion();
				if(LibUtils.notNullNorEmpty(token)){
					// auditionVersion "1" asks the presenter for the trial format (shown by
					// getNewTrialTeacherCommentSuc); otherwise version 1 opens the official dialog
					// directly and any other version asks the presenter for the older format.
					if("1".equals(auditionVersion)){
						mPresenter.getNewTrialTeacherComment(token);
					}else{
						//按老师评价版本选择展示方式
						if(mCourseInfo.getTeacherCommentVersion()==1){
							OfficalLessonCommentDialog officalLessonCommentDialog = new OfficalLessonCommentDialog();
							officalLessonCommentDialog.setData(token,mCourseInfo.getStatus());
							officalLessonCommentDialog.show(getFragmentManager(),"OfficalLessonCommentDialog");
						}else{
							mPresenter.getTeacherComment(token);
						}
					}
				}
				break;

			case R.id.rrl_assess_ic_mine:
				if(mActivity!=null && !mActivity.isFinishing()){
					// Statuses 2, 3 and 4 each have an action; any other status, including -1
					// before the first response, does nothing on tap.
					mRrlAssessIcMine.post(new Runnable() {
						@Override
						public void run() {
							//立即评价
							if (mLesson_status == 2 && mCourseInfo != null) {
								Bundle bundle = new Bundle();
								bundle.putParcelable("LESSON_DETAIL", mCourseInfo);
								bundle.putBoolean("HAS_COMMENT", false);
								showNewCommentDialog(bundle);
							}
							//我的评价
							if (mLesson_status == 3 && mCourseInfo != null) {
								Bundle bundle = new Bundle();
								bundle.putBoolean("HAS_COMMENT", true);
								bundle.putParcelable("LESSON_DETAIL", mCourseInfo);
								if(mCourseInfo.getComment_version()==2){
									showNewCommentDialog(bundle);
								}else{
									showMineCommentDialog(bundle);
								}
							}
							//提示课程说明
							if (mLesson_status == 4) {
								showToast(mClass_tip);
							}
						}
					});
				}
				break;
			case R.id.tv_video_review_progress:
				//下载按钮
				int REQUEST_PERMISSIONS = 0;
				// Read-storage permission is requested with code 0 before any download action;
				// clickDownloadBtn runs only after it is granted.
				mActivity.checkMyPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSIONS, new BaseActivty.PermissionListener() {
					@Override
					public void onPermissionGranted() {
						clickDownloadBtn();
					}

					@Override
					public void onPermissionDenied() {
						showToast(getResources().getString(R.string.permission_denied));
					}
				});
				break;
			default:
				break;
		}
	}

	/**
	 * Starts at -1 so the evaluation tap is ignored until getCourseInfoSuc stores a real status.
	 */
	private int mLesson_status = -1;

	private void showMineCommentDialog(Bundle bundle) {
		mMineCommentDialog = new MineCommentDialog();
		mMineCommentDialog.setData(bundle);
		// Not cancelable, so back presses and outside touches do not close it.
		mMineCommentDialog.setCancelable(false);
		mMineCommentDialog.show(getFragmentManager(), "MineCommentDialog");
	}

	private void showNewCommentDialog(Bundle bundle) {
		mNewCommentDialog = new NewCommentDialog();
		mNewCommentDialog.setData(bundle);
		mNewCommentDialog.setCancelable(false);
		mNewCommentDialog.show(getFragmentManager(), "NewCommentDialog");
	}

	@Subscribe(threadMode = ThreadMode.ASYNC)
	public void handleEvent(final HideKeyBoardEvent event) {
		if (mContentView != null) {
			LibUtils.hideKeyboard(mContentView);
		}
	}

	/**
	 * 展示老师考评
	 */
	private void showTeacherCommentDialog(TeacherComment teacherComment) {
		// Reused across taps; show is called again on the same instance with fresh data.
		if (mTeacherCommentDialog == null) {
			mTeacherCommentDialog = new TeacherCommentDialog();
		}
		mTeacherCommentDialog.setData(teacherComment);
		mTeacherCommentDialog.setCancelable(false);
		mTeacherCommentDialog.show(getFragmentManager(), "TeacherCommentDialog");
	}

	@Override
	public void onDestroy() {
		// Releases the controller, drops the receiver if still registered, then stops event
		// delivery.
		super.onDestroy();
		//断开下载连接
		if (mDownloadController != null) {
			mDownloadController.destroy();
		}
		if (mReceiverRegisted && mNetworkConnectChangedReceiver != null) {
			mContext.unregisterReceiver(mNetworkConnectChangedReceiver);
			mReceiverRegisted = false;
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		// Refreshes the label because the download may have moved on while the screen was hidden;
		// the receiver is re-registered since onPause removed it.
		super.onResume();
		LibUtils.myLog("onResume");
		if (mDownloadController != null) {
			refreshReviewItemState();
			if (mDownloadController.isDownloading() && !mReceiverRegisted) {
				registBroadcast();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Network changes are not received while paused; onResume registers again if a download is
		// still running.
		if (mReceiverRegisted && mNetworkConnectChangedReceiver != null) {
			mContext.unregisterReceiver(mNetworkConnectChangedReceiver);
			mReceiverRegisted = false;
			LibUtils.myLog("注销广播");
		}
	}

	//点击下载
	private void clickDownloadBtn() {
		if (mDownloadController != null) {
			//如果文件都是下载完成的
			if (mDownloadController.isAllFileDownload()) {
				Bundle bundle = new Bundle();
				bundle.putString(SpKeyConstant.getLessonToken(), mCourseInfo.getLesson_token());
				goToActivity(ReviewActivity.class, bundle);
			} else {
				if (mDownloadController.isDownloading()) {
					//如果正在下载，点击就是暂停
					pauseDownload();
				} else {
					//没有下载完并且没有正在下载，需要判断网络
					if (LibNetUtils.isNetworkConnected(mContext)) {
						//连接上了，需要判断是否为WiFi
						if (LibNetUtils.isWifiConnected(mContext)) {
							startDownload();
						} else {
							showNetDialog();
						}
					} else {
						showToast(getString(R.string.no_net));
					}
				}
			}
		}

	}

	//开始下载，需要注册广播
	private void startDownload() {
		// The receiver is registered before the download starts so a network change during the
		// download is received.
		if (!mReceiverRegisted) {
			//注册监听网络变化的广播
			registBroadcast();
			LibUtils.myLog("注册广播");
		}
		mDownloadController.download();
	}

	//暂停下载
	private void pauseDownload() {
		if (mDownloadController != null) {
			if (mDownloadController.isDownloading()) {
				//如果当前正在下载，暂停
				mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
				mDownloadTv.setText(getString(R.string.resume_download));
				mDownloadController.pause();
			}
		}
	}

	//注册网络变化广播
	private void registBroadcast() {
		// The flag is set before registering, so onPause and onDestroy know to unregister.
		mReceiverRegisted = true;
		IntentFilter filter = new IntentFilter();
		//接收wifi连接关闭或者打开的广播
		filter.addAction("android.net.wifi.STATE_CHANGE");
		//接收wifi状态改变的广播
		filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
		//接收网络变化的广播
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		if (mNetworkConnectChangedReceiver == null) {
			//网络变化的广播接收器
			mNetworkConnectChangedReceiver = new NetworkConnectChangedReceiver();
		}
		// Reuses one receiver instance, so the register and unregister calls always pass the same
		// object.
		mContext.registerReceiver(mNetworkConnectChangedReceiver, filter);
	}

	//更新进度信息
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleEvent(UpdateDownloadProgressEvent event) {
		switch (event.getType()) {
			case UpdateDownloadProgressEvent.UPDATE_PROGERSS:
				if (mCourseInfo != null && event.getLessonToken().equals(mCourseInfo.getLesson_token())) {
					// Progress is shown only while the replay row is visible and the controller
					// reports downloading, so late events after a pause do not overwrite the
					// resume label.
					if (mRlVideoReview.getVisibility() == View.VISIBLE) {
						if (mDownloadController.isDownloading()) {
							mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
							mDownloadTv.setText(event.getProgress() + "%");
							// Progress arrives as a string, and exactly "100" opens the review
							// screen straight away.
							if (event.getProgress().equals("100")) {
								//下载完成后改变颜色为已下载完成时
								mDownloadTv.setTextColor(getResources().getColor(R.color.default_color_9));
								Bundle bundle = new Bundle();
								bundle.putString(SpKeyConstant.getLessonToken(), mCourseInfo.getLesson_token());
								goToActivity(ReviewActivity.class, bundle);
							}
						}
					}
				}
				break;
			case UpdateDownloadProgressEvent.ERROR:
				if (mCourseInfo != null && event.getLessonToken().equals(mCourseInfo.getLesson_token())) {
					downloadError();
					showToast(getString(R.string.no_net));
				}
				break;
			case UpdateDownloadProgressEvent.NO_NET:
				LibUtils.myLog("UpdateDownloadProgressEvent.NO_NET mBroadcastPauseDownload "+mBroadcastPauseDownload);
				if (mCourseInfo != null && event.getLessonToken().equals(mCourseInfo.getLesson_token())) {
					if (mDownloadController != null && mDownloadController.isDownloading()) {
						LibUtils.myLog("UpdateDownloadProgressEvent.NO_NET enter");
						// Marks that the download stopped because the network dropped, so a
						// following NOT_WIFI event can offer to continue.
						downloadError();
						mBroadcastPauseDownload = true;
					}
				}
				break;
			case UpdateDownloadProgressEvent.NOT_WIFI:
				LibUtils.myLog("UpdateDownloadProgressEvent.NOT_WIFI mBroadcastPauseDownload "+mBroadcastPauseDownload);
				//非WiFi时暂停所有正在下载的任务
				if (mDownloadController != null && mDownloadController.isDownloading()) {
					// Pauses every download HttpDownManager holds, not just this lesson's, and
					// only when this lesson is downloading.
					HttpDownManager.getInstance().pauseAll();
				}
				//只有因断网而中断下载时才弹出提示，手动暂停的不提示
				if (mBroadcastPauseDownload) {
					showNetDialog();
					mBroadcastPauseDownload = false;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 是否因断网而中断了下载
	 */
	private boolean mBroadcastPauseDownload = false;
	/**
	 * Built on the first showNetDialog call and reused afterwards; the confirm button starts the
	 * download on the current non-Wi-Fi network.
	 */
	private AlertDialog mDialog;

	/**
	 * Asks before downloading over a non-Wi-Fi connection; confirm calls startDownload and closes,
	 * cancel only closes. The button texts are passed on every show.
	 */
	private void showNetDialog() {
		if (mDialog == null) {
			mDialog = LibDialogUtil.getDialog(mContext, getString(R.string.download_3g),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							startDownload();
							LibDialogUtil.hideDialog(mDialog, mActivity);
						}
					},
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LibDialogUtil.hideDialog(mDialog, mActivity);
						}
					});
		}
		LibDialogUtil.showDialog(mDialog, getString(R.string.download_positive), getString(R.string.download_negaitive));
	}

	//下载错误
	private void downloadError() {
		mDownloadTv.setTextColor(getResources().getColor(R.color.mainRed));
		mDownloadTv.setText(getString(R.string.re_download));
	}

}
