/*
 * Shows a teacher's rating of a lesson as four star bars, each with a short verdict, plus a
 * summary text and a weak-points text. The data is handed in through setData and kept in a static
 * field, so it is shared by every instance. initView reads it once to fill the views.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.TeacherComment;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.app.android.hd.live.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class TeacherCommentDialog extends BaseDialogFragment {
    /**
     * Static, so the last value passed to setData is seen by any instance built afterwards.
     */
    private static TeacherComment mData;
    private View mLayout;
    private XLHRatingBar mRatingbar1;
    private TextView mComment1;
    private XLHRatingBar mRatingbar2;
    private TextView mComment2;
    private XLHRatingBar mRatingbar3;
    private TextView mComment3;
    private XLHRatingBar mRatingbar4;
    private TextView mComment4;
    private TextView mDetail1;
    private TextView mDetail12;

    private void initTitle() {
        TextView textView = (TextView) mLayout.findViewById(R.id.tv_top_title);
        textView.setText("老师评语");
    }

    /**
     * Maps a score from 1 to 5 to a verdict, for example 4 gives the second-best text. Any other
     * score leaves the view's existing text but still makes the view visible.
     */
    private void setCommentText(int score, TextView tv) {

        if (score == 5) {
            tv.setText("完美!");
        } else if (score == 4) {
            tv.setText("很棒!");
        } else if (score == 3) {
            tv.setText("一般哦!");
        } else if (score == 2 || score == 1) {
            tv.setText("注意啦!");
        }
        tv.setVisibility(View.VISIBLE);
    }

    public void setData(TeacherComment teacherComment) {
        mData = teacherComment;
    }

    @Override
    public int LayoutId() {
        return R.layout.dialog_teacher_comment;
    }

    @Override
    public void initView(View view, Context mContext) {
        mLayout = view;
        initTitle();
        mRatingbar1 = (XLHRatingBar) mLayout.findViewById(R.id.ratingbar1_teachercomment_activity);
        mRatingbar2 = (XLHRatingBar) mLayout.findViewById(R.id.ratingbar2_teachercomment_activity);
        mRatingbar3 = (XLHRatingBar) mLayout.findViewById(R.id.ratingbar3_teachercomment_activity);
        mRatingbar4 = (XLHRatingBar) mLayout.findViewById(R.id.ratingbar4_teachercomment_activity);
        mDetail1 = (TextView) mLayout.findViewById(R.id.detail_tv_comment_teacher_activity);
        mDetail12 = (TextView) mLayout.findViewById(R.id.detail2_tv_comment_teacher_activity);
        mComment1 = (TextView) mLayout.findViewById(R.id.comment1_tv_teachercomment_activity);
        mComment2 = (TextView) mLayout.findViewById(R.id.comment2_tv_teachercomment_activity);
        mComment3 = (TextView) mLayout.findViewById(R.id.comment3_tv_teachercomment_activity);
        mComment4 = (TextView) mLayout.findViewById(R.id.comment4_tv_teachercomment_activity);
        // setData must be called before the view is built; if mData is missing, as after the
        // process is re-created, the views keep their layout defaults.
        if (mData == null) {
            return;
        }
        // Each of the four scores drives both its star count and the verdict beneath it, in the
        // fixed order attention, active, driving, accept.
        int score_attention = mData.getScore_attention();
        mRatingbar1.setCountSelected(score_attention);
        setCommentText(score_attention, mComment1);
        int score_active = mData.getScore_active();
        mRatingbar2.setCountSelected(score_active);
        setCommentText(score_active, mComment2);
        int score_driving = mData.getScore_driving();
        mRatingbar3.setCountSelected(score_driving);
        setCommentText(score_driving, mComment3);
        int score_accept = mData.getScore_accept();
        mRatingbar4.setCountSelected(score_accept);
        setCommentText(score_accept, mComment4);

        // The summary goes to the first detail view and the weak points to the second.
        mDetail1.setText(mData.getSummary());
        mDetail12.setText(mData.getWeak());


    }

    @Override
    public void initEvent() {
        // Looked up here rather than in initView, so it depends on initView having already set
        // mLayout.
        RoundTextView mRtvDialogCancle = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


}
