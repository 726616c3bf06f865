/*
 * Shows a dialog where a student rates a lesson's teacher and service, or views a rating already
 * given. The caller passes a Bundle through setData. initView reads the course info from it, fills
 * the teacher header and requests any stored comment with the lesson token. For an uncommented
 * lesson rebuilt after recreation, it also writes the saved scores and texts back into the
 * widgets. initEvent wires the four rating bars, three text fields, two tag adapters and the
 * submit button; each listener copies input into fields that onSaveInstanceState saves and the
 * submit handler packs into a LessonAssessBean. The submit button's enabled state and text follow
 * canSumbit, which needs all four ratings to be nonzero.
 */
package com.lorrebex.app.android.hd.live.widget

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lorrebex.app.android.adapter.LessonAssessLableAdapter
import com.lorrebex.app.android.adapter.LessonAssessTypeAdapter
import com.lorrebex.app.android.hd.live.R
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils
import com.lorrebex.app.android.hd.live.api.Api
import com.lorrebex.app.android.hd.live.api.HttpUtil
import com.lorrebex.app.android.hd.live.base.BaseActivty
import com.lorrebex.app.android.hd.live.bean.CourseInfo
import com.lorrebex.app.android.hd.live.bean.LessonAssessBean
import com.lorrebex.app.android.hd.live.constant.Constants
import com.lorrebex.app.android.hd.live.eventbus.CourseInfoEvent
import com.lorrebex.app.android.hd.live.eventbus.HideKeyBoardEvent
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

import rx.Subscriber

/**
 * Form input is held in plain fields rather than read from the widgets at submit time, so the same
 * values can be saved, restored and sent. Every view lookup goes through requireView(), so these
 * handlers must only run while the fragment has a view.
 */
class NewCommentDialog : BaseDialogFragment() {
    /**
     * Parcelable read from the bundle's LESSON_DETAIL entry. It supplies the teacher header, the
     * lesson token and the lesson category, and it is saved across recreation.
     */
    private var mCourseInfo: CourseInfo? = null
    /**
     * Lesson token from mCourseInfo, passed both to the request that fetches a stored comment and
     * to the save request. It stays null when the bundle has no course info.
     */
    private var mToken: String? = null
    /**
     * Bundle handed in by setData; its LESSON_DETAIL and HAS_COMMENT entries decide what initView
     * shows. It is saved whole so a recreated dialog rebuilds the same screen.
     */
    private var mBundle: Bundle? = null
    /**
     * Adapter for the teacher tag list. Its click callback reports a BooleanArray of selected
     * positions, which becomes mtag.
     */
    private var mAdapterLable: LessonAssessLableAdapter? = null
    /**
     * Adapter for the complaint target grid. Its selection becomes mcomplaintObject.
     */
    private var mAdapterType: LessonAssessTypeAdapter? = null
    /**
     * Each of these four flags becomes true once the matching rating bar holds a nonzero count,
     * and canSumbit requires all four. They start false and are only ever assigned booleans, so
     * the !! reads on them hold.
     */
    private var mCanoverviewScore: Boolean? = false   //能提交按钮
    private var mCanclassContentScore: Boolean? = false
    private var mCanlanguageExpresScore: Boolean? = false
    private var mCanserviceSatisfactionScore: Boolean? = false
    /**
     * Overall star count last picked on xrb_1. It selects which tag text list the tag click
     * handler indexes into, and it is saved so that indexing stays the same after recreation.
     */
    private var mSelectorStarNumber: Int = 0
    /**
     * True only on an instance rebuilt from saved state, because onSaveInstanceState always writes
     * true under this key. It gates hiding the keyboard and replaying the saved input.
     */
    private var mIsTrunScreen: Boolean? = false

    /**
     * Lesson category from mCourseInfo, sent in string form as the first argument of saveComment.
     */
    private var mLessonCategory: Int? = null

    //提交数据
    private var moverviewScore: Int? = 0
    private var mclassContentScore: Int? = 0//课程内容
    private var mlanguageExpresScore: Int? = 0//授课语言表达
    /**
     * Selected tags joined with commas, with no trailing comma; empty when none are picked.
     */
    private var mtag: String? = ""//老师标签
    private var mstudentFeeling: String? = ""//学生感受
    private var mserviceSatisfactionScore: Int? = 0//服务满意度
    private var mstudentAdvice: String? = ""//学生建议
    /**
     * Selected complaint targets, comma-joined like mtag. It is cleared whenever the service
     * rating is anything other than 1 or 2.
     */
    private var mcomplaintObject: String? = ""//投诉对象
    private var mcomplaintContent: String? = ""//投诉原因

    /**
     * Context passed to initView. Besides loading colors, it is cast to BaseActivty to hand over
     * requests, so the dialog must be hosted by such an activity.
     */
    private var mContext: Context? = null
    /**
     * Root view given to initView, used by initTitle to find the header widgets.
     */
    private var mLayout: View? = null

    /**
     * Writes every input field under a key named after it, so a recreated dialog can restore the
     * form. The score fields are declared nullable but only ever hold Ints, so the !! unwrapping
     * here holds.
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)

        // Always true, so the restored instance can tell it was rebuilt rather than freshly
        // opened.
        outState!!.putBoolean("mIsTrunScreen", true)
        // The whole input bundle is saved so course info and HAS_COMMENT survive recreation along
        // with the form.
        outState.putBundle("mBundle", mBundle)
        outState.putParcelable("mCourseInfo", mCourseInfo)
        outState.putBoolean("mCanoverviewScore", mCanoverviewScore!!)
        outState.putBoolean("mCanclassContentScore", mCanclassContentScore!!)
        outState.putBoolean("mCanlanguageExpresScore", mCanlanguageExpresScore!!)
        outState.putBoolean("mCanserviceSatisfactionScore", mCanserviceSatisfactionScore!!)
        outState.putInt("moverviewScore", moverviewScore!!)
        outState.putInt("mclassContentScore", mclassContentScore!!)
        outState.putInt("mlanguageExpresScore", mlanguageExpresScore!!)
        outState.putInt("mserviceSatisfactionScore", mserviceSatisfactionScore!!)
        outState.putString("mtag", mtag)
        outState.putString("mstudentFeeling", mstudentFeeling)
        outState.putString("mstudentAdvice", mstudentAdvice)
        outState.putString("mcomplaintObject", mcomplaintObject)
        outState.putString("mcomplaintContent", mcomplaintContent)
        outState.putInt("mSelectorStarNumber", mSelectorStarNumber)
    }

    /**
     * Restores the fields written by onSaveInstanceState before delegating to the base class. Each
     * key is read only when present, so a fresh dialog with a null state keeps the defaults of
     * false flags, zero scores and empty strings.
     */
    override fun onCreateView(
            inflater: LayoutInflater?,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        if (savedInstanceState?.containsKey("mIsTrunScreen") == true) {
            mIsTrunScreen = savedInstanceState.getBoolean("mIsTrunScreen")
        }
        if (savedInstanceState?.containsKey("mBundle") == true) {
            mBundle = savedInstanceState.getBundle("mBundle")
        }
        if (savedInstanceState?.containsKey("mCourseInfo") == true) {
            mCourseInfo = savedInstanceState.getParcelable("mCourseInfo")
        }

        if (savedInstanceState?.containsKey("mCanoverviewScore") == true) {
            mCanoverviewScore = savedInstanceState.getBoolean("mCanoverviewScore")
        }
        if (savedInstanceState?.containsKey("mCanclassContentScore") == true) {
            mCanclassContentScore = savedInstanceState.getBoolean("mCanclassContentScore")
        }
        if (savedInstanceState?.containsKey("mCanlanguageExpresScore") == true) {
            mCanlanguageExpresScore = savedInstanceState.getBoolean("mCanlanguageExpresScore")
        }
        if (savedInstanceState?.containsKey("mCanserviceSatisfactionScore") == true) {
            mCanserviceSatisfactionScore = savedInstanceState.getBoolean("mCanserviceSatisfactionScore")
        }
        if (savedInstanceState?.containsKey("mSelectorStarNumber") == true) {
            mSelectorStarNumber = savedInstanceState.getInt("mSelectorStarNumber")
        }

        if (savedInstanceState?.containsKey("mclassContentScore") == true) {
            mclassContentScore = savedInstanceState.getInt("mclassContentScore")
        }
        if (savedInstanceState?.containsKey("moverviewScore") == true) {
            moverviewScore = savedInstanceState.getInt("moverviewScore")
        }
        if (savedInstanceState?.containsKey("mlanguageExpresScore") == true) {
            mlanguageExpresScore = savedInstanceState.getInt("mlanguageExpresScore")
        }
        if (savedInstanceState?.containsKey("mserviceSatisfactionScore") == true) {
            mserviceSatisfactionScore = savedInstanceState.getInt("mserviceSatisfactionScore")
        }
        if (savedInstanceState?.containsKey("mtag") == true) {
            mtag = savedInstanceState.getString("mtag")
        }
        if (savedInstanceState?.containsKey("mstudentFeeling") == true) {
            mstudentFeeling = savedInstanceState.getString("mstudentFeeling")
        }
        if (savedInstanceState?.containsKey("mstudentAdvice") == true) {
            mstudentAdvice = savedInstanceState.getString("mstudentAdvice")
        }
        if (savedInstanceState?.containsKey("mcomplaintObject") == true) {
            mcomplaintObject = savedInstanceState.getString("mcomplaintObject")
        }
        if (savedInstanceState?.containsKey("mcomplaintContent") == true) {
            mcomplaintContent = savedInstanceState.getString("mcomplaintContent")
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Layout resource used for this dialog.
     */
    override fun LayoutId(): Int {
        return R.layout.activity_lesson_assess
    }

    /**
     * The cancel button dismisses directly, without posting the HideKeyBoardEvent that closeDialog
     * sends. The title text means "My review".
     */
    private fun initTitle() {
        val mRtvDialogCancle = mLayout!!.findViewById(R.id.rtv_dialog_cancle) as RoundTextView
        mRtvDialogCancle.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        val mTvTitle = mLayout!!.findViewById(R.id.tv_title) as TextView
        mTvTitle.setText("我的评价")
    }


    /**
     * HideKeyBoardEvent is posted to the default EventBus before dismiss() is called.
     */
    private fun closeDialog() {
        EventBus.getDefault().post(HideKeyBoardEvent())

        dismiss()
    }

    /**
     * Must be called before the dialog's view is set up, because initView reads course info and
     * HAS_COMMENT from this bundle. The bundle is expected to carry a CourseInfo parcelable under
     * LESSON_DETAIL.
     */
    fun setData(bundle: Bundle) {
        mBundle = bundle
    }

    /**
     * Builds the screen in a fixed order. It sets the header from course info, applies read-only
     * mode when HAS_COMMENT is true, requests the stored comment, sets the title and the two tag
     * lists, and finally replays saved input on a restored uncommented dialog. mToken must be set
     * before getData runs, which is why course info is read first.
     */
    override fun initView(view: View, context: Context) {
        mContext = context
        mLayout = view

        // This runs only on restoration. The dialog window is set to keep the soft keyboard
        // hidden, whatever its current state.
        if (mIsTrunScreen!!) {
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        }

        mBundle?.let {
            // A bundle without LESSON_DETAIL leaves mCourseInfo null, so the header stays empty
            // and mToken stays null for the following request.
            mCourseInfo = mBundle?.getParcelable("LESSON_DETAIL")
            mCourseInfo?.let {
                mLessonCategory = mCourseInfo!!.lesson_category
                mToken = mCourseInfo!!.lesson_token

                requireView().findViewById<SimpleDraweeView>(R.id.iv_icon_teacher)
                        .setImageURI(mCourseInfo!!.teacher_headimg)

                requireView().findViewById<TextView>(R.id.tv_name)
                        .text = mCourseInfo!!.teacher_name

                requireView().findViewById<TextView>(R.id.tv_school)
                        .text = mCourseInfo!!.teacher_college

                // Levels 0 to 4 map to level images 1 to 5; for example, level 2 shows
                // home_ic_level_3. Any other value leaves the layout's default image in place.
                when (mCourseInfo!!.teacherLevel) { //teacher_level 0:一星 1:2星 2:3星 3:4星 4:五星
                    0 -> {
                        requireView().findViewById<SimpleDraweeView>(R.id.iv_icon_level).setActualImageResource(R.mipmap.home_ic_level_1)
                    }
                    1 -> {
                        requireView().findViewById<SimpleDraweeView>(R.id.iv_icon_level).setActualImageResource(R.mipmap.home_ic_level_2)
                    }
                    2 -> {
                        requireView().findViewById<SimpleDraweeView>(R.id.iv_icon_level).setActualImageResource(R.mipmap.home_ic_level_3)
                    }
                    3 -> {
                        requireView().findViewById<SimpleDraweeView>(R.id.iv_icon_level).setActualImageResource(R.mipmap.home_ic_level_4)
                    }
                    4 -> {
                        requireView().findViewById<SimpleDraweeView>(R.id.iv_icon_level).setActualImageResource(R.mipmap.home_ic_level_5)
                    }
                }
            }
        }

        mBundle?.let {
            // A submitted comment turns the form read-only. The summary section is shown, group_3,
            // the bottom view and ll are hidden, and the tag list, complaint list and all four
            // rating bars stop taking input.
            if (it.containsKey("HAS_COMMENT")) {
                if (it.getBoolean("HAS_COMMENT")) {

                    requireView().findViewById<ConstraintLayout>(R.id.ctl_sum_up).visibility = View.VISIBLE
                    requireView().findViewById<Group>(R.id.group_3).visibility = View.GONE

                    requireView().findViewById<View>(R.id.view_bottom).visibility = View.GONE
                    requireView().findViewById<LinearLayout>(R.id.ll).visibility = View.GONE

                    //控件全部不可编辑
                    requireView().findViewById<RecyclerView>(R.id.rv_label).isEnabled = false
                    requireView().findViewById<RecyclerView>(R.id.rv_complaint).isFocusable = false
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_1).setRatingbarEnable(false)
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_2).setRatingbarEnable(false)
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_3).setRatingbarEnable(false)
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_4).setRatingbarEnable(false)

                }
            }
        }

        // Fetches any stored comment now that mToken is known. The response handler uses both
        // adapters, which are created just below, so it expects the response to be delivered after
        // this method returns.
        getData()

        initTitle()

        mAdapterLable = LessonAssessLableAdapter(mContext!!, 0)
        mAdapterType = LessonAssessTypeAdapter(mContext!!)

        requireView().findViewById<RecyclerView>(R.id.rv_label).adapter = mAdapterLable

        // Tags wrap into centered rows, so tags of different widths flow across lines instead of
        // sitting in fixed columns.
        val mFlexboxLayoutManager = FlexboxLayoutManager(mContext)
        mFlexboxLayoutManager.flexWrap = FlexWrap.WRAP
        mFlexboxLayoutManager.flexDirection = FlexDirection.ROW
        mFlexboxLayoutManager.justifyContent = JustifyContent.CENTER
        mFlexboxLayoutManager.alignItems = AlignItems.CENTER

        requireView().findViewById<RecyclerView>(R.id.rv_label).layoutManager = mFlexboxLayoutManager


        requireView().findViewById<RecyclerView>(R.id.rv_complaint).adapter = mAdapterType
        // Complaint targets use a fixed grid of four columns.
        requireView().findViewById<RecyclerView>(R.id.rv_complaint).layoutManager = GridLayoutManager(mContext, 4)

        mAdapterType!!.setOnItemClick(object : LessonAssessTypeAdapter.onItemClick {
            override
            // Rebuilds mcomplaintObject from the selection flags. For flags [true, false, true],
            // the reasons at index 0 and 2 are each appended with a comma, and the last comma is
            // cut, leaving two reasons joined by one comma. An all-false array gives an empty
            // string, and an empty array leaves the field unchanged.
            fun onClick(it: BooleanArray) {
                if (it.isEmpty()) return
                val mStrBu: StringBuilder = StringBuilder()
                for (i in it.indices) {
                    if (it[i]) {
                        mStrBu.append(Constants.mComplaintsReasons[i]).append(",")
                    }
                }
                mcomplaintObject = if (mStrBu.isNotEmpty()) mStrBu.substring(0, mStrBu.length - 1) else ""
                canSumbit()

                // The button state depends only on the four rating flags, so a complaint selection
                // alone cannot enable it.
                requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).isEnabled = canSumbit()

                if (canSumbit()) {

                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("提交评价")
                } else {
                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("请评价老师和服务")
                }
            }
        })

        mAdapterLable!!.setOnItemClick(object : LessonAssessLableAdapter.onItemClick {
            override
            // Rebuilds mtag the same way, indexing into the tag texts for the current overall star
            // count. The xrb_1 listener passes that same count to this adapter, which keeps the
            // index and the shown list in step.
            fun onClick(it: BooleanArray) {
                if (it.isEmpty()) return
                val mStrBu: StringBuilder = StringBuilder()
                for (i in it.indices) {
                    if (it[i]) {
                        mStrBu.append(Constants.GetStarText(mSelectorStarNumber)[i]).append(",")
                    }
                }
                mtag = if (mStrBu.isNotEmpty()) mStrBu.substring(0, mStrBu.length - 1) else ""
            }
        })

        // Runs only for a lesson without a submitted comment. Bundle.getBoolean returns false for
        // a missing key, so an absent HAS_COMMENT counts as not commented.
        mBundle?.let {
            if (!it.getBoolean("HAS_COMMENT")) {

                // On a restored instance, pushes the saved scores into the bars and relabels them,
                // then refills the texts, complaint targets and tags. It then reapplies the
                // visibility rules used by the listeners in initEvent, so the restored screen
                // matches what the user left.
                if (mIsTrunScreen!!) {
                    //4个xrb
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_1).countSelected = moverviewScore!!
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_2).countSelected = mclassContentScore!!
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_3).countSelected = mlanguageExpresScore!!
                    requireView().findViewById<XLHRatingBar>(R.id.xrb_4).countSelected = mserviceSatisfactionScore!!
                    setStartAndTv(moverviewScore!!, requireView().findViewById<XLHRatingBar>(R.id.xrb_1), requireView().findViewById<TextView>(R.id.tv_assess_sumup))
                    setStartAndTv(mclassContentScore!!, requireView().findViewById<XLHRatingBar>(R.id.xrb_2), requireView().findViewById<TextView>(R.id.tv_lesson_content))
                    setStartAndTv(mlanguageExpresScore!!, requireView().findViewById<XLHRatingBar>(R.id.xrb_3), requireView().findViewById<TextView>(R.id.tv_language))
                    setStartAndTv(mserviceSatisfactionScore!!, requireView().findViewById<XLHRatingBar>(R.id.xrb_4), requireView().findViewById<TextView>(R.id.tv_assess_service))
                    //3个edittext
                    requireView().findViewById<EditText>(R.id.et_1).setText(mstudentFeeling)
                    requireView().findViewById<EditText>(R.id.et_2).setText(mstudentAdvice)
                    requireView().findViewById<EditText>(R.id.et_3).setText(mcomplaintContent)
                    //投诉对象
                    mAdapterType!!.saveData((if (mcomplaintObject!!.contains(",")) mcomplaintObject!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else arrayOf(mcomplaintObject)) as Array<String>)
                    //标签//老师
                    val mTags = if (mtag!!.contains(",")) mtag!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else arrayOf(mtag)
                    // Tag color follows the overall score: 1 or 2 gives color_909DAA, 3 or 4 gives
                    // color_FFD925, 5 gives mainRed, and 0 (unrated) gives 0.
                    val mColor = when (moverviewScore) {
                        1, 2 -> mContext!!.resources.getColor(R.color.color_909DAA)
                        3, 4 -> mContext!!.resources.getColor(R.color.color_FFD925)
                        5 -> mContext!!.resources.getColor(R.color.mainRed)
                        else -> 0
                    }
                    //为0时，表示未评分
                    if (requireView().findViewById<XLHRatingBar>(R.id.xrb_1).countSelected > 0)
                        requireView().findViewById<ConstraintLayout>(R.id.ctl_sum_up).visibility = View.VISIBLE
                    // The tag section appears only when both the content bar and the language bar
                    // are rated, the same rule the xrb_2 and xrb_3 listeners apply.
                    if (requireView().findViewById<XLHRatingBar>(R.id.xrb_2).countSelected > 0 && requireView().findViewById<XLHRatingBar>(R.id.xrb_3).countSelected > 0) {
                        requireView().findViewById<ConstraintLayout>(R.id.ctl_lable).visibility = View.VISIBLE
                    }
                    mAdapterLable!!.saveData(mColor, moverviewScore!!, mTags as Array<String>)
                    // A service score of 1 or 2 reopens the complaint section. Any other score
                    // clears the complaint fields and widgets just as the xrb_4 listener does, so
                    // complaint data is kept only alongside a score of 1 or 2.
                    when (mserviceSatisfactionScore) {
                        1, 2 -> requireView().findViewById<Group>(R.id.group_2).visibility = View.VISIBLE
                        else -> {//恢复数据
                            requireView().findViewById<Group>(R.id.group_2).visibility = View.GONE
                            mcomplaintContent = ""
                            mcomplaintObject = ""
                            mAdapterType!!.resetState()
                            requireView().findViewById<EditText>(R.id.et_3).setText("")
                            requireView().findViewById<TextView>(R.id.tv_num_3).text = "0/140"
                        }
                    }
                    // group_1 follows the service bar and is shown once that bar has any stars.
                    if (requireView().findViewById<XLHRatingBar>(R.id.xrb_4).countSelected > 0)
                        requireView().findViewById<Group>(R.id.group_1).visibility = View.VISIBLE
                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).isEnabled = canSumbit()
                    if (canSumbit()) {

                        requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("提交评价")
                    } else {
                        requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("请评价老师和服务")
                    }
                }
            }
        }
    }

    /**
     * True only when all four rating flags are set; the complaint and text fields do not affect
     * it. Every listener that changes a rating calls it to refresh the submit button.
     */
    fun canSumbit(): Boolean {
        if (mCanclassContentScore!! && mCanlanguageExpresScore!! && mCanoverviewScore!! && mCanserviceSatisfactionScore!!) return true

        return false
    }

    /**
     * Requests the comment stored for mToken, with 2 as a fixed second argument, and hands the
     * request to the hosting activity's addReqeust. A failure only shows a toast and leaves the
     * form as it is.
     */
    fun getData() {
        (mContext as BaseActivty).addReqeust(HttpUtil.getInstance().request(Api.getDefault().getNewStudentComment(mToken, 2), object : Subscriber<LessonAssessBean?>() {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {
                Utils.showToast("获取评价失败")
            }

            override fun onNext(t: LessonAssessBean?) {
                // The response may arrive after the dialog's view is gone; returning here keeps
                // requireView() from throwing.
                if (view == null) return
                t?.let {
                    setData(it)
                }

            }

            // Applies a stored comment. Each non-empty text is shown in its section, locked, and
            // given a counter; for example, a 12-character feeling shows 12/140. All four bars
            // receive the stored scores with setSelector true, so each bar's count is set as well
            // as its label.
            fun setData(bean: LessonAssessBean) {
                if (bean.studentFeeling != null && bean.studentFeeling != "") {
                    requireView().findViewById<Group>(R.id.group_3).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.et_1).setText(bean.studentFeeling)
                    requireView().findViewById<EditText>(R.id.et_1).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.tv_num_1).text = "${bean.studentFeeling.length}/140"
                }

                if (bean.studentAdvice != null && bean.studentAdvice != "") {
                    requireView().findViewById<Group>(R.id.group_1).visibility = View.VISIBLE
                    requireView().findViewById<EditText>(R.id.et_2).setText(bean.studentAdvice)
                    requireView().findViewById<EditText>(R.id.et_2).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.tv_num_2).text = "${bean.studentAdvice.length}/140"
                }

                setStarNumber(bean.overviewScore, requireView().findViewById<XLHRatingBar>(R.id.xrb_1), requireView().findViewById<TextView>(R.id.tv_assess_sumup), true)
                setStarNumber(bean.classContentScore, requireView().findViewById<XLHRatingBar>(R.id.xrb_2), requireView().findViewById<TextView>(R.id.tv_lesson_content), true)
                setStarNumber(bean.languageExpresScore, requireView().findViewById<XLHRatingBar>(R.id.xrb_3), requireView().findViewById<TextView>(R.id.tv_language), true)
                setStarNumber(bean.serviceSatisfactionScore, requireView().findViewById<XLHRatingBar>(R.id.xrb_4), requireView().findViewById<TextView>(R.id.tv_assess_service), true)

                // Only a non-empty complaint target opens the complaint section. The targets are
                // split on commas in the same way as the saved state before reaching the adapter.
                if (bean.complaintObject != null && bean.complaintObject != "") {//投诉
                    requireView().findViewById<Group>(R.id.group_2).visibility = View.VISIBLE

                    requireView().findViewById<EditText>(R.id.et_3).setText(bean.complaintContent)
                    requireView().findViewById<EditText>(R.id.et_3).setEnabled(false)
                    requireView().findViewById<TextView>(R.id.tv_num_3).text = "${bean.complaintContent.length}/140"


                    mAdapterType!!.dataManager(if ((bean.complaintObject).contains(",")) (bean.complaintObject).split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else arrayOf((bean.complaintObject)), true)
                }
                if (bean.tag != null && bean.tag != "") {//老师标签
                    var mColor = 0
                    requireView().findViewById<ConstraintLayout>(R.id.ctl_lable).visibility = View.VISIBLE
                    val mTag = bean.tag
                    // For example, "a,b," splits to a and b, because trailing empty pieces are
                    // dropped. A string without a comma becomes a one-element array.
                    val mTags = if (mTag.contains(",")) mTag.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray() else arrayOf(mTag)
                    // Same score-to-color mapping as the live xrb_1 listener; an overall score
                    // outside 1 to 5 leaves the color at 0.
                    when (bean.overviewScore) {
                        1, 2 -> mColor = mContext!!.resources.getColor(R.color.color_909DAA)
                        3, 4 -> mColor = mContext!!.resources.getColor(R.color.color_FFD925)
                        5 -> mColor = mContext!!.resources.getColor(R.color.mainRed)
                    }
                    mAdapterLable!!.refreshTag(mColor, bean.overviewScore, mTags, true)
                }
            }
        }))
    }


    /**
     * Saves the comment as JSON together with the lesson category and token. A null
     * mLessonCategory is sent as the text null, because Kotlin's toString on a null Int? yields
     * that.
     */
    fun sumbitData(jsonObject: JSONObject) {
        (mContext as BaseActivty).addReqeust(HttpUtil.getInstance().request(Api.getDefault().saveComment(mLessonCategory.toString(), mToken, jsonObject, "2"), object : Subscriber<Any?>() {
            // A successful submit ends by closing the dialog. A failed submit keeps it open.
            override fun onCompleted() {
                closeDialog()
            }

            // The loading state is cleared and the dialog stays open with the entered data.
            override fun onError(e: Throwable?) {
                requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setLoading(false)
                Utils.showToast("评价提交失败")
            }

            // On success, the loading state is cleared, the dialog closes and CourseInfoEvent is
            // posted to the default EventBus so its subscribers are notified after the save.
            override fun onNext(t: Any?) {
                Utils.showToast("评价成功")
                requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setLoading(false)
                closeDialog()

                EventBus.getDefault().post(CourseInfoEvent())
            }
        }))
    }


    /**
     * Wires every input to its field. Each rating listener updates its flag and score, relabels
     * its bar and refreshes the submit button, and each of the three text watchers keeps its field
     * and counter in step with the text.
     */
    override fun initEvent() {

        requireView().findViewById<XLHRatingBar>(R.id.xrb_1).setOnRatingChangeListener(object : XLHRatingBar.OnRatingChangeListener {
            override fun onChange(countSelected: Int) {
                // xrb_1 drives the tag list. Its count becomes mSelectorStarNumber and is handed,
                // with the score color, to the label adapter; for example, picking 4 stars passes
                // color_FFD925 and 4.
                mCanoverviewScore = countSelected != 0
                manager(countSelected, requireView().findViewById<ConstraintLayout>(R.id.ctl_sum_up), requireView().findViewById<XLHRatingBar>(R.id.xrb_1), requireView().findViewById<TextView>(R.id.tv_assess_sumup))
                val mColor = when (countSelected) {
                    1, 2 -> resources.getColor(R.color.color_909DAA)
                    3, 4 -> resources.getColor(R.color.color_FFD925)
                    5 -> resources.getColor(R.color.mainRed)
                    else -> 0
                }

                mSelectorStarNumber = countSelected
                mAdapterLable!!.color(mColor!!, mSelectorStarNumber)

                moverviewScore = countSelected
            }
        })
        requireView().findViewById<XLHRatingBar>(R.id.xrb_2).setOnRatingChangeListener(object : XLHRatingBar.OnRatingChangeListener {
            override fun onChange(countSelected: Int) {
                mCanclassContentScore = countSelected != 0
                // Reveals the tag section once both content and language are rated; nothing here
                // hides it again.
                if (requireView().findViewById<XLHRatingBar>(R.id.xrb_2).countSelected > 0 && requireView().findViewById<XLHRatingBar>(R.id.xrb_3).countSelected > 0)
                    requireView().findViewById<ConstraintLayout>(R.id.ctl_lable).visibility = View.VISIBLE

                // setSelector is false because the bar already holds the user's choice, so only
                // the label and star drawable change.
                setStarNumber(countSelected, requireView().findViewById<XLHRatingBar>(R.id.xrb_2), requireView().findViewById<TextView>(R.id.tv_lesson_content), false)
                requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).isEnabled = canSumbit()
                if (canSumbit()) {

                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("提交评价")
                } else {
                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("请评价老师和服务")
                }

                mclassContentScore = countSelected
            }
        })
        requireView().findViewById<XLHRatingBar>(R.id.xrb_3).setOnRatingChangeListener(object : XLHRatingBar.OnRatingChangeListener {
            override fun onChange(countSelected: Int) {
                mlanguageExpresScore = countSelected
                mCanlanguageExpresScore = countSelected != 0
                // Checks the section's visibility first, then applies the same both-rated rule as
                // the xrb_2 listener.
                if (requireView().findViewById<ConstraintLayout>(R.id.ctl_lable).visibility == View.GONE)
                    if (requireView().findViewById<XLHRatingBar>(R.id.xrb_2).countSelected > 0 && requireView().findViewById<XLHRatingBar>(R.id.xrb_3).countSelected > 0)
                        requireView().findViewById<ConstraintLayout>(R.id.ctl_lable).visibility = View.VISIBLE

                setStarNumber(countSelected, requireView().findViewById<XLHRatingBar>(R.id.xrb_3), requireView().findViewById<TextView>(R.id.tv_language), false)
                requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).isEnabled = canSumbit()
                if (canSumbit()) {

                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("提交评价")
                } else {
                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("请评价老师和服务")
                }
            }
        })
        requireView().findViewById<XLHRatingBar>(R.id.xrb_4).setOnRatingChangeListener(object : XLHRatingBar.OnRatingChangeListener {
            override fun onChange(countSelected: Int) {
                mCanserviceSatisfactionScore = countSelected != 0
                manager(countSelected, requireView().findViewById<Group>(R.id.group_1), requireView().findViewById<XLHRatingBar>(R.id.xrb_4), requireView().findViewById<TextView>(R.id.tv_assess_service))
                // Worked case: picking 2 stars shows the complaint group. Moving to 4 hides it and
                // clears the complaint targets, the adapter's selection and et_3, whose watcher
                // then also resets mcomplaintContent and its counter.
                when (countSelected) {
                    1, 2 -> requireView().findViewById<Group>(R.id.group_2).visibility = View.VISIBLE
                    else -> {//恢复数据
                        requireView().findViewById<Group>(R.id.group_2).visibility = View.GONE
                        mcomplaintContent = ""
                        mcomplaintObject = ""
                        mAdapterType!!.resetState()
                        requireView().findViewById<EditText>(R.id.et_3).setText("")
                        requireView().findViewById<TextView>(R.id.tv_num_3).text = "0/140"
                    }
                }

                mserviceSatisfactionScore = countSelected
            }
        })

        requireView().findViewById<EditText>(R.id.et_1).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The counter shows the current character count against 140, such as 35/140, and the
            // text is stored for saving and submitting.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tv_num_1).text = "${s!!.length}/140"
                mstudentFeeling = s.toString()
            }
        })
        requireView().findViewById<EditText>(R.id.et_2).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tv_num_2).text = "${s!!.length}/140"
                mstudentAdvice = s.toString()
            }
        })
        requireView().findViewById<EditText>(R.id.et_3).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Besides updating its counter and field, this watcher refreshes the submit button,
            // the same as the rating listeners do.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                requireView().findViewById<TextView>(R.id.tv_num_3).text = "${s!!.length}/140"
                mcomplaintContent = s.toString()
                requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).isEnabled = canSumbit()
                if (canSumbit()) {

                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("提交评价")
                } else {
                    requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("请评价老师和服务")
                }

            }
        })

        requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setOnClickListener(object : View.OnClickListener {
            override
            fun onClick(v: View?) {
                // A complaint target and a complaint reason must be given together. Targets
                // without text, or text without targets, stop the submit with a toast, while both
                // empty or both filled pass.
                if (mcomplaintObject != null && mcomplaintObject!!.length > 0) {
                    if (mcomplaintContent == null || mcomplaintContent!!.isEmpty()) {
                        Utils.showToast("请填写投诉原因")
                        return
                    }
                }
                if (mcomplaintContent != null && mcomplaintContent!!.isNotEmpty()) {
                    if (mcomplaintObject == null || mcomplaintObject!!.isEmpty()) {
                        Utils.showToast("请选择投诉对象")
                        return
                    }
                }

                // The loading state starts before the request, and sumbitData's callbacks clear it
                // on both success and failure.
                requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setLoading(true)
                // Copies every field into a fresh bean and sends its json form. The values come
                // from the fields kept by the listeners, not from the widgets.
                val mlessonsBean = LessonAssessBean()
                mlessonsBean.classContentScore = mclassContentScore!!//课程内容
                mlessonsBean.languageExpresScore = mlanguageExpresScore!!//授课语言表达
                mlessonsBean.serviceSatisfactionScore = mserviceSatisfactionScore!!//服务满意度
                mlessonsBean.overviewScore = moverviewScore!!//总体评价
                mlessonsBean.complaintContent = mcomplaintContent//投诉理由
                mlessonsBean.complaintObject = mcomplaintObject//投诉对象
                mlessonsBean.tag = mtag//老师标签


                mlessonsBean.studentFeeling = mstudentFeeling//学生感受
                mlessonsBean.studentAdvice = mstudentAdvice//建议

                sumbitData(mlessonsBean.json)
            }
        })
    }

    /**
     * Shared by the overall and service listeners. It reveals the section tied to the bar,
     * relabels the bar without changing its count, and refreshes the submit button from canSumbit.
     */
    fun manager(countSelected: Int, v1: View, xrb: XLHRatingBar, tv: TextView) {
        if (v1.visibility == View.GONE) {
            v1.visibility = View.VISIBLE
        }
        setStarNumber(countSelected, xrb, tv, false)

        requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).isEnabled = canSumbit()
        if (canSumbit()) {

            requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("提交评价")
        } else {
            requireView().findViewById<RoundLoadingView>(R.id.rlv_sumbit).setText("请评价老师和服务")
        }
    }

    /**
     * With setSelector true, the count is also written into the bar, as done when applying server
     * data. With false, the bar is only restyled, as done after the user changed it.
     */
    fun setStarNumber(countSelected: Int, xrb: XLHRatingBar, tv: TextView, setSelector: Boolean) {
        if (setSelector) {
            xrb.countSelected = countSelected
        }

        setStartAndTv(countSelected, xrb, tv)
    }

    /**
     * Maps a count to a drawable, a label and a color. 1 and 2 use the _g selector with
     * color_909DAA and read very poor and poor; 3 and 4 use _y with color_FFD925 and read average
     * and satisfied; 5 uses _r with mainRed and reads excellent. Any other count, including 0,
     * changes nothing, so the previous label stays.
     */
    fun setStartAndTv(countSelected: Int, xrb: XLHRatingBar, tv: TextView) {
        when (countSelected) {
            1 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_g)
                tv.text = "极差"
                tv.setTextColor(resources.getColor(R.color.color_909DAA))
            }
            2 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_g)
                tv.text = "差"
                tv.setTextColor(resources.getColor(R.color.color_909DAA))
            }
            3 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_y)
                tv.text = "一般"
                tv.setTextColor(resources.getColor(R.color.color_FFD925))
            }
            4 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_y)
                tv.text = "满意"
                tv.setTextColor(resources.getColor(R.color.color_FFD925))
            }
            5 -> {
                xrb.setStateResId(R.drawable.selector_lesson_comment_rb_s_r)
                tv.text = "超赞"
                tv.setTextColor(resources.getColor(R.color.mainRed))
            }
        }

    }
}
