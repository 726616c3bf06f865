/*
 * A centred dialog where the user rates a teacher from one to five stars, writes a comment and
 * posts it to the server. The layout is inflated in the constructor. setBeforeShow later finds the
 * child views and wires the cancel button, the rating listener and the submit button. Submitting
 * checks the star count and text length, fills a CommentServerBean and sends it with
 * commitComment; when the request completes, the form is hidden and a success panel with an
 * animated hook is shown. The context must be a BaseActivty, because the toasts and request
 * registration cast to it.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.CommentServerBean;
import com.lorrebex.app.android.hd.live.bean.Teacher;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.XLHRatingBar;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.AutoEditText;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;
import com.lorrebex.fudaojunlib.widget.HookIcon;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import okhttp3.RequestBody;

import rx.Subscriber;

public class MyTeacherDialog extends BaseCenterDialog<MyTeacherDialog>{
    private Teacher mTeacher;
    private View mLayout;
    private Context mContext;
    private TextView mTvStar;
    private XLHRatingBar mXlhbar;
    private AutoEditText mEt;
    private RoundLoadingView mRoundLoadView;
    private RelativeLayout mRlCommitSuc;
    private TextView mTvResult;
    private HookIcon mHookicon;
    private LinearLayout mLlayout;

    /**
     * init runs before mContext is assigned, so it uses its parameter. The teacher is only read on
     * submit, where its id and maintenance type go into the request.
     */
    public MyTeacherDialog(Context context, Teacher teacher){
        super(context);
        init(context);
        mTeacher = teacher;
        mContext = context;
    }

    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);

        // The view is kept in mLayout and handed to the base dialog through onCreateView.
        mLayout = inflater.inflate(R.layout.dialog_my_teacher_comment,null);

    }


    @Override
    public View onCreateView() {
        return mLayout;
    }

    /**
     * initView must run before bindEvent, because the listeners use the fields it fills. initTitle
     * reads from mLayout directly rather than through findViewById.
     */
    @Override
    public void setBeforeShow() {
        initTitle();
        initView();
        bindEvent();
        showView();
    }

    private void initView() {
        mTvStar = (TextView) findViewById(R.id.tv_star_state);
        mXlhbar = ((XLHRatingBar) findViewById(R.id.ratingbar_my_teacher_comment));
        // The bar starts at zero stars, so a submit is refused until the user picks at least one.
        mXlhbar.setCountSelected(0);
        mEt = ((AutoEditText) findViewById(R.id.et_content_comment));
        mRoundLoadView = ((RoundLoadingView) findViewById(R.id.commit_comment_server));
        mRlCommitSuc = ((RelativeLayout) findViewById(R.id.rl_commit_suc));
        mTvResult = ((TextView) findViewById(R.id.tv_result_comment_server_dialog));
        mHookicon = (HookIcon) findViewById(R.id.hookIcon);
        mHookicon.setColor(mContext.getResources().getColor(R.color.hook_greee));
        mLlayout = (LinearLayout) findViewById(R.id.ll_content);
    }

    private void showView() {

    }

    private void bindEvent() {

        mXlhbar.setOnRatingChangeListener(new XLHRatingBar.OnRatingChangeListener() {
            @Override
            public void onChange(int countSelected) {
                // Counts outside 1 to 5, such as 0, leave the label text as it was.
                switch (countSelected){
                    case 1:
                        mTvStar.setText(mContext.getString(R.string.my_teacher_1));
                        break;
                    case 2:
                        mTvStar.setText(mContext.getString(R.string.my_teacher_2));
                        break;
                    case 3:
                        mTvStar.setText(mContext.getString(R.string.my_teacher_3));
                        break;
                    case 4:
                        mTvStar.setText(mContext.getString(R.string.my_teacher_4));
                        break;
                    case 5:
                        mTvStar.setText(mContext.getString(R.string.my_teacher_5));
                        break;
                }
            }
        });

        mRoundLoadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stars are checked before text, so with no stars and a short comment only the
                // star toast appears.
                int countSelected = mXlhbar.getCountSelected();
                if (countSelected <= 0){
                    ((BaseActivty)mContext).showToast(mContext.getString(R.string.pleast_select_start));
                    return;
                }
                String comment = mEt.getText().toString();
                // Length counts every character of the raw text, spaces included; a 14-character
                // comment shows the toast and sends nothing.
                if (comment.length() < 15){
                    ((BaseActivty)mContext).showToast(mContext.getString(R.string.pleast_write_more_comment));
                }else {

                    // Four or five stars select the good-comment text; one to three select the
                    // bad-comment text.
                    if (countSelected > 3){
                        mTvResult.setText(mContext.getString(R.string.good_comment));
                    }else {
                        mTvResult.setText(mContext.getString(R.string.bad_comment));
                    }
                    CommentServerBean serverBean = new CommentServerBean();
                    serverBean.setContent(comment);
                    serverBean.setRoleId(mTeacher.getId());
                    serverBean.setLevel(countSelected);
                    // Maps the teacher's maintenance type to the server role type
                    switch (mTeacher.getMaintenanceType()){
                        case -1:
                            serverBean.setRoleType(0);
                            break;
                        case 0:
                            serverBean.setRoleType(1);
                            break;
                        case 1:
                            serverBean.setRoleType(2);
                            break;
                        default:
                            // Unknown maintenance types fall back to 0, the same value as -1.
                            serverBean.setRoleType(0);
                            break;
                    }

                    // The bean is turned into the HTTP request body, which commitComment posts.
                    RequestBody requestBogy = Utils.getRequestBogy(serverBean);
                    commitComment(requestBogy);
                }
            }
        });
    }

    private void commitComment(RequestBody requestBogy) {
        ((BaseActivty)mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().saveCommentForServer(requestBogy), new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                    mLlayout.setVisibility(View.GONE);
                mRlCommitSuc.setVisibility(View.VISIBLE);
                mHookicon.startAnim();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the form stays visible with its text, so the user can submit again
                // after the toast.
                Toast.makeText(LorrebexHDApplication.getContext(), mContext.getString(R.string.please_check_net), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Object o) {
            }
        }));
    }


    private void initTitle() {
        RoundTextView mRtvDialogCancle = (RoundTextView)mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        TextView mTvDialog = (TextView)mLayout.findViewById(R.id.tv_dialog_title);
        mTvDialog.setText("我的评价");
    }

    private void closeDialog() {
        // The keyboard is hidden from mTopLayout, a base-class view, before the dialog goes away.
        LibUtils.hideKeyboard(mTopLayout);
        dismiss();
    }
}
