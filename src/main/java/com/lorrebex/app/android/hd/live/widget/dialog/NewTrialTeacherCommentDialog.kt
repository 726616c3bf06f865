/*
 * Shows one trial lesson's feedback record in a dialog fragment. The caller hands over a
 * TrialLessonGetBean through setData, and initView then fills the title and every field from it.
 * The bean is saved into the instance state under "BEAN" and read back in onCreateView, so a
 * recreated dialog keeps its record without another setData call.
 */
package com.lorrebex.app.android.hd.live.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.facebook.drawee.view.SimpleDraweeView
import com.lorrebex.app.android.hd.live.R
import com.lorrebex.app.android.hd.live.bean.TrialLessonGetBean
import com.lorrebex.app.android.hd.live.utils.CourseUtils
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView

class NewTrialTeacherCommentDialog : BaseDialogFragment() {

    override fun LayoutId(): Int {
        return R.layout.dialog_new_trial_teacher_comment
    }

    /**
     * The title is set even when no bean exists; in that case the fields keep whatever the layout
     * defines.
     */
    override fun initView(view: View, mContext: Context) {
        initTitle()
        if (bean != null) {
            setView(bean!!)
        }
    }

    private var bean: TrialLessonGetBean? = null

    /**
     * This only stores the record. Call it before the view is initialized, or call setView
     * afterwards, because later calls do not refresh the shown fields.
     */
    fun setData(comment: TrialLessonGetBean) {
        this.bean = comment
    }

    override fun initEvent() {

    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The key must match the one read in onCreateView. putParcelable needs TrialLessonGetBean
        // to be Parcelable.
        outState!!.putParcelable("BEAN", bean)
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The bean is restored before the base builds the view, so a recreated dialog has its
        // record back.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BEAN")) {
                bean = savedInstanceState.getParcelable("BEAN")
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    private fun initTitle() {
        val close = getView().findViewById<RoundTextView>(R.id.rtv_dialog_cancle)
        // The round button closes the dialog.
        close.setOnClickListener { dismiss() }
        val tv_title = getView().findViewById<TextView>(R.id.tv_dialog_title)
        tv_title.setText("试听反馈表")
    }

    fun setView(bean: TrialLessonGetBean) {
        val sdv_my = getView().findViewById<SimpleDraweeView>(R.id.sdv_my)
        sdv_my.setImageURI(bean.headImage)
        val name = getView().findViewById<TextView>(R.id.name)
        // Student name, grade name and subject name are joined with two spaces; CourseUtils turns
        // the grade and subject values into names.
        name.setText(bean.studentName + "  " + CourseUtils.getGradeName(bean.grade) + "  " + CourseUtils.getSubjectName(bean.subject))
        val school = getView().findViewById<TextView>(R.id.school)
        school.setText(bean.school)
        val teacher = getView().findViewById<TextView>(R.id.teacher)
        teacher.setText(bean.teacherName)
        val time = getView().findViewById<TextView>(R.id.time)
        // The trial time is shown as its raw toString form, with no date formatting.
        time.setText(bean.trialTime.toString() + "")

        // These views are only given text, and no listeners are attached.
        val et_habit = getView().findViewById<TextView>(R.id.et_habit)
        et_habit.setText(bean.studyHabits)
        val et_parent = getView().findViewById<TextView>(R.id.et_parent)
        et_parent.setText(bean.cooperateParents)
        val et_performed = getView().findViewById<TextView>(R.id.et_performed)
        et_performed.setText(bean.studentPerformance)
        val et_stage_one = getView().findViewById<TextView>(R.id.et_stage_one)
        et_stage_one.setText(bean.learnPlanOne)
        val et_stage_two = getView().findViewById<TextView>(R.id.et_stage_two)
        et_stage_two.setText(bean.learnPlanTwo)
        val et_stage_third = getView().findViewById<TextView>(R.id.et_stage_third)
        et_stage_third.setText(bean.learnPlanThree)
        val et_suggest = getView().findViewById<TextView>(R.id.et_suggest)
        et_suggest.setText(bean.studySuggest)
        val et_test = getView().findViewById<TextView>(R.id.et_test)
        et_test.setText(bean.testResult)
    }


}
