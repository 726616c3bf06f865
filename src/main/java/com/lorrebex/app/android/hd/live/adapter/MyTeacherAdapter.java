/*
 * Renders teacher rows, where each Teacher's maintenance type decides how the shared row layout is
 * filled. Type 1 (course advisor) and type 0 (head teacher) get a heading, a masked phone and a
 * comment button. Every other type gets college, major, a VIP mark and a one-character subject
 * badge. A phone tap goes to the ItemClickListener passed to the constructor. A comment tap opens
 * MyTeacherDialog, and closing it calls the ItemClickDialog set through setMyTeacherDialog.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.Teacher;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.dialog.MyTeacherDialog;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.zhy.android.percent.support.PercentLinearLayout;

public class MyTeacherAdapter extends BaseSingleTypeAdapter<Teacher, MyTeacherAdapter.TeacherViewHolder> {

    private Context mContext;
    private ItemClickListener mListener;
    /**
     * Holds only the dialog opened most recently; each comment tap replaces it.
     */
    private MyTeacherDialog mMyTeacherDialog;
    /**
     * It is read only in the dialog's dismiss listener, so it must be set before any comment
     * dialog can close.
     */
    public ItemClickDialog mItemClickDailog;

    public MyTeacherAdapter(Context context, int layoutId, ItemClickListener listener) {
        super(layoutId);
        mContext = context;
        mListener = listener;
    }

    @Override
    public TeacherViewHolder buildViewHolder(View itemView) {
        return new TeacherViewHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(TeacherViewHolder holder, final Teacher teacherBean, int position) {
        // Holders are recycled, so setCommonView and the else branch both set the same eight views
        // (visibility or text). Without that, a row would keep the state left by a row of the
        // other kind.
        if (teacherBean.getMaintenanceType() == 1) {
            setCommonView(holder, teacherBean, "我的课程顾问");
        } else if (teacherBean.getMaintenanceType() == 0) {
            setCommonView(holder, teacherBean, "我的班主任");
        } else {
            // The header is hidden on a row that follows a type -1 row, so it shows once, above
            // the first teacher, whatever order the rows are bound in.
            if (position > 0 && getData(position - 1).getMaintenanceType() == -1) {
                holder.mLlTop.setVisibility(View.GONE);
            } else {
                holder.mHeadTeacherType.setText("我的老师");
                holder.mLlTop.setVisibility(View.VISIBLE);
            }
            holder.mIvMineIcMore.setVisibility(View.VISIBLE);
            holder.mRoundTvComment.setVisibility(View.GONE);
            holder.mHeadTeacherPhone.setText("");
            holder.mTvSchool.setText(teacherBean.getCollege() + " " + teacherBean.getMajor());
            holder.mImgVip.setVisibility(View.VISIBLE);
            holder.mSubject.setVisibility(View.VISIBLE);
            // Only the first character of the subject is shown; for example, "数学" becomes "数". A
            // null or empty subject shows "语".
            holder.mSubject.setText(LibUtils.notNullNorEmpty(teacherBean.getSubject()) ?
                    String.valueOf(teacherBean.getSubject().charAt(0)) : "语");
        }
        // Name and avatar are filled for every type, after the branch-specific setup.
        holder.mTeacherName.setText(teacherBean.getName());
        holder.mSimpleDraweeView.setImageURI(teacherBean.getHead_url());

        // With no listener this click handler is never attached. A tap on a tablet shows a toast
        // instead of passing on the unmasked phone.
        if (mListener != null) {
            holder.mHeadTeacherPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isPad(mContext)) {
                        Utils.showToast("当前平板不支持打电话功能");
                    } else {
                        mListener.click(teacherBean.getPhone());
                    }
                }
            });
        }
        holder.mRoundTvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh dialog for this row's teacherBean, which the final
                // parameter lets the inner class capture.
                mMyTeacherDialog = new MyTeacherDialog(mContext, teacherBean);
                mMyTeacherDialog.setCanceledOnTouchOutside(false);//点击弹窗外部不关闭
                mMyTeacherDialog.show();
                mMyTeacherDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        mItemClickDailog.ItemClickDialog();
                    }
                });
                // The window attributes are read after show(). alpha 1.0 keeps the dialog fully
                // opaque, and dimAmount 0.7 with FLAG_DIM_BEHIND darkens what is behind it.
                // setAttributes then applies the change.
                WindowManager.LayoutParams params = mMyTeacherDialog.getWindow().getAttributes();
                params.alpha = 1.0f;
                params.dimAmount = 0.7f;
                mMyTeacherDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                mMyTeacherDialog.getWindow().setAttributes(params);
            }
        });

    }

    /**
     * s is the heading text. The regex stars the middle four digits of each 3+4+4 run of digits;
     * for example, "13812345678" becomes "138****5678". Text with no eleven-digit run is shown
     * unchanged, and a null or empty phone shows "暂无".
     */
    private void setCommonView(TeacherViewHolder holder, Teacher teacherBean, String s) {
        holder.mIvMineIcMore.setVisibility(View.GONE);
        holder.mRoundTvComment.setVisibility(View.VISIBLE);
        holder.mHeadTeacherType.setText(s);
        holder.mLlTop.setVisibility(View.VISIBLE);
        holder.mSubject.setVisibility(View.GONE);
        holder.mImgVip.setVisibility(View.GONE);
        holder.mTvSchool.setText("");
        holder.mHeadTeacherPhone.setText("联系电话: " +
                ((LibUtils.notNullNorEmpty(teacherBean.getPhone())) ? teacherBean.getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2") : "暂无")
        );
    }


    /**
     * Fields are package-private so the binding class in this package can assign them.
     */
    public class TeacherViewHolder extends BaseViewHolder {

        @BindView(R.id.mHeadTeacherType)
        TextView mHeadTeacherType;
        @BindView(R.id.mHeadTeacherPhone)
        TextView mHeadTeacherPhone;
        @BindView(R.id.img_teacher_layout)
        SimpleDraweeView mSimpleDraweeView;
        @BindView(R.id.tv_hint_school)
        TextView mTvSchool;
        @BindView(R.id.tv_subject)
        TextView mSubject;
        @BindView(R.id.tv_comment_my_teacher_item)
        RoundTextView mRoundTvComment;
        @BindView(R.id.tv_teacher_name)
        TextView mTeacherName;
        @BindView(R.id.img_vip_teacher_layout)
        ImageView mImgVip;
        @BindView(R.id.outView)
        PercentLinearLayout mLlTop;
        @BindView(R.id.iv_mine_ic_more)
        ImageView mIvMineIcMore;


        public TeacherViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        /**
         * Receives the raw phone number, not the masked text shown in the row.
         */
        void click(String phone);
    }

    public void setMyTeacherDialog(ItemClickDialog mItemClickDailog) {
        this.mItemClickDailog = mItemClickDailog;
    }

    public interface ItemClickDialog {
        /**
         * Called with no arguments each time a comment dialog is dismissed, whether or not
         * anything was submitted.
         */
        void ItemClickDialog();
    }

}
