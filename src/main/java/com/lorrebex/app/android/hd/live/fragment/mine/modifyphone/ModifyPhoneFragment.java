/*
 * Lets the user edit the stored contact phone number and submit it. onResume fills the field with
 * the saved number, and a text watcher enables the top-bar confirm button only for an 11-character
 * entry that differs from it. The confirm click passes the trimmed number to the presenter, and
 * getSuc posts an EventBus notice and pops the back stack.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.modifyphone;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.BindView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpFragment;
import com.lorrebex.app.android.hd.live.eventbus.ModifyInfoSuc;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.fudaojunlib.widget.FdjEditText;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

import org.greenrobot.eventbus.EventBus;

public class ModifyPhoneFragment extends BaseMvpFragment<ModifyPhonePresenter> implements ModifyPhoneConstract.View  {

    public static final String mFragmentName = ModifyPhoneFragment.class.getSimpleName();
    private static ModifyPhoneFragment mFragment;
    @BindView(R.id.fet_phone_number)
    FdjEditText mFetPhoneNumber;
    @BindView(R.id.pll_content)
    View mOutView;
    private RoundLoadingView mRightView;
    private TextView mTitleBack;
    private String mOldPhone;
    private boolean mKeyShow;

    @Override
    protected int initLayout() {
        return R.layout.frgment_mine_modify_phone;
    }

    /**
     * 传输数据
     *
     * @param transmit
     */
    public static ModifyPhoneFragment getInstance(String transmit) {
        if (mFragment == null) {
            mFragment = new ModifyPhoneFragment();
        }
        // Every call replaces the arguments Bundle on the one shared instance, so the last
        // transmit value wins.
        Bundle bundle = new Bundle();
        bundle.putString("TRANSMIT", transmit);
        mFragment.setArguments(bundle);
        return mFragment;
    }
    @Override
    public void bindEvent() {
        super.bindEvent();
        mFetPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newPhone = s.toString();
                // Example: with "12345678901" saved, typing "12345678902" enables the button,
                // while re-entering the saved number or a 10-character entry disables it.
                // mRightView must already be assigned by initView when this fires.
                if(newPhone.length() == 11
                && !newPhone.equals(mOldPhone)){
                    mRightView.setEnabled(true);
                }else {
                    mRightView.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assigned before setText so that the watcher fired by setText sees text equal to
        // mOldPhone and leaves the button disabled after every resume.
        mOldPhone = SPUtils.getString("PHONE","");
        if(mOldPhone != null) {
            mFetPhoneNumber.setText(mOldPhone);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recorded here so onDestroy knows whether the keyboard was showing when the screen left
        // the foreground.
        mKeyShow = Utils.isKeyShow(mOutView);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mKeyShow) {
            InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
    @Override
    public void initView() {
        super.initView();
        // Both views are looked up on mActivity because they belong to the host's title bar, not
        // the fragment layout; the button starts disabled until the watcher accepts a number.
        mRightView = (RoundLoadingView)mActivity.findViewById(R.id.fragment_text_right_top_bar);
        mTitleBack = (TextView)mActivity.findViewById(R.id.rl_back_tv);
        mTitleBack.setText("编辑资料");
        mRightView.setEnabled(false);
    }

    @Override
    public void initTitleBar() {
        initTopbarWithRightAndBackBtn("","联系手机号", "确认修改", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = mFetPhoneNumber.getText().toString().trim();
                // Only the length is checked here; the rule that the number must differ from the
                // saved one lives in the watcher.
                if(phone.length() == 11) {
                    mPresenter.getModifyPhone(phone);
                }
            }
        });

    }

    @Override
    public void getSuc() {
        showToast("修改成功");
        EventBus.getDefault().post(new ModifyInfoSuc());
        // A null name with zero flags pops just the top back-stack entry, returning to the
        // previous screen.
        mActivity.getSupportFragmentManager().popBackStackImmediate(null, 0);
    }

    @Override
    protected ModifyPhonePresenter initPresenter() {
        return new ModifyPhonePresenter(this);
    }
}
