/*
 * Fills the rows of a finished-course list from LessonsBean items on the single-type adapter base,
 * which creates holders through buildViewHolder and then calls bindDataToViewHolder for each
 * position. Binding sets the row background, the top and bottom dividers, a coloured category
 * badge, the title, the class time, the teacher avatar and name, and an evaluation label.
 * RefreshSelector stores a highlight flag and a selected index, then redraws all rows so the
 * highlight moves. The nested holder gets its views through ButterKnife when it is created and
 * formats the class time itself.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.LessonsBean;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class FinishCourseAdapter extends BaseSingleTypeAdapter<LessonsBean, FinishCourseAdapter.FinishCourseViewHoder> {

    /**
     * Position of the highlighted row; it is read only while isL is true.
     */
    private int mSelector = 0;
    private boolean isL = false;

    public FinishCourseAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public FinishCourseViewHoder buildViewHolder(View itemView) {
        return new FinishCourseViewHoder(itemView);
    }

    /**
     * Both values are used by the next bind, and notifyDataSetChanged rebinds every visible row,
     * so the previously selected row goes back to white. Example: RefreshSelector(true, 2) gives
     * row 2 a rounded press_white background and rows 0, 1 and 3 plain white.
     */
    public void RefreshSelector(boolean isL,int selector) {
        this.isL = isL;
        mSelector = selector;
        notifyDataSetChanged();
    }

    @Override
    public void bindDataToViewHolder(FinishCourseViewHoder holder, LessonsBean data, int position) {
        // The selected row is only highlighted while isL is true. Otherwise every row is reset
        // to white.
        if (isL) {
            if (mSelector == position)
            {
                //设置个背景
                GradientDrawable Radius = new GradientDrawable();
                Radius.setCornerRadius(8);
                Radius.setColor(mContext.getResources().getColor(R.color.press_white));
                holder.mLayout.setBackgroundDrawable(Radius);

            }
            else
            {
                holder.mLayout.setBackgroundColor(Color.WHITE);
            }
        } else {
            holder.mLayout.setBackgroundColor(Color.WHITE);
        }

        // Rows are reused, so both dividers are set explicitly on every bind. With five items, row
        // 0 shows only the top divider, row 4 only the bottom one, and rows 1 to 3 neither; a
        // single item shows both.
        if (position == 0) {
            holder.mDivideTop.setVisibility(View.VISIBLE);
        }else {
            holder.mDivideTop.setVisibility(View.GONE);
        }

        if (position == getDataSize()-1) {
            holder.mDivideBottom.setVisibility(View.VISIBLE);
        }else {
            holder.mDivideBottom.setVisibility(View.GONE);
        }

        // Each case sets the badge text, text colour, fill, stroke and pressed stroke together: 1
        // is a regular class, 2 a trial-listening class, 3 a trial-teaching class, 4 a device-test
        // class, 5 a small-group class.
        switch (data.getLesson_category()) {
            case 1://正式课
                holder.mRtvCourseCategory.setText("正式课");
                holder.mRtvCourseCategory.setTextColor(Color.WHITE);
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
                break;
            case 2://试听课
                // The trial-listening badge has gray text on the shiting fill, but its stroke uses
                // the zhengshi colour from case 1.
                holder.mRtvCourseCategory.setText("试听课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shiting));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
                break;
            case 3://试讲课
                holder.mRtvCourseCategory.setText("试讲课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shijiang));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shijiang));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shijiang));
                break;
            case 4://上课设备测试课
                holder.mRtvCourseCategory.setText("上课设备测试课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                break;
            case 5://小班课
                holder.mRtvCourseCategory.setText("小班课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.tv_xiaoban));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.xiaoban));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.xiaoban));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.xiaoban));
                break;
        }

        holder.mTvCourseName.setText(data.getTitle());
        // Sets the time text only when start_time is non-empty; see setClassTime.
        holder.setClassTime(data.getStart_time(), data.getTime_range());
        holder.mSdvTeacherAvatar.setImageURI(data.getTeacher_headimg());
        holder.mTvTeacherName.setText(data.getTeacher_name());
        setCourseStatus(holder, data.getCommentStatus());
    }

    /**
     * Status 0 shows "not evaluated" in mainRed, and 1 shows "evaluated" in default_color_d.
     */
    private void setCourseStatus(FinishCourseViewHoder holder, int status) {
        switch (status) {
            case 0://表示未评价
                holder.mTvCourseStatus.setText("未评价");
                holder.mTvCourseStatus.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                break;
            case 1://已评价
                holder.mTvCourseStatus.setText("已评价");
                holder.mTvCourseStatus.setTextColor(mContext.getResources().getColor(R.color.default_color_d));
                break;
        }
    }

    /**
     * The constructor calls ButterKnife.bind, which fills these fields through the matching
     * _ViewBinding class, so every view is set before the adapter binds data.
     */
    public static class FinishCourseViewHoder extends BaseViewHolder {
        @BindView(R.id.divide_top)
        View mDivideTop;
        @BindView(R.id.divide_bottom)
        View mDivideBottom;
        @BindView(R.id.rtv_course_category)
        RoundTextView mRtvCourseCategory;
        @BindView(R.id.tv_course_name)
        TextView mTvCourseName;
        @BindView(R.id.tv_course_time)
        TextView mTvCourseTime;
        @BindView(R.id.sdv_teacher_avatar)
        SimpleDraweeView mSdvTeacherAvatar;
        @BindView(R.id.tv_teacher_name)
        TextView mTvTeacherName;
        @BindView(R.id.tv_course_status)
        TextView mTvCourseStatus;
        @BindView(R.id.ll_item_finish_course)
        LinearLayout mLayout;

        public FinishCourseViewHoder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Sets the text to the class-time label, then the day gap Utils computes from the full
         * startTime, then the weekday of its first ten characters, then rangeTime unchanged, all
         * separated by spaces.
         */
        public void setClassTime(String startTime, String rangeTime) {
            // A null or empty startTime leaves mTvCourseTime unchanged.
            if (LibUtils.notNullNorEmpty(startTime)){
                // Throws StringIndexOutOfBoundsException if startTime has fewer than ten
                // characters.
                String dayTimeStr = startTime.substring(0, 10);
                String dayInWeek = Utils.getDayInWeek(dayTimeStr);
                String dayGap = Utils.getTimeDayGap(startTime);
                mTvCourseTime.setText("上课时间：" + dayGap + " " + dayInWeek + " " + rangeTime);
            }
        }
    }
}
