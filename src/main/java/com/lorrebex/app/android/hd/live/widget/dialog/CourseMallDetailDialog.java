/*
 * Shows the order details for one goods item, shows its price with the chosen coupon deducted, and
 * starts payment. setData supplies the item, the coupon id, its discount and its title; initView
 * fills the views and wires the buttons. Tapping the coupon row opens CouponDialog, whose
 * CouponEvent comes back through EventBus to getCoupon, which updates the coupon fields and the
 * shown price. Both pay buttons create a bill, with the coupon id when it is positive. One then
 * requests pre-payment data and opens CourseMallPayDialog; the other opens ParentPayDialog
 * directly. The dialog stays registered on EventBus from onCreate to onDestroy, and a
 * CloseCourseMallDialogEvent dismisses it.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BeforePay;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.CreateBill;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.eventbus.CloseCourseMallDialogEvent;
import com.lorrebex.app.android.hd.live.eventbus.CouponEvent;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

public class CourseMallDetailDialog extends BaseDialogFragment {

    private View mLayout;

    private TextView mOriginalPrice, mFinalPrice,
            mTitle,mCourseCounts,mCourseTimes,mAllPrice;

    private TextView mRealPrice;

    private TextView mTvCoupon,mTvCouponPrice;

    private LinearLayout mLlCoupon;

    private SimpleDraweeView mSdv;

    private RoundLoadingView mTvPayNow, mParentPay;

    private GoodsBean bean;

    /**
     * Recreated on every pay-now click, so each payment attempt gets a fresh dialog.
     */
    private CourseMallPayDialog mDialog;

    private ParentPayDialog mParentPayDialog;

    private Context mContext;

    /**
     * Last bill returned by the server; it is saved with the instance state so it survives
     * recreation.
     */
    private CreateBill mCreateBill;

    /**
     * Zero or negative means no coupon, which selects the createBill overload without a coupon id.
     */
    private int mCouponId = 0;

    /**
     * Discount amount of the selected coupon; zero or negative shows the no-coupon text.
     */
    private double mMaxPrice;

    private String mMaxTitle;

    @Override
    public int LayoutId() {
        return R.layout.dialog_course_mall_detail;
    }

    /**
     * Views are looked up first because initTitle, initEvent and bindEvent attach listeners to
     * them.
     */
    @Override
    public void initView(View view, Context mContext) {
        this.mContext = mContext;
        this.mLayout = view;
        initView();
        initTitle();
        initEvent();
        bindEvent();
    }

    /**
     * Must be called before show, since initView reads these fields as soon as the view exists.
     */
    public void setData(GoodsBean bean, int couponId, double MaxPrice, String maxTitle) {
        this.bean = bean;
        this.mMaxPrice = MaxPrice;
        this.mCouponId = couponId;
        this.mMaxTitle = maxTitle;
    }

    /**
     * Runs on the main thread because it touches the dialog; any CloseCourseMallDialogEvent posted
     * while the dialog is registered closes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(CloseCourseMallDialogEvent bean) {
        dismiss();
    }

    private void bindEvent() {
        mTvPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mDialog = new CourseMallPayDialog();
                // Both branches are identical apart from whether the coupon id is sent to
                // createBill.
                if (mCouponId <= 0) {
                    ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().createBill(String.valueOf(bean.getId()), "1"), new Subscriber<CreateBill>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CreateBill bill) {
                            // The bill's sn keys the follow-up beforePay request, so the two calls
                            // run strictly in sequence.
                            mCreateBill = bill;
                            ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().beforePay(mCreateBill.getSn()), new Subscriber<BeforePay>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Only this second step reports failure to the user; a failed
                                    // createBill is silent.
                                    Toast.makeText(LorrebexHDApplication.getContext(), mContext.getString(R.string.please_check_net), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(BeforePay beforePay) {
                                    String sn = mCreateBill.getSn();
                                    double price = mCreateBill.getFee();
                                    // The amount handed on is the fee computed by the server, not
                                    // the price shown in this dialog.
                                    mDialog.setData(beforePay, sn, price, bean);
                                    mDialog.show(getFragmentManager(), "CourseMallPayDialog");
                                }
                            }));
                        }
                    }));
                } else {
                    ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().createBill(mCouponId, String.valueOf(bean.getId()), "1"), new Subscriber<CreateBill>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CreateBill bill) {
                            mCreateBill = bill;
                            ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().beforePay(mCreateBill.getSn()), new Subscriber<BeforePay>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(LorrebexHDApplication.getContext(), mContext.getString(R.string.please_check_net), Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onNext(BeforePay beforePay) {
                                    String sn = mCreateBill.getSn();
                                    double price = mCreateBill.getFee();
                                    mDialog.setData(beforePay, sn, price, bean);
                                    mDialog.show(getFragmentManager(), "CourseMallPayDialog");
                                }
                            }));
                        }
                    }));
                }

            }
        });

        // Parent payment skips beforePay and passes the bill's fee, sn and the item label straight
        // to ParentPayDialog.
        mParentPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mParentPayDialog = new ParentPayDialog();
                if (mCouponId <= 0) {
                    ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().createBill(String.valueOf(bean.getId()), "1"), new Subscriber<CreateBill>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CreateBill bill) {
                            mCreateBill = bill;
                            mParentPayDialog.setData(mCreateBill.getFee(), mCreateBill.getSn(), bean.getLabel());
                            mParentPayDialog.show(getFragmentManager(), "ParentPayDialog");
                        }
                    }));
                } else {
                    ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().createBill(mCouponId, String.valueOf(bean.getId()), "1"), new Subscriber<CreateBill>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(CreateBill bill) {
                            mCreateBill = bill;
                            mParentPayDialog.setData(mCreateBill.getFee(), mCreateBill.getSn(), bean.getLabel());
                            mParentPayDialog.show(getFragmentManager(), "ParentPayDialog");
                        }
                    }));
                }
            }
        });

    }

    /**
     * These keys must match the ones read back in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("CREATEBILL_INFO", mCreateBill);
        outState.putParcelable("GOODSBEAN", bean);
        outState.putInt("COUPON_ID", mCouponId);
        outState.putDouble("COUPON_PRICE", mMaxPrice);
        outState.putString("COUPON_TITLE", mMaxTitle);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Restoring happens before the super call, so the fields already hold their saved values
        // when the view is created and filled.
        if (savedInstanceState != null && savedInstanceState.containsKey("CREATEBILL_INFO")) {
            mCreateBill = savedInstanceState.getParcelable("CREATEBILL_INFO");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("GOODSBEAN")) {
            bean = savedInstanceState.getParcelable("GOODSBEAN");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("COUPON_ID")) {
            mCouponId = savedInstanceState.getInt("COUPON_ID");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("COUPON_PRICE")) {
            mMaxPrice = savedInstanceState.getDouble("COUPON_PRICE");
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("COUPON_TITLE")) {
            mMaxTitle = savedInstanceState.getString("COUPON_TITLE");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initView() {
        mTvCoupon = (TextView) mLayout.findViewById(R.id.tv_coupon);
        mTvCouponPrice = (TextView) mLayout.findViewById(R.id.tv_coupon_price);
        mLlCoupon = (LinearLayout) mLayout.findViewById(R.id.ll_coupon);
        mTvPayNow = (RoundLoadingView) mLayout.findViewById(R.id.tv_pay_now_pay_dialog);
        mOriginalPrice = (TextView) mLayout.findViewById(R.id.item_tv_original_price);
        mOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        mOriginalPrice.getPaint().setAntiAlias(true);
        mFinalPrice = (TextView) mLayout.findViewById(R.id.item_tv_price);
        mSdv = (SimpleDraweeView) mLayout.findViewById(R.id.sdv_img_course_mall_item);
        mTitle = (TextView) mLayout.findViewById(R.id.course_mall_title);
        mRealPrice = (TextView) mLayout.findViewById(R.id.tv_now_price_pay_dialog);
        mCourseTimes = (TextView) mLayout.findViewById(R.id.course_mall_times);
        mCourseCounts = (TextView) mLayout.findViewById(R.id.course_mall_num);
        mAllPrice = (TextView) mLayout.findViewById(R.id.tv_all_price_pay_dialog);
        mParentPay = (RoundLoadingView) mLayout.findViewById(R.id.tv_parent_pay_pay_dialog);
        // The bean checks guard only the text setters; the price calculation below reads bean
        // regardless.
        if (bean != null) {
            mSdv.setImageResource(R.mipmap.mall_img_small);
            mTitle.setText(bean.getLabel());
            mCourseTimes.setText("【" + bean.getO2o_count() + "课时】");
            mOriginalPrice.setText(String.format("¥ %s", Utils.showDecimalValue(bean.getOriginal_price())));
        }
        if (bean != null) {
            mFinalPrice.setText("¥" + Utils.showDecimalValue(bean.getPrice()));
            mAllPrice.setText("¥" + Utils.showDecimalValue(bean.getPrice()));
            mRealPrice.setText("¥" + Utils.showDecimalValue(bean.getPrice()));
        }

        // Both amounts are cut to whole numbers before subtracting: a price of 99.9 and a coupon
        // of 20.5 show 79.
        int price = (int) bean.getPrice();
        int couponValue = (int) mMaxPrice;
        if (mMaxPrice <= 0){
            mTvCouponPrice.setText("暂无可用优惠券");
        }else {
            mTvCouponPrice.setText("¥" + Utils.showDecimalValue(mMaxPrice));
        }
        // A coupon worth at least the price shows zero instead of a negative amount.
        mRealPrice.setText("¥" + Utils.showDecimalValue(price > couponValue ? price - couponValue : 0.0));

        // Without a coupon title only the plain label is shown; otherwise the title is appended in
        // brackets.
        if (LibUtils.isNullOrEmpty(mMaxTitle)) {
            mTvCoupon.setText("优惠折扣");
        } else {
            mTvCoupon.setText("优惠折扣(" + mMaxTitle + ")");
        }
    }

    private void initTitle() {
        RoundTextView mRtvDialogCancel = (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancel);
        mRtvDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        TextView mTextView = (TextView) mLayout.findViewById(R.id.tv_dialog_title);
        mTextView.setText("订单详情");
    }

    @Override
    public void initEvent() {
        mLlCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponDialog mCouponDialog = new CouponDialog();
                // Passing the current coupon id lets CouponDialog preselect it.
                mCouponDialog.setData(bean.getId(), mCouponId);
                mCouponDialog.show(getFragmentManager(), "CouponDialog");
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCoupon(CouponEvent event) {
        mCouponId = event.getCouponId();
        mMaxTitle = event.getCouponTitle();
        // The price arrives as a string and is parsed here.
        mMaxPrice = Double.parseDouble(event.getCouponPrice());

        int price = (int) bean.getPrice();
        int couponValue = (int) mMaxPrice;
        // Same whole-number subtraction as initView: a price of 50 with a 60 coupon shows 0.
        mRealPrice.setText("¥" + Utils.showDecimalValue(price > couponValue ? price - couponValue : 0));

        if (LibUtils.isNullOrEmpty(mMaxTitle)) {
            mTvCoupon.setText("优惠折扣");
        } else {
            mTvCoupon.setText("优惠折扣(" + mMaxTitle + ")");
        }

        if (mMaxPrice <= 0){
            mTvCouponPrice.setText("暂无可用优惠券");
        }else {
            mTvCouponPrice.setText("¥" + Utils.showDecimalValue(mMaxPrice));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy lets coupon and close events arrive for
        // the whole life of the fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
