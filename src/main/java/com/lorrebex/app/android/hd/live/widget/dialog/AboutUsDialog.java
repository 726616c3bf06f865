/*
 * Shows an "about us" dialog fragment. The base class inflates the layout that LayoutId returns.
 * initView keeps the root view and context, fills in the version line and sets up the title bar,
 * and initEvent attaches click listeners to the contact rows. initEvent reads the row views that
 * initView looks up, so it depends on initView having run first.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class AboutUsDialog extends BaseDialogFragment {
    private View mLayout;
    private TextView mTvVersion;
    private RelativeLayout mPhone;
    private RelativeLayout mQQ;
    private RelativeLayout mEmail;
    private Context mContext;
    public SettingDialog.ItemClickListener mListener;


    /**
     * The stored listener is called only from the cancel button's click handler, after dismiss().
     */
    public void setDismissClickListener(SettingDialog.ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int LayoutId() {
        return R.layout.dialog_about_us;
    }

    @Override
    public void initView(View view, Context context) {
        mContext = context;
        mLayout = view;
        initView();
        initTitle();
    }

    private void initView() {
        mTvVersion = mLayout.findViewById(R.id.tv_version_about);
        mPhone = mLayout.findViewById(R.id.rl_phone_about);
        mQQ = mLayout.findViewById(R.id.rl_qq_aboutus_activity);
        mEmail = mLayout.findViewById(R.id.rl_email_aboutus_activity);
        // The aboutus_version resource is used as a format pattern, and the literal is put into
        // its placeholder.
        mTvVersion.setText(String.format(mContext.getString(R.string.aboutus_version), "1.0.6"));
    }

    private void initTitle() {
        TextView mTvTitle = mLayout.findViewById(R.id.dialog_title);
        mTvTitle.setText(mContext.getString(R.string.about_us_version));

        // The cancel button gets a listener but is hidden right after, so the visible way to close
        // the dialog is the back bar, and that path does not call mListener.
        RoundTextView mRtvDialogCancle = mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        ((RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle)).setVisibility(View.GONE);
        RelativeLayout mBack = mLayout.findViewById(R.id.fragment_back_top_bar);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void initEvent() {
        mPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from a string resource at click time and passed to
                // Utils.callNumber with the dialog's context.
                Utils.callNumber(mContext, mContext.getString(R.string.company_phone_number));
            }
        });

        mQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        mEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
