/*
 * Shows cached lessons in a list and handles what the user does with each row.
 * bindDataToViewHolder fills a row from the wrapper's CourseCacheInfo: the category label and its
 * colours, title, teacher, time, college, combined file size and watched percentage. It also wires
 * three listeners. The delete button removes the cached files and posts a CourseCachesEvent built
 * with 0 and the row position. In checkbox mode, tapping a row toggles its checkbox, whose
 * listener stores the state in the wrapper and posts an event built with 1 and the updated checked
 * count; otherwise the tap opens ReviewActivity and records the row in mWatchPosition.
 * setShowCheckbox only changes the flag, so rows show or hide checkboxes when they are next bound.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.CourseCacheWrapper;
import com.lorrebex.app.android.hd.live.eventbus.CourseCachesEvent;
import com.lorrebex.app.android.hd.live.fragment.review.ReviewActivity;
import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.utils.SpKeyConstant;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.utils.LibFileUtils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;

/**
 * 缓存列表
 */

public class CourseCachesAdapter extends BaseSingleTypeAdapter<CourseCacheWrapper, CourseCachesAdapter.CourseCachesViewHolder> {
    /**
     * Read at bind time to show or hide each row's checkbox area, and at tap time to choose
     * between toggling the checkbox and opening the lesson.
     */
    private boolean mShowCheckbox;
    /**
     * setCheckbox keeps this count of checked rows between 0 and getDataSize(), and the caller may
     * reset it through setCheckedCount.
     */
    private int mCheckedCount;
    /**
     * Position of the row last tapped outside checkbox mode; stays -1 until such a tap happens.
     */
    private int mWatchPosition = -1;

    public CourseCachesAdapter(int resource) {
        super(resource);
    }

    public boolean isShowCheckbox() {
        return mShowCheckbox;
    }

    public void setShowCheckbox(boolean showCheckbox) {
        mShowCheckbox = showCheckbox;
    }

    /**
     * Overwrites the count without touching any row's checked state, so the count matches the rows
     * only if the caller passes the number of checked wrappers.
     */
    public void setCheckedCount(int checkedCount) {
        mCheckedCount = checkedCount;
    }

    public int getWatchPosition() {
        return mWatchPosition;
    }

    @Override
    public CourseCachesViewHolder buildViewHolder(View convertView) {
        return new CourseCachesViewHolder(convertView);
    }

    @Override
    public void bindDataToViewHolder(final CourseCachesViewHolder holder, final CourseCacheWrapper data, final int position) {
        // The wrapper must hold a CourseCacheInfo, because its fields are read below with no null
        // check.
        final CourseCacheInfo courseCacheInfo = data.getCourseCacheInfo();

        // Categories 1 to 5 each set the label's text, text colour, background colour and stroke
        // colours. Any other value leaves the label as the view's previous binding left it.
        switch (courseCacheInfo.lesson_category) {
            case 1:
                holder.mLessonType.setText("正式课");
                holder.mLessonType.setTextColor(Color.WHITE);
                holder.mLessonType.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mLessonType.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mLessonType.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
                break;
            case 2:
                holder.mLessonType.setText("试听课");
                holder.mLessonType.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
                holder.mLessonType.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shiting));
                holder.mLessonType.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.zhengshi));
                holder.mLessonType.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.zhengshi));
                break;
            case 3:
                holder.mLessonType.setText("试讲课");
                holder.mLessonType.setTextColor(mContext.getResources().getColor(R.color.strock_gray));
                holder.mLessonType.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shijiang));
                holder.mLessonType.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shijiang));
                holder.mLessonType.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shijiang));
                break;
            case 4:
                holder.mLessonType.setText("上课设备测试课");
                holder.mLessonType.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.mLessonType.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                holder.mLessonType.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                holder.mLessonType.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.shangkeshebeiceshike));
                break;
            case 5:
                holder.mLessonType.setText("小班课");
                holder.mLessonType.setTextColor(mContext.getResources().getColor(R.color.tv_xiaoban));
                holder.mLessonType.getDelegate().setBackgroundColor(mContext.getResources().getColor(R.color.xiaoban));
                holder.mLessonType.getDelegate().setStrokeColor(mContext.getResources().getColor(R.color.xiaoban));
                holder.mLessonType.getDelegate().setStrokeColorPressed(mContext.getResources().getColor(R.color.xiaoban));
                break;
        }

        holder.mTitle.setText(courseCacheInfo.title);
        holder.mName.setText(courseCacheInfo.teacher_name);
        // See setClassTime for how start_time and time_range become the time text.
        holder.setClassTime(courseCacheInfo.start_time, courseCacheInfo.time_range);
        holder.mUniversity.setText(courseCacheInfo.teacher_college);
        // Shows the data and media file lengths added together as one size, formatted by
        // LibFileUtils.transferSize.
        holder.mFileSizeTv.setText(LibFileUtils.transferSize(courseCacheInfo.mDataFileCountLength + courseCacheInfo.mMediaFileCountLength));

        LibUtils.myLog("adapter mCurrentProgress " + courseCacheInfo.mCurrentProgress + " mDuration " + courseCacheInfo.mDuration);
        // A progress of 0 hides the percentage entirely.
        if (courseCacheInfo.mCurrentProgress != 0) {
            // The pattern "##" prints the percentage with no decimals, rounding half-even. For
            // example, progress 30 of duration 120 gives 25.0 and "25", while 1 of 300 gives about
            // 0.33 and "0".
            DecimalFormat df = new DecimalFormat("##");

            String speed = "0";
            //时长为0时不计算进度
            if (courseCacheInfo.mDuration != 0) {
                speed = df.format(courseCacheInfo.mCurrentProgress * 100.0 / courseCacheInfo.mDuration);
            }

            // A result of "0" comes from a zero duration or a share of at most half a per cent,
            // and it hides the text just as zero progress does.
            if ("0".equals(speed)) {  //不显示0
                holder.mWatchProgress.setVisibility(View.GONE);
            } else {
                holder.mWatchProgress.setText("已观看" + speed + "%");
                holder.mWatchProgress.setVisibility(View.VISIBLE);
            }

        } else {
            holder.mWatchProgress.setVisibility(View.GONE);
        }

        //删除缓存
        holder.mDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the lesson's data, media and real-data files. The list entry is not
                // removed here; only the event posted below reports the position.
                LibFileUtils.deleteFile(courseCacheInfo.mDataFilePath);
                LibFileUtils.deleteFile(courseCacheInfo.mMediaFilePath);
                LibFileUtils.deleteFile(courseCacheInfo.mRealDataFilePath);

                CourseCachesEvent courseCachesEvent = new CourseCachesEvent(0);
                // The event carries the position this row was bound with. The row's root view must
                // be a SwipeMenuLayout, because the next step casts itemView to it.
                courseCachesEvent.setPosition(position);

                ((SwipeMenuLayout) holder.itemView).quickClose();   //立即关闭菜单

                EventBus.getDefault().post(courseCachesEvent);
            }
        });

        // Visibility is set both ways on every bind, so a recycled row never keeps the checkbox
        // state of its previous binding.
        if (mShowCheckbox) {
            holder.mCheckBoxRl.setVisibility(View.VISIBLE);
        } else {
            holder.mCheckBoxRl.setVisibility(View.GONE);
        }

        holder.mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling the checkbox fires the listener attached below, which updates the
                // wrapper and the count just as a direct tap on the box would.
                if (mShowCheckbox) {
                    boolean checked = !holder.mCheckBox.isChecked();
                    holder.mCheckBox.setChecked(checked);
                } else {
                    // Recorded before launching, so getWatchPosition reports the row that was
                    // opened.
                    mWatchPosition = position;

                    Intent intent = new Intent(mContext, ReviewActivity.class);
                    Bundle bundle = new Bundle();
                    // The lesson token is stored under the key returned by
                    // SpKeyConstant.getLessonToken().
                    bundle.putString(SpKeyConstant.getLessonToken(), courseCacheInfo.mLessonToken);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            }
        });

        // The old listener is cleared and the checked state restored before this listener is
        // attached, so binding a recycled view does not run setCheckbox or post an event.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(data.isCheck());
        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Storing the state in the wrapper keeps it across view recycling, because each
                // bind restores the box from data.isCheck().
                data.setCheck(isChecked);
                Log.i("TAG", "isChecked-" + isChecked);
                setCheckbox(isChecked);
            }
        });

        holder.mCheckBox.setChecked(data.isCheck());
    }

    /**
     * Moves mCheckedCount by one per checkbox change and clamps it to the range 0 to
     * getDataSize(). With three rows and the count at 3, another check yields 4, which is cut back
     * to 3; an uncheck at 0 stays 0. It then posts an event built with 1 whose position field
     * holds the new count rather than a row index.
     */
    private void setCheckbox(boolean isCheck) {
        if (isCheck) {
            mCheckedCount++;
            if (mCheckedCount > getDataSize()) {
                mCheckedCount = getDataSize();
            }
        } else {
            mCheckedCount--;
            if (mCheckedCount < 0) {
                mCheckedCount = 0;
            }
        }

        CourseCachesEvent courseCachesEvent = new CourseCachesEvent(1);
        courseCachesEvent.setPosition(mCheckedCount);

        Log.i("TAG", "mCheckedCount-" + mCheckedCount);

        EventBus.getDefault().post(courseCachesEvent);
    }

    /**
     * Row views are filled by ButterKnife.bind, which finds this holder's matching _ViewBinding
     * class and assigns the annotated fields. The fields therefore stay non-private.
     */
    class CourseCachesViewHolder extends BaseViewHolder {

        @BindView(R.id.cb_course_cache_item)
        CheckBox mCheckBox;
        @BindView(R.id.ll_content_course_cache_item)
        View mContentView;
        @BindView(R.id.tv_subjuct_cache_item)
        RoundTextView mLessonType;
        @BindView(R.id.tv_title_cache_item)
        TextView mTitle;
        @BindView(R.id.tv_name_cache_item)
        TextView mName;
        @BindView(R.id.tv_time_cache_item)
        TextView mTime;
        @BindView(R.id.tv_university_cache_item)
        TextView mUniversity;
        @BindView(R.id.tv_watch_progress_cache_item)
        TextView mWatchProgress;
        @BindView(R.id.tv_delete_feature_item)
        RoundTextView mDeleteView;
        @BindView(R.id.outView)
        SwipeMenuLayout outView;
        @BindView(R.id.rl_checkbox_course_cache)
        RelativeLayout mCheckBoxRl;
        @BindView(R.id.space_marginleft_course_item)
        View mMarginLeft;
        @BindView(R.id.tv_content_state_course)
        TextView mFileSizeTv;
        @BindView(R.id.rl_title_course_cache)
        RelativeLayout rlTitleCourseCache;
        @BindView(R.id.tv_line_cache_item)
        TextView tvLineCacheItem;

        public CourseCachesViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * start_time must have at least ten characters, since its first ten are passed to
         * Utils.getDayInWeek as the date, while the full string goes to Utils.getTimeDayGap. A
         * null start_time leaves mTime showing its previous text.
         */
        public void setClassTime(String start_time, String time_range) {
            if (start_time != null) {
                String date = start_time.substring(0, 10);
                String weekDay = Utils.getDayInWeek(date);
                String gap = Utils.getTimeDayGap(start_time);
                // The gap, weekday and time range are joined with single spaces.
                mTime.setText(gap + " " + weekDay + " " + time_range);
            }
        }
    }
}
