/*
 * Shows a feedback form where the user picks complaint or suggestion, enters an optional title and
 * required content, and sends them to the server with sendfeedback. initView stores the context
 * and root view, then initLayout looks up the widgets before initTitle and initEvent attach
 * listeners that use those fields. The selected type is kept in state and read only when submit is
 * pressed. The host context must be a BaseActivty, because toasts and requests go through it.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import rx.Subscriber;

/**
 * 描述: 反馈对话框
 */

public class FeedBackDialog extends BaseDialogFragment {

    private Button mComplaint;
    private Button mProposal;
    private EditText mEtTitle;
    private EditText mEtContent;
    private RoundLoadingView mRlvCommit;
    /**
     * Feedback type sent as text: 2 after tapping the complaint button, 3 after tapping the
     * suggestion button. It starts at 3, so an untouched form submits "3".
     */
    private int state = 3;
    private Context mContext;
    private View mLayout;
    /**
     * Its onDismiss is called only from the cancel button, and initTitle hides that button, so
     * closing through the back bar does not call it.
     */
    public SettingDialog.ItemClickListener mListener;
    private TextView mTvNum;

    public void setDismissClickListener(SettingDialog.ItemClickListener listener) {
        mListener = listener;
    }


    @Override
    public int LayoutId() {
        return R.layout.dialog_feed_back;
    }

    @Override
    public void initView(View view, Context context) {
        mContext = context;
        mLayout = view;
        initLayout();
    }

    /**
     * Order matters: initView fills the widget fields that initTitle and initEvent dereference.
     */
    private void initLayout() {
        initView();
        initTitle();
        initEvent();
    }

    private void initTitle() {
        RoundTextView mRtvDialogCancle = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null)
                    mListener.onDismiss();
            }
        });
        ((RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle)).setVisibility(View.GONE);

        RelativeLayout mBack = (RelativeLayout) mLayout.findViewById(R.id.fragment_back_top_bar);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvTitle = (TextView) mLayout.findViewById(R.id.fragment_back_title);
        tvTitle.setText("意见反馈");
    }

    @Override
    public void initEvent() {
        mComplaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Highlights the tapped button and resets the other to the plain shape, so the
                // visible choice matches state.
                state = 2;
                mComplaint.setBackgroundResource(R.mipmap.set_feedback_radio_sel);
                mProposal.setBackgroundResource(R.drawable.shape_feed_back);
            }
        });
        mProposal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                state = 3;
                mProposal.setBackgroundResource(R.mipmap.set_feedback_radio_sel);
                mComplaint.setBackgroundResource(R.drawable.shape_feed_back);
            }
        });

        mRlvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content that is empty after trimming shows a hint and sends nothing, while the
                // title may be empty. Both fields are trimmed before sending, so "  hi " is sent
                // as "hi".
                if (mEtContent.getText().toString().trim().isEmpty()) {
                    ((BaseActivty) mContext)
                            .showToast("请描述需要反馈的问题或建议");
                } else {
                    ((BaseActivty) mContext).
                            addReqeust(HttpUtil.getInstance().request(Api.getDefault().sendfeedback(String.valueOf(state), mEtTitle.getText().toString().trim(), mEtContent.getText().toString().trim()), new Subscriber<Object>() {
                                @Override
                                public void onCompleted() {

                                }

                                // Failures are ignored here: the dialog stays open and the typed
                                // text is kept.
                                @Override
                                public void onError(Throwable e) {

                                }

                                // The dialog closes only after the server answers, right after the
                                // thank-you toast.
                                @Override
                                public void onNext(Object o) {
                                    ((BaseActivty) mContext)
                                            .showToast("您的意见我们收到了，感谢您的反馈。");
                                    dismiss();
                                }
                            }));
                }
            }
        });

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows how many of 200 characters remain, counted after trimming. Five letters
                // with three spaces at the ends show 195, and past 200 the value goes negative, so
                // 210 characters show -10.
                mTvNum.setText(String.valueOf(200 - s.toString().trim().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Binds every widget field from the inflated layout; initLayout calls it first.
     */
    private void initView() {
        mComplaint = (Button) mLayout.findViewById(R.id.feed_complaint);
        mProposal = (Button) mLayout.findViewById(R.id.feed_proposal);
        mEtTitle = (EditText) mLayout.findViewById(R.id.feed_back_title);
        mEtContent = (EditText) mLayout.findViewById(R.id.feed_back_content);
        mRlvCommit = (RoundLoadingView) mLayout.findViewById(R.id.feed_back_commit);
        mTvNum = (TextView) mLayout.findViewById(R.id.feed_back_content_num);
    }
}
