/*
 * Lists upcoming lessons as a timeline, one LessonsBean per row, showing date, weekday, time
 * range, subject icon, a colored category badge, title, teacher, college and content. The day gap
 * from Utils.getDayGap splits rows in two: a gap of zero highlights the row and wires two
 * enter-room buttons that pass the lesson category and token to an OnClickEnterWhiteBoardListener,
 * while any other gap shows a countdown in days. A head holder built from ll_foot is made visible
 * whenever the head is bound. The listener must be set before a highlighted row's button is
 * tapped.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.LessonsBean;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundRelativeLayout;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class WaitCourseAdapter extends BaseSingleTypeAdapter<LessonsBean, WaitCourseAdapter.WaitCourseViewHolder> {


    /**
     * Null until setOnClickEnterWhiteBoardListener runs; the click handlers dereference it without
     * a check, so a tap before it is set throws NullPointerException.
     */
    private OnClickEnterWhiteBoardListener mOnClickEnterWhiteBoardListener;
    /**
     * A day gap equal to this value switches a row to the highlighted, enterable style; every
     * other value gets the grey countdown style.
     */
    private static final int TODAY_TIME_GAP = 0;

    public WaitCourseAdapter(int itemRes) {
        super(itemRes);
    }

    @Override
    public WaitCourseViewHolder buildViewHolder(View convertView) {
        return new WaitCourseViewHolder(convertView);
    }

    @SuppressLint("ResourceType")
    @Override
    public void bindDataToViewHolder(final WaitCourseViewHolder holder, final LessonsBean lessonsBean, final int position) {

        // The first row keeps the divider's space (INVISIBLE), while later rows remove it from
        // layout (GONE). Both cases are set because holders are recycled across positions.
        if (position == 0) {
            holder.mDivideTop.setVisibility(View.INVISIBLE);
        } else {
            holder.mDivideTop.setVisibility(View.GONE);
        }

        /**上课时间*/
        holder.setClassTime(lessonsBean.getStart_time(),lessonsBean.getTime_range());

        holder.mIvCourseImg.setImageResource(Utils.getSubjectIcon(lessonsBean.getSubject_str()));
        // Categories 1 to 5 each set the text, text color, background and stroke colors. Any other
        // value matches no case and leaves the badge as it was last bound on this holder.
        switch (lessonsBean.getLesson_category()) {
            case 1:
                holder.mRtvCourseCategory.setText("正式课");
                holder.mRtvCourseCategory.setTextColor(Color.WHITE);
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
                break;
            case 2:
                holder.mRtvCourseCategory.setText("试听课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shiting));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
                break;
            case 3:
                holder.mRtvCourseCategory.setText("试讲课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shijiang));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shijiang));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shijiang));
                break;
            case 4:
                holder.mRtvCourseCategory.setText("上课设备测试课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                break;
            case 5:
                holder.mRtvCourseCategory.setText("小班课");
                holder.mRtvCourseCategory.setTextColor(mContext.getResources().getColor(R.color.tv_xiaoban));
                holder.mRtvCourseCategory.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.xiaoban));
                holder.mRtvCourseCategory.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.xiaoban));
                holder.mRtvCourseCategory.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.xiaoban));
                break;
        }
        holder.mTvTitleInfoLayout.setText(lessonsBean.getTitle());
        holder.mTvTeacherName.setText("辅导老师：" + lessonsBean.getTeacher_name());
        holder.mTvTeacherUniversity.setText(lessonsBean.getTeacher_college());
        // Only null content is replaced with "暂无课程内容"; an empty string still shows the bare
        // "课程内容：" prefix.
        holder.mTvCourseContent.setText("课程内容：" + (lessonsBean.getContent() == null ? "暂无课程内容" : lessonsBean.getContent()));

        // The same gap drives both the style branch and the countdown text; for example, a gap of
        // 3 takes the else branch and shows "距离上课：3天".
        int dayGap = Utils.getDayGap(lessonsBean.getStart_time());
        if (dayGap == TODAY_TIME_GAP) {

            // The three time texts are recolored in both branches so a recycled holder never keeps
            // another row's highlight color.
            holder.mTvDate.setTextColor(Color.parseColor("#F26355"));
            holder.mTvTime.setTextColor(Color.parseColor("#F26355"));
            holder.mTvWeek.setTextColor(Color.parseColor("#F26355"));

            holder.mIvIcon.setImageResource(R.mipmap.lesson_wait_timeline_current);
            holder.mRlShowEnterRoomBtn.setVisibility(View.VISIBLE);
            holder.mRlShowDayGap.setVisibility(View.GONE);

            // Listeners are attached again on each bind and capture this row's lessonsBean, so a
            // recycled holder reports the lesson it currently shows.
            holder.mTvParentEnterRootUserInfoActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The lesson token is passed as the listener's id argument, together with the
                    // raw category number.
                    mOnClickEnterWhiteBoardListener.onClickParentEnterRoom(lessonsBean.getLesson_category(),lessonsBean.getLesson_token());
                }
            });
            holder.mRrlEnterRootUserInfoActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickEnterWhiteBoardListener.onClickEnterRoom(lessonsBean.getLesson_category(),lessonsBean.getLesson_token());
                }
            });
        } else {
            holder.mTvDate.setTextColor(Color.parseColor("#999999"));
            holder.mTvTime.setTextColor(Color.parseColor("#999999"));
            holder.mTvWeek.setTextColor(Color.parseColor("#999999"));

            holder.mIvIcon.setImageResource(R.mipmap.assess_ic_choose_normal);
            holder.mRlShowEnterRoomBtn.setVisibility(View.GONE);
            holder.mRlShowDayGap.setVisibility(View.VISIBLE);
            holder.mRtvShowTimeGap.setText("距离上课：" + dayGap + "天");
        }
    }

    /**
     * The listener is shared by all rows and read only at click time, so replacing it affects rows
     * that are already bound.
     */
    public void setOnClickEnterWhiteBoardListener(OnClickEnterWhiteBoardListener mOnClickEnterWhiteBoardListener) {
        this.mOnClickEnterWhiteBoardListener = mOnClickEnterWhiteBoardListener;
    }

    @Override
    public void bindDataToHeadViewHolder(BaseViewHolder holder) {
        super.bindDataToHeadViewHolder(holder);
        HeadViewHolder headViewHolder = (HeadViewHolder) holder;
        headViewHolder.mLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public BaseAdapter.SimpleRecyViewHolder buildHeadViewHolder(View itemview) {
        return new HeadViewHolder(itemview);
    }

    /**
     * Non-static inner class, so each instance holds a reference to the adapter; ButterKnife.bind
     * fills mLayout through WaitCourseAdapter$HeadViewHolder_ViewBinding.
     */
    public class HeadViewHolder extends BaseAdapter.SimpleRecyViewHolder {

        @BindView(R.id.ll_foot)
        LinearLayout mLayout;

        public HeadViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Fields are package-private, not private, because the binding class in this package assigns
     * them directly; ButterKnife.bind in the constructor fills all sixteen of them.
     */
    public static class WaitCourseViewHolder extends BaseViewHolder {

        @BindView(R.id.divide_top)
        View mDivideTop;
        @BindView(R.id.tv_date)
        TextView mTvDate;
        @BindView(R.id.tv_week)
        TextView mTvWeek;
        @BindView(R.id.tv_time)
        TextView mTvTime;
        @BindView(R.id.iv_course_img)
        ImageView mIvCourseImg;
        @BindView(R.id.rtv_course_category)
        RoundTextView mRtvCourseCategory;
        @BindView(R.id.tv_title_info_layout)
        TextView mTvTitleInfoLayout;
        @BindView(R.id.tv_teacher_name)
        TextView mTvTeacherName;
        @BindView(R.id.tv_teacher_university)
        TextView mTvTeacherUniversity;
        @BindView(R.id.tv_course_content)
        TextView mTvCourseContent;

        @BindView(R.id.tv_parent_enter_room_userinfo_activity)
        RoundTextView mTvParentEnterRootUserInfoActivity;
        @BindView(R.id.rrl_enter_room_userinfo_activity)
        RoundRelativeLayout mRrlEnterRootUserInfoActivity;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.rl_show_enter_room_btn)
        RelativeLayout mRlShowEnterRoomBtn;

        @BindView(R.id.rl_show_day_gap)
        RelativeLayout mRlShowDayGap;
        @BindView(R.id.rtv_show_time_gap)
        RoundTextView mRtvShowTimeGap;

        public WaitCourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setClassTime(String startTime,String time_range){
            // For a null or empty startTime, the three time views keep their previous text, so a
            // recycled holder can show another lesson's date.
            if(LibUtils.notNullNorEmpty(startTime)) {

                // The first 10 characters are taken as the date part for the weekday lookup; a
                // non-empty startTime shorter than 10 characters throws
                // StringIndexOutOfBoundsException.
                String dayTimeStr = startTime.substring(0, 10);
                String dayInWeek = Utils.getDayInWeek(dayTimeStr);
                String dayGap = Utils.getM_dTimeDayGap(startTime);
                // The date view shows the value from getM_dTimeDayGap computed on the full
                // startTime, not the 10-character prefix; the time view shows time_range as given.
                mTvDate.setText(dayGap);
                mTvWeek.setText(dayInWeek);
                mTvTime.setText(time_range);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnClickEnterWhiteBoardListener {
        /**
         * 获取类型和id，为进入教室做铺垫
         *
         * @param category 课类型
         * @param id       课id
         */
        void onClickEnterRoom(int category, String id);
        /**
         * 获取类型和id，为父进入教室做铺垫
         *
         * @param category 课类型
         * @param id       课id
         */
        void onClickParentEnterRoom(int category, String id);
    }
}
