/*
 * Fills class-hour record rows in a list. bindDataToViewHolder branches on category. Category 0
 * shows "+" hours with a green label naming how the hours were obtained. Category 1 shows "-"
 * hours with a progress label colored red or grey. Every row then gets its title and creation
 * time. The holder binds its views through ButterKnife in its constructor, and
 * bindDataToViewHolder then sets them.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.Record;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

public class AllCourseAdapter extends BaseSingleTypeAdapter<Record.RecordsBean, AllCourseAdapter.AllCourseViewHolder> {


    public AllCourseAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public AllCourseViewHolder buildViewHolder(View view) {
        return new AllCourseViewHolder(view);
    }

    @Override
    public void bindDataToViewHolder(AllCourseViewHolder holder, Record.RecordsBean data, int position) {
        // Categories other than 0 and 1 set no hours, title or status, so a reused row keeps the
        // text it last showed.
        if (data.getCategory() == 0) {
            holder.mTvClassHour.setText("+" + Utils.showDecimalValue(data.getTime_length()) + "课时");
            holder.mTvTitle.setText("上课");
            String status = "";
            // A status outside 1–5 leaves the label empty.
            switch (data.getStatus()) {
                case 1:
                    status = "购买";
                    break;
                case 2:
                    status = "赠送";
                    break;
                case 3:
                    status = "奖励";
                    break;
                case 4:
                    status = "替换";
                    break;
                case 5:
                    status = "活动赠送";
                    break;
            }
            holder.mStatus.setText(status);
            // The green color is applied for every status in this branch, including the empty one.
            holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.light_green));
        } else if (data.getCategory() == 1) {
            String status = "";
            holder.mTvClassHour.setText("-" + Utils.showDecimalValue(data.getTime_length()) + "课时");
            holder.mTvTitle.setText("课时套餐");
            // A status outside 1–4 leaves an empty label and keeps whatever color the recycled row
            // last had.
            switch (data.getStatus()) {
                case 1:
                    status = "未开始";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                    break;
                case 2:
                    status = "进行中";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.mainRed));
                    break;
                case 3:
                // Statuses 3 and 4 both show as completed, in grey.
                case 4:
                    status = "已完成";
                    holder.mStatus.setTextColor(mContext.getResources().getColor(R.color.default_color_9));
                    break;
            }

            holder.mStatus.setText(status);
        }

        holder.mTvContent.setText(data.getTitle());
        // The time line is filled only when the timestamp is long enough; see setClassTime.
        holder.setClassTime(data.getCreate_at());
    }

    public static class AllCourseViewHolder extends BaseViewHolder {
        @BindView(R.id.tv_content_all_courses_item)
        TextView mTvContent;
        @BindView(R.id.tv_time_all_courses_item)
        TextView mTime;
        @BindView(R.id.tv_status_all_courses_item)
        TextView mStatus;
        @BindView(R.id.tv_class_hour_all_courses_item)
        TextView mTvClassHour;
        @BindView(R.id.tv_title_all_courses_item)
        TextView mTvTitle;

        public AllCourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void setClassTime(String createAt) {
            // The string must be longer than 16 characters and is read by position: the first 10
            // as the day passed to Utils, and characters 11–15 as the hour and minute, as in a
            // "yyyy-MM-dd HH:mm:ss" layout. A null or shorter value leaves mTime unchanged.
            if (createAt != null && createAt.length() > 16) {
                String dayTime = createAt.substring(0, 10);
                String weekDay = Utils.getDayInWeek(dayTime);
                String timeGap = Utils.getTimeDayGap(dayTime);
                // The row shows the gap from Utils, the weekday, and the clock time, separated by
                // spaces.
                mTime.setText(timeGap + " " + weekDay + " " + createAt.substring(11, 16));
            }
        }
    }
}
