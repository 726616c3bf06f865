/*
 * Shows a read-only dialog with a teacher's evaluation of a lesson: four star ratings, each with a
 * label, and three text fields, each with a character count. Before the dialog is shown, a caller
 * passes the lesson token and state through setData. The values are saved in onSaveInstanceState
 * and read back in onCreateView, so they survive recreation. When the view is set up, the form is
 * locked and given a title, and initEvent then fetches the comment through Api and HttpUtil,
 * registering the request with the host BaseActivty. The response fills the bars and fields, and
 * showStarAndTv then picks a star drawable, a label and a color for each score.
 */
package com.lorrebex.app.android.hd.activity.offical

import android.content.Context
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.constraint.Group
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.lorrebex.app.android.hd.live.R
import com.lorrebex.app.android.hd.live.api.Api
import com.lorrebex.app.android.hd.live.api.HttpUtil
import com.lorrebex.app.android.hd.live.base.BaseActivty
import com.lorrebex.app.android.hd.live.bean.TeacherComment
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment
import com.lorrebex.app.android.hd.live.widget.XLHRatingBar
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView

import rx.Subscriber

class OfficalLessonCommentDialog : BaseDialogFragment() {
    private var mContext: Context? = null
    /**
     * Token sent with the comment request; initEvent assumes it is non-null whenever the state is
     * 3 or 4.
     */
    private var mCourseToken: String? = null
    /**
     * Lesson state; initEvent sends a request only when it equals 3 or 4.
     */
    private var mStates: Int? = null

    /**
     * Locks the form before setting the title. Both steps call requireView(), so they depend on
     * the fragment's view already being inflated.
     */
    override fun initView(view: View?, context: Context?) {
        this.mContext = context
        disClickable()
        initTitle()
    }

    private fun initTitle() {
        // The cancel button only closes the dialog; nothing is saved.
        requireView().findViewById<RoundTextView>(R.id.rtv_dialog_cancle).setOnClickListener { dismiss() }
        val tvDialogTitle = requireView().findViewById<TextView>(R.id.tv_dialog_title)
        tvDialogTitle.text = "老师评语"
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreateView, or the token and state are
        // lost when the dialog is recreated.
        outState!!.putString("LESSON_TOKEN", mCourseToken)
        outState.putInt("LESSON_STATES", mStates!!)
    }

    /**
     * Restores token and state before delegating to the base class, so the fields are set again
     * after recreation without setData being called. Each key is checked on its own, so a bundle
     * missing one key leaves that field as it was.
     */
    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("LESSON_TOKEN")) {
                mCourseToken = savedInstanceState.getString("LESSON_TOKEN")
            }
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("LESSON_STATES")) {
                mStates = savedInstanceState.getInt("LESSON_STATES")
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Must run before initEvent, since the request reads these fields and treats the token as
     * non-null.
     */
    fun setData(token: String, states: Int) {
        this.mCourseToken = token
        this.mStates = states
    }

    override fun LayoutId(): Int {
        return R.layout.activity_offical_lesson_comment
    }

    // Loads the teacher's comment only for lessons in state 3 or 4
    override fun initEvent() {
        // A null mStates matches neither state and skips the request.
        if (mStates == 3 || mStates == 4) {
            (mContext as BaseActivty).addReqeust(HttpUtil.getInstance().request(Api.getDefault().getNewOfficalComment(mCourseToken!!, 1), object : Subscriber<TeacherComment>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(newOfficalComment: TeacherComment) {
                    // The response can arrive after the fragment's view is gone. requireView()
                    // would then throw IllegalStateException, so the update is dropped.
                    if (view == null) return
                    val xrb1 = requireView().findViewById<XLHRatingBar>(R.id.xrb_1)
                    xrb1.countSelected = newOfficalComment.score_attention
                    val xrb2 = requireView().findViewById<XLHRatingBar>(R.id.xrb_2)
                    xrb2.countSelected = newOfficalComment.score_active
                    val xrb3 = requireView().findViewById<XLHRatingBar>(R.id.xrb_3)
                    xrb3.countSelected = newOfficalComment.score_driving
                    val xrb4 = requireView().findViewById<XLHRatingBar>(R.id.xrb_4)
                    xrb4.countSelected = newOfficalComment.score_accept
                    val et1 = requireView().findViewById<EditText>(R.id.et_1)
                    et1.setText(newOfficalComment.summary)
                    val et2 = requireView().findViewById<EditText>(R.id.et_2)
                    et2.setText(newOfficalComment.weak)
                    val et3 = requireView().findViewById<EditText>(R.id.et_3)
                    et3.setText(newOfficalComment.arrangement)
                    // The counts were already set on the bars above; these calls add the star
                    // drawable, the label text and its color for each score.
                    showStarAndTv(newOfficalComment.score_attention,
                            requireView().findViewById<XLHRatingBar>(R.id.xrb_1),
                            requireView().findViewById<TextView>(R.id.tv1_degree))
                    showStarAndTv(newOfficalComment.score_active,
                            requireView().findViewById<XLHRatingBar>(R.id.xrb_2),
                            requireView().findViewById<TextView>(R.id.tv2_degree))
                    showStarAndTv(newOfficalComment.score_driving,
                            requireView().findViewById<XLHRatingBar>(R.id.xrb_3),
                            requireView().findViewById<TextView>(R.id.tv3_degree))
                    showStarAndTv(newOfficalComment.score_accept,
                            requireView().findViewById<XLHRatingBar>(R.id.xrb_4),
                            requireView().findViewById<TextView>(R.id.tv4_degree))
                    // Each counter shows the length of the text just set, so a 12-character
                    // summary shows "12". The counters are filled once here and are not updated
                    // again by this code.
                    val tv_num_1 = requireView().findViewById<TextView>(R.id.tv_num_1)
                    val eT_1 = requireView().findViewById<EditText>(R.id.et_1)
                    tv_num_1.text = eT_1.text.length.toString()
                    val tv_num_2 = requireView().findViewById<TextView>(R.id.tv_num_2)
                    val eT_2 = requireView().findViewById<EditText>(R.id.et_2)
                    tv_num_2.text = eT_2.text.length.toString()
                    val tv_num_3 = requireView().findViewById<TextView>(R.id.tv_num_3)
                    val eT_3 = requireView().findViewById<EditText>(R.id.et_3)
                    tv_num_3.text = eT_3.text.length.toString()
                }
            }))


        }
    }

    // Turns the comment form into a read-only view
    private fun disClickable() {
        // Hides the submit button, since this dialog only displays an existing comment.
        val rrvSubmit = requireView().findViewById<RoundLoadingView>(R.id.rlv_submit)
        rrvSubmit.visibility = View.GONE
        val xrb1 = requireView().findViewById<XLHRatingBar>(R.id.xrb_1)
        // Disabling the bars keeps the server scores from being changed by taps.
        xrb1.setRatingbarEnable(false)
        val xrb2 = requireView().findViewById<XLHRatingBar>(R.id.xrb_2)
        xrb2.setRatingbarEnable(false)
        val xrb3 = requireView().findViewById<XLHRatingBar>(R.id.xrb_3)
        xrb3.setRatingbarEnable(false)
        val xrb4 = requireView().findViewById<XLHRatingBar>(R.id.xrb_4)
        xrb4.setRatingbarEnable(false)
        // Shows groups 1 and 2 and hides the two tip groups.
        val group1 = requireView().findViewById<Group>(R.id.group_1)
        group1.visibility = View.VISIBLE
        val group2 = requireView().findViewById<Group>(R.id.group_2)
        group2.visibility = View.VISIBLE
        val group3 = requireView().findViewById<Group>(R.id.group_tip_1)
        group3.visibility = View.GONE
        val group4 = requireView().findViewById<Group>(R.id.group_tip_2)
        group4.visibility = View.GONE
        val eT_1 = requireView().findViewById<EditText>(R.id.et_1)
        // With focus turned off, the fields cannot be edited but still show the text that onNext
        // sets.
        eT_1.isFocusable = false
        val eT_2 = requireView().findViewById<EditText>(R.id.et_2)
        eT_2.isFocusable = false
        val eT_3 = requireView().findViewById<EditText>(R.id.et_3)
        eT_3.isFocusable = false
        val eT_11 = requireView().findViewById<EditText>(R.id.et_1)
        eT_11.isFocusableInTouchMode = false
        val eT_21 = requireView().findViewById<EditText>(R.id.et_2)
        eT_21.isFocusableInTouchMode = false
        val eT_31 = requireView().findViewById<EditText>(R.id.et_3)
        eT_31.isFocusableInTouchMode = false
        val ctl4 = requireView().findViewById<ConstraintLayout>(R.id.ctl_4)
        // Disables the ctl_4 and ctl_5 containers so they no longer respond as enabled views.
        ctl4.isEnabled = false
        val ctl5 = requireView().findViewById<ConstraintLayout>(R.id.ctl_5)
        ctl5.isEnabled = false
    }

    /**
     * Maps a score from 1 to 5 to a selector drawable, a label and a text color. Scores 1 and 2
     * use the _g selector and color_909DAA, 3 and 4 the _y selector and color_FFD925, and 5 the _r
     * selector and mainRed. For example, a score of 4 gives the _y selector and yellow label text.
     * Any other value, such as 0, matches no branch and leaves the bar and the label unchanged.
     */
    private fun showStarAndTv(countSelected: Int, xrb: XLHRatingBar, tv: TextView) {
        when (countSelected) {
            1 -> {
                xrb.stateResId = R.drawable.selector_lesson_comment_rb_s_g
                tv.text = "极差"
                // resources.getColor(int) is the single-argument form that resolves the color
                // without a theme.
                tv.setTextColor(resources.getColor(R.color.color_909DAA))
            }
            2 -> {
                xrb.stateResId = R.drawable.selector_lesson_comment_rb_s_g
                tv.text = "差"
                tv.setTextColor(resources.getColor(R.color.color_909DAA))
            }
            3 -> {
                xrb.stateResId = R.drawable.selector_lesson_comment_rb_s_y
                tv.text = "一般"
                tv.setTextColor(resources.getColor(R.color.color_FFD925))
            }
            4 -> {
                xrb.stateResId = R.drawable.selector_lesson_comment_rb_s_y
                tv.text = "满意"
                tv.setTextColor(resources.getColor(R.color.color_FFD925))
            }
            5 -> {
                xrb.stateResId = R.drawable.selector_lesson_comment_rb_s_r
                tv.text = "超赞"
                tv.setTextColor(resources.getColor(R.color.mainRed))
            }
        }
    }
}
