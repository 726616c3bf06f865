/*
 * Shows the payment step for a course-mall order and lets the user cover the fee with account
 * balance, Alipay, WeChat Pay, or balance combined with one of them. The caller must call setData
 * before the view is built, because initView reads beforePay at once to decide which payment rows
 * are shown and what amount is due. Taps on the balance and method rows go through onClick, which
 * keeps the selections consistent and calls setNeedPayMoney to recompute the amount and the pay
 * button text. The pay button posts the order number and balance flag to the chosen endpoint; the
 * response either settles the order at once or hands a third-party payload to the Alipay or WeChat
 * SDK. Success is reported through a toast, a PaySucEvent on EventBus and dismissal.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BeforePay;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.PayBean;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.bean.pay.PayResult;
import com.lorrebex.app.android.hd.live.eventbus.CloseCourseMallDialogEvent;
import com.lorrebex.app.android.hd.live.eventbus.PaySucEvent;
import com.lorrebex.app.android.hd.live.sql.UserInfo;
import com.lorrebex.app.android.hd.live.utils.CourseUtils;
import com.lorrebex.app.android.hd.live.utils.SPUtils;
import com.lorrebex.app.android.hd.live.utils.ShareUtils;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.utils.Base64Utils;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class CourseMallPayDialog extends BaseDialogFragment implements View.OnClickListener {
    /**
     * The "what" code used to route the Alipay result from the worker thread back to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    private Context mContext;
    private View mLayout;

    private CheckBox mCbServerProtocol;
    private CheckBox mCbBalance;

    private RadioButton mRbAlipay;
    private TextView mTvPay;
    private TextView mTvSn;

    private View mRlAliPay;
    private View mRlWechatPay;
    private View mRlBalancePay;
    private RadioButton mRbWechatPay;
    private TextView mTvBalanceMoney;
    private TextView mTvNeedMoney;
    private View mLineView;

    BeforePay beforePay;
    private String mSn;
    /**
     * Fee in yuan; stays -1 until setData or restored state supplies a value.
     */
    private double mFee = -1;

    private boolean mIsBalanceShow;// 是否显示余额支付
    /**
     * Balance in yuan, derived in initView from beforePay's point count; -1 until then.
     */
    private double mBalance = -1;// 人民币余额
    /**
     * Set true in initView when the balance is at least the fee; in that case balance and
     * third-party methods are treated as alternatives rather than combined.
     */
    private boolean mBalanceCanPay; //余额是否可以全部支付
    private TextView mTvNeedMoneyTips;
    private RelativeLayout mRlCourseProtocol;
    private boolean mIsFromCourseMall;
    private TextView mTvDateLimit;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        Utils.showToast("支付失败");
                    }
                    break;
                }


                default:
                    break;
            }
        }
    };

    private GoodsBean mGoodsBean;

    @Override
    public int LayoutId() {
        return R.layout.dialog_course_mall_pay;
    }

    @Override
    public void initView(View view, Context context) {
        this.mContext = context;
        this.mLayout = view;

        initView();

        initTitle();

        bindEvent();
    }

    /**
     * Must be called before the dialog is shown; initView dereferences beforePay and uses mSn and
     * mFee to fill the header texts.
     */
    public void setData(BeforePay beforePay, String sn, double fee, GoodsBean goodsBean) {
        this.beforePay = beforePay;
        this.mSn = sn;
        this.mFee = fee;
        this.mGoodsBean = goodsBean;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the pay info, order number and fee are saved; onCreateView reads them back under
        // the same keys.
        outState.putParcelable("COURSEMALL_PAY", beforePay);
        outState.putString("COURSEMALL_SN", mSn);
        outState.putDouble("COURSEMALL_FEE", mFee);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Each key is checked separately so a bundle missing one value leaves the field set by
        // setData untouched.
        if (savedInstanceState != null && savedInstanceState.containsKey("COURSEMALL_PAY")) {
            beforePay = savedInstanceState.getParcelable("COURSEMALL_PAY");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("COURSEMALL_SN")) {
            mSn = savedInstanceState.getString("COURSEMALL_SN");
        }

        if (savedInstanceState != null && savedInstanceState.containsKey("COURSEMALL_FEE")) {
            mFee = savedInstanceState.getDouble("COURSEMALL_FEE");
        }

        //调用父类的方法进行初始化
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void bindEvent() {
        mLayout.findViewById(R.id.cb_alipay).setOnClickListener(this);
        mLayout.findViewById(R.id.cb_wechat_pay).setOnClickListener(this);
        mLayout.findViewById(R.id.tv_agreement).setOnClickListener(this);

        // The radio buttons are registered both directly and through their enclosing rows, so a
        // tap anywhere in a row selects its method.
        mRlAliPay.setOnClickListener(this);
        mRlWechatPay.setOnClickListener(this);
        mTvPay.setOnClickListener(this);
        mRlBalancePay.setOnClickListener(this);
        mCbBalance.setOnClickListener(this);
    }

    private void initView() {
        mLineView = mLayout.findViewById(R.id.line_);
        mTvBalanceMoney = (TextView) mLayout.findViewById(R.id.tv_balance_money);
        mTvSn = (TextView) mLayout.findViewById(R.id.tv_order_num);
        // mSn and mFee must already be set here; with no call to setData the texts show a null
        // order number and a fee of -1.
        mTvSn.setText(String.format("订单编号: %s", mSn));
        mTvNeedMoney = (TextView) mLayout.findViewById(R.id.tv_pay_money);
        mTvNeedMoney.setText(String.format("应付金额: %s", Utils.showDecimalValue(mFee)));
        mRlAliPay = mLayout.findViewById(R.id.rl_ali_pay);
        mTvPay = (TextView) mLayout.findViewById(R.id.tv_pay);
        mRlWechatPay = mLayout.findViewById(R.id.rl_wechat_pay);

        mCbServerProtocol = (CheckBox) mLayout.findViewById(R.id.cb_server_protocol);
        mCbBalance = (CheckBox) mLayout.findViewById(R.id.cb_balance_pay);
        mRbAlipay = ((RadioButton) mLayout.findViewById(R.id.cb_alipay));
        mRbWechatPay = ((RadioButton) mLayout.findViewById(R.id.cb_wechat_pay));
        mRlBalancePay = mLayout.findViewById(R.id.rl_balance_pay);
        mTvNeedMoneyTips = ((TextView) mLayout.findViewById(R.id.tv_remaining_money));
        mTvDateLimit = (TextView) mLayout.findViewById(R.id.tv_date_limit);
        mTvDateLimit.setText(Html.fromHtml(forMatColorString("Tips：请在", "7天内", "完成支付，否则订单将被自动取消")));
        mRlCourseProtocol = (RelativeLayout) mLayout.findViewById(R.id.rl_course_protocol);

        // 余额显示
        mBalance = beforePay.getPoint() * 1.0 / 100.0;
        if (mBalance >= mFee) {
            mBalanceCanPay = true;
        }
        int canUseBalance = beforePay.getDayipoint();// 余额类型
        // The balance row appears only when the balance type is non-zero and the point count is
        // non-zero; otherwise the checkbox is cleared so it cannot affect the request.
        if (canUseBalance != 0 && beforePay.getPoint() != 0) {
            mIsBalanceShow = true;
            mRlBalancePay.setVisibility(View.VISIBLE);
            mLineView.setVisibility(View.VISIBLE);
            mTvBalanceMoney.setText("使用余额支付(可抵用余额 ¥"+ Utils.showDecimalValue(mBalance)+"元)");
        } else {
            mRlBalancePay.setVisibility(View.GONE);
            mLineView.setVisibility(View.INVISIBLE);
            mIsBalanceShow = false;
            mCbBalance.setChecked(false);
        }

        if (beforePay.getAlipay() == 1) {// 判断是否显示支付宝支付
            mRlAliPay.setVisibility(View.VISIBLE);
        } else {
            mRlAliPay.setVisibility(View.GONE);
        }
        if (beforePay.getWepay() == 1) {// 判断是否显示微信支付
            mRlWechatPay.setVisibility(View.VISIBLE);
        } else {
            mRlWechatPay.setVisibility(View.GONE);
        }

        // 如果是充值，就不显示协议
        if (mGoodsBean != null && mGoodsBean.getLabel().equals(getString(R.string.charge_title))) {
            mRlCourseProtocol.setVisibility(View.GONE);
            mCbServerProtocol.setChecked(true);
        }

        // 初始化应付金额,有几种情况
        setNeedPayMoney(canUseBalance == 1);

        mRbAlipay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Either method becoming checked re-enables the pay button, which wxPay disables
                // while it hands off a request.
                if (isChecked) {
                    mTvPay.setEnabled(true);
                }
            }
        });

        mRbWechatPay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mTvPay.setEnabled(true);
                }
            }
        });
    }

    private void initTitle() {
        RoundTextView mRtvDialogCancle = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also notifies listeners through CloseCourseMallDialogEvent; the back
                // arrow below only dismisses.
                EventBus.getDefault().post(new CloseCourseMallDialogEvent());
                closeDialog();
            }
        });

        // 返回箭头
        RelativeLayout mBack = (RelativeLayout) mLayout.findViewById(R.id.fragment_back_top_bar);
        mBack.setVisibility(View.VISIBLE);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 标题
        TextView mTitle = (TextView) mLayout.findViewById(R.id.tv_dialog_title);
        mTitle.setText("支付界面");
    }

    private void closeDialog() {
        dismiss();
    }


    @Override
    public void initEvent() {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_balance_pay:// 点击显示区域
                // When the balance covers the whole fee and is already checked, tapping the row
                // does nothing, so the row can turn full balance payment on but never off.
                if (!mBalanceCanPay || !mCbBalance.isChecked()) {
                    if (mCbBalance.isChecked()) {
                        mCbBalance.setChecked(false);
                    } else {
                        mCbBalance.setChecked(true);
                    }
                    setNeedPayMoney(mCbBalance.isChecked());
                }
                break;
            case R.id.cb_balance_pay:// 点击按钮状态
                // The checkbox has already toggled itself before this listener runs. If the
                // balance covers the fee and no method is selected, it is forced back on so a
                // payment source always remains; otherwise the amount is recomputed for the new
                // state. The single & gives the same result as && for these booleans.
                if (mBalanceCanPay & !mRbAlipay.isChecked() && !mRbWechatPay.isChecked()) {
                    mCbBalance.setChecked(true);
                } else {
                    setNeedPayMoney(mCbBalance.isChecked());
                }
                break;
            case R.id.rl_ali_pay:
                if (!mRbAlipay.isChecked()) {
                    mRbAlipay.setChecked(true);
                    mRbWechatPay.setChecked(false);
                    // With full coverage a third-party method replaces the balance, so the
                    // checkbox is cleared and the full fee is shown.
                    if (mBalanceCanPay) {
                        mCbBalance.setChecked(false);
                        setNeedPayMoney(false);
                    }
                }
                break;
            case R.id.cb_alipay:
                // The radio has already become checked by the time this runs, so the other method
                // is cleared by hand to keep only one selected.
                if (mRbAlipay.isChecked()) {
                    mRbWechatPay.setChecked(false);
                }
                if (mBalanceCanPay) {
                    mCbBalance.setChecked(false);
                    setNeedPayMoney(false);
                }
                break;
            case R.id.rl_wechat_pay:
                if (!mRbWechatPay.isChecked()) {
                    mRbWechatPay.setChecked(true);
                    mRbAlipay.setChecked(false);
                    if (mBalanceCanPay) {
                        mCbBalance.setChecked(false);
                        setNeedPayMoney(false);
                    }
                }
                break;
            case R.id.cb_wechat_pay:
                if (mRbWechatPay.isChecked()) {
                    mRbAlipay.setChecked(false);
                }
                if (mBalanceCanPay) {
                    mCbBalance.setChecked(false);
                    setNeedPayMoney(false);
                }
                break;

            case R.id.tv_agreement:

                WebDialog webDialog = new WebDialog();
                String postfix = getProtocolPostfix();
                // The link is opened only when a user row and goods data exist; otherwise
                // getProtocolPostfix returns null and the tap is ignored.
                if (LibUtils.notNullNorEmpty(postfix)) {
                    webDialog.setUrl("https://m.tutoring.example/app/agreement.html?" +
                            postfix, "示例课程协议");
                    webDialog.show(getFragmentManager(), "WebDialog");
                }
                break;
            case R.id.tv_pay:
                if (mSn == null || mSn.isEmpty()) {

                } else {
                    // The protocol must be accepted before any request is sent.
                    if (!mCbServerProtocol.isChecked()) {
                        Utils.showToast("请先同意课程协议");
                        return;
                    }
                    // 微信
                    String url;
                    // Alipay's endpoint is used whenever WeChat is not checked, including when
                    // balance alone pays.
                    if (mRbWechatPay.isChecked()) {
                        url = "/bill/pay/wepay/app";
                    } else {
                        url = "/bill/pay/alipay/app";
                    }

                    ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().pay(url,
                            mSn, "android", mCbBalance.isChecked()), new Subscriber<PayBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // 提示检查网络
                            Toast.makeText(LorrebexHDApplication.getContext(), mContext.getString(R.string.please_check_net), Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(PayBean payBean) {
                            // done equal to 1 means the server settled the order, typically from
                            // balance, and no SDK step follows; otherwise the radio state chosen
                            // before the tap decides which SDK receives the payload.
                            if (payBean.getDone() == 1) {
                                paySuccess();// 余额直接成功，什么都不需要操作
                            } else {// 支付宝和微信
                                if (mRbAlipay.isChecked()) {
                                    pay(payBean.getThird());
                                } else {
                                    wxPay(payBean);
                                }
                            }
                        }
                    }));
                }
                break;


            default:
                break;
        }
    }

    private String getProtocolPostfix() {
        String postfix = null;
        // Reads the stored phone (empty if none) and the first UserInfo row, then Base64-encodes a
        // query string of user and goods fields; returns null when the user row or mGoodsBean is
        // missing.
        String mPhone = SPUtils.getString("PHONE", "");
        UserInfo userInfo = (UserInfo) new Select().from(UserInfo.class).querySingle();
        if (userInfo != null && mGoodsBean != null) {
            String base64Str = "nick=" + userInfo.userName + "&phone=" + mPhone + "&mLabel=" + mGoodsBean.getLabel() +
                    "&o2ocount=" + mGoodsBean.getO2o_count() + "&originalPrice=" + mGoodsBean.getOriginal_price() +
                    "&needPay=" + mFee + "&grade_str=" + CourseUtils.getCourseMallGradeName(mGoodsBean.getGrade());
            postfix = Base64Utils.getBase64(base64Str);
        }
        return postfix;
    }

    /**
     * 支付宝支付
     */
    private void pay(final String pay) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and its
        // result map is passed back to mHandler as an SDK_PAY_FLAG message.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask((BaseActivty) mContext);
                Map<String, String> result = alipay.payV2(pay, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * 微信支付
     */
    private void wxPay(PayBean data) {
        // The button is disabled while the request is built and sent, then enabled again; this
        // method only hands the request to WeChat and does not report success itself.
        mTvPay.setEnabled(false);
        PayReq payReq = new PayReq();

        String third = data.getThird();
        try {
            // The server payload is JSON whose keys map onto PayReq fields; note "pkg" fills
            // packageValue and "paySign" fills sign. A parse failure is only printed.
            JSONObject jsonObject = new JSONObject(third);
            payReq.appId = jsonObject.getString("appId");
            payReq.partnerId = jsonObject.getString("partnerId");
            payReq.prepayId = jsonObject.getString("prepayId");
            payReq.packageValue = jsonObject.getString("pkg");
            payReq.nonceStr = jsonObject.getString("nonceStr");
            payReq.timeStamp = jsonObject.getString("timeStamp");
            payReq.sign = jsonObject.getString("paySign");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // sendReq returns false when the request cannot be delivered, which is shown to the user
        // as WeChat not being installed.
        boolean isSent = ShareUtils.getWXApi(mContext).sendReq(payReq);
        if (!isSent) {
            Utils.showToast("请先安装微信客户端");
        }
        mTvPay.setEnabled(true);
    }

    private void paySuccess() {
        // Shared by the Alipay handler and the server's done response; it posts PaySucEvent and
        // closes the dialog.
        Utils.showToast("支付成功");
        EventBus.getDefault().post(new PaySucEvent());
        dismiss();
    }

    /**
     * 设置应付金额
     *
     * @param useBalance true 使用余额支付 false 使用支付宝或者微信
     */
    private void setNeedPayMoney(boolean useBalance) {
        // needPay is assigned only on branches that display it; the full-balance branch shows no
        // amount.
        double needPay;
        // 是否显示余额{需要计算余额是否可以全部支付}
        if (mIsBalanceShow) {
            // 可以余额全额支付
            if (mBalanceCanPay) {
                mTvNeedMoneyTips.setText("您还可以选择以下支付方式");
                // Balance covers everything, so both third-party methods are cleared and the
                // button shows no amount.
                if (useBalance) {
                    mRbAlipay.setChecked(false);
                    mRbWechatPay.setChecked(false);
                    mTvPay.setText(Html.fromHtml("确认支付"));
                } else {
                    needPay = mFee;
                    mTvPay.setText(Html.fromHtml("确认支付<big> &yen;" + Utils.showDecimalValue(needPay) + "</big>"));
                }
            } else {// 余额不可以全额支付
                if (useBalance) {
                    // Partial balance pays part of the fee: a fee of 30 with a balance of 12.5
                    // shows 17.5 still owed.
                    needPay = mFee - mBalance;
                } else {
                    needPay = mFee;
                }
                mTvNeedMoneyTips.setText(Html.fromHtml(forMatColorString("您还差 ¥", Utils.showDecimalValue(needPay), "元，请继续选择支付方式")));
                mTvPay.setText(Html.fromHtml("确认支付<big> &yen;" + Utils.showDecimalValue(needPay) + "</big>"));
                // 如果支付方式都未选则默认选中支付宝
                if (!mRbWechatPay.isChecked() && !mRbAlipay.isChecked()) {
                    mRbAlipay.setChecked(true);
                }
            }
        } else {// 不显示余额
            needPay = mFee;
            mTvNeedMoneyTips.setText(Html.fromHtml(forMatColorString("需要支付 ¥", Utils.showDecimalValue(needPay), "元，请选择支付方式")));
            mTvPay.setText(Html.fromHtml("确认支付<big> &yen;" + Utils.showDecimalValue(needPay) + "</big>"));
            // 如果支付方式都未选则默认选中支付宝
            if (!mRbWechatPay.isChecked() && !mRbAlipay.isChecked()) {
                mRbAlipay.setChecked(true);
            }
        }
        // Runs on every path, so recomputing the amount always leaves the pay button clickable.
        mTvPay.setEnabled(true);
    }

    private String forMatColorString(String left, String content, String right) {
        // Wraps the outer parts in grey and the middle part in red font tags for Html.fromHtml,
        // highlighting the amount or time limit.
        return "<font color=\"#999999\">" + left + "</font>" +
                "<font color=\"#F26355\">" + content + "</font>" +
                "<font color=\"#999999\">" + right + "</font>";
    }
}
