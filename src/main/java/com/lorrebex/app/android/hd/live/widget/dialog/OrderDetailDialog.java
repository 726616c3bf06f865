/*
 * Shows the details of one order, taken from the BillStatus handed in through getData, and lets
 * the user act on it while it is still pending. initView(View, Context) builds the screen in a
 * fixed order: it binds the views and fills the fields, then wires the buttons, then sets the
 * title. Cancel and pay-now go through the hosting BaseActivty's request queue, and parent pay
 * opens a ParentPayDialog. Once the views are bound, an order-detail request fills in the coupon
 * row. The fragment listens on EventBus from onCreate to onDestroy, and any PaySucEvent closes it.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.bean.BeforePay;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.BillStatus;
import com.lorrebex.app.android.hd.live.bean.OrderDetail;
import com.lorrebex.app.android.hd.live.eventbus.PaySucEvent;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.widget.FdjLine;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class OrderDetailDialog extends BaseDialogFragment {

    private View mLayout;
    private RoundLoadingView mRlvCancel;
    private RoundLoadingView mRlvParent;
    private RoundLoadingView mRlvNowPay;
    private TextView mOrderNumber;
    private TextView mOrderTime;
    private TextView mTitle;
    private TextView mTimes;
    private TextView mPrice;
    private TextView mOPrice;
    private TextView mAllPrice;
    private TextView mPayPrice;
    /**
     * The order being shown. It must come from getData or from saved state before initView runs,
     * because initView, initTitle and every click handler dereference it with no null check.
     */
    private BillStatus mBillStatus;
    /**
     * Context given to initView. Every request casts it to BaseActivty, so the dialog has to be
     * hosted by that activity.
     */
    private Context mContext;
    /**
     * Called after a successful cancel. onNext calls it with no null check, so setCancelOrderSuc
     * must be called before a cancel can succeed.
     */
    public InterfaceCancelOrderSuc mInterfaceCancelOrderSuc;
    private TextView mTvTip;
    private LinearLayout mLlCoupon;
    private TextView mTvCoupon;
    private TextView mTvCouponPrice;

    /**
     * Only keeps the reference. Call it before the dialog is shown, because the views read it when
     * they are built.
     */
    public void getData(BillStatus billStatus) {
        mBillStatus = billStatus;
    }

    @Override
    public int LayoutId() {
        return R.layout.dialog_order_detail;
    }

    @Override
    public void initView(View view, Context context) {

        mContext = context;
        mLayout = view;

        // The order matters. initView looks up the three button views that initEvent then gives
        // listeners to, so running initEvent first would dereference null fields.
        initView();
        initEvent();
        initTitle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the PaySucEvent subscription for
        // the whole fragment lifetime, and the two calls stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the key that onCreateView reads back, so a recreated dialog has its order
        // again without another getData call.
        outState.putParcelable("ORDER_BILLSTATUS", mBillStatus);
    }

    /**
     * Delivered on the main thread, where dismiss must run. The event's contents are not checked,
     * so a payment success for any order closes this dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PaySucEvent paySucEvent) {
        dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The field is overwritten only when saved state holds the key. On first creation the
        // value set by getData is kept.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("ORDER_BILLSTATUS")) {
                mBillStatus = savedInstanceState.getParcelable("ORDER_BILLSTATUS");
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 设置监听
     */
    @Override
    public void initEvent() {
        mRlvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder(mBillStatus.getSn(),
                        mBillStatus.getId());
            }
        });

        mRlvParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parent pay receives the order's fee and sn, with an empty string as the third
                // argument.
                ParentPayDialog mParentPayDialog = new ParentPayDialog();
                mParentPayDialog.setData(mBillStatus.getFee(),
                        mBillStatus.getSn(), "");
                mParentPayDialog.show(getFragmentManager(), "ParentPayDialog");
            }
        });

        mRlvNowPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Created before the request so the subscriber can fill it in. It is shown only
                // after the beforePay response arrives, and it is never shown if the request
                // fails.
                final CourseMallPayDialog mDialog = new CourseMallPayDialog();
                ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(
                        Api.getDefault().beforePay(mBillStatus.getSn()),
                        new Subscriber<BeforePay>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed beforePay shows the network-check toast and opens no
                                // dialog. The toast uses the application context.
                                Toast.makeText(LorrebexHDApplication.getContext(),
                                        mContext.getString(R.string.please_check_net),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onNext(BeforePay beforePay) {

                                String sn = mBillStatus.getSn();

                                double fee = mBillStatus.getFee();

                                mDialog.setData(beforePay, sn, fee,mBillStatus.getGoods());
                                mDialog.show(getFragmentManager(), "CourseMallPayDialog");
                            }
                        })
                );
            }
        });
    }

    /**
     * Cancels by sn and id, with the id sent as a string. Errors are ignored with no message. On
     * success it shows a toast, runs the refresh callback and then dismisses, so the caller
     * refreshes while the dialog is still attached.
     */
    private void cancelOrder(String sn, int id) {
        ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(
                Api.getDefault().cancelBill(sn, String.valueOf(id)),
                new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        ((BaseActivty) mContext).showToast("取消成功");
                        //刷新接口
                        mInterfaceCancelOrderSuc.CancelOrderSuc();
                        //关闭弹框
                        dismiss();
                    }
                }));
    }

    public void setCancelOrderSuc(InterfaceCancelOrderSuc cancelOrderSuc) {
        this.mInterfaceCancelOrderSuc = cancelOrderSuc;
    }


    public interface InterfaceCancelOrderSuc {
        void CancelOrderSuc();
    }


    private void initTitle() {
        RoundTextView mRtvDialogCancle =
                (RoundTextView) mLayout.findViewById(R.id.rtv_dialog_cancle);
        mRtvDialogCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeDialog();
            }
        });
        TextView mTvTitle = (TextView) mLayout.findViewById(R.id.tv_title_order);

        // Maps the status codes to titles: 0 waiting, 1 success, -1 failed, -4 cancelled. Any
        // other code sets no text, so the title keeps whatever the layout gives it.
        switch (mBillStatus.getStatus()) {
            case 0:
                mTvTitle.setText(mContext.getString(R.string.order_status_waiting));
                break;
            case 1:
                mTvTitle.setText(mContext.getString(R.string.order_status_success));
                break;
            case -1:
                mTvTitle.setText(mContext.getString(R.string.order_status_failed));
                break;
            case -4:
                mTvTitle.setText(mContext.getString(R.string.order_status_cancel));
                break;
        }

    }

    /**
     * 关闭dialog
     */
    private void closeDialog() {
        dismiss();
    }

    private void initView() {

        //判断支付按钮是否显示
        RelativeLayout mRlBtn = (RelativeLayout) mLayout.findViewById(R.id.rl_pay_btn);
        FdjLine fdjLine = (FdjLine) mLayout.findViewById(R.id.pay_btn_line);

        // Only status 0, which initTitle labels as waiting, shows the button bar and its separator
        // line. Every other status hides both with GONE, so they take no space.
        if (mBillStatus.getStatus() == 0){
            mRlBtn.setVisibility(View.VISIBLE);
            fdjLine.setVisibility(View.VISIBLE);
        } else {
            mRlBtn.setVisibility(View.GONE);
            fdjLine.setVisibility(View.GONE);
        }

        mRlvCancel = (RoundLoadingView) mLayout.findViewById(R.id.tv_parent_cancel_pay_dialog);
        mRlvParent = (RoundLoadingView) mLayout.findViewById(R.id.tv_parent_pay_pay_dialog);
        mRlvNowPay = (RoundLoadingView) mLayout.findViewById(R.id.tv_pay_now_pay_dialog);

        mOrderNumber = (TextView) mLayout.findViewById(R.id.tv_order_num);
        mOrderNumber.setText("订单编号: " + mBillStatus.getSn());
        mOrderTime = (TextView) mLayout.findViewById(R.id.tv_pay_time);
        mOrderTime.setText("下单时间: " + mBillStatus.getCreate_at());

        mTitle = (TextView) mLayout.findViewById(R.id.course_mall_title);
        // Builds the title from the goods label and its o2o_count in brackets. For example, a
        // label plus a count of 10 shows the label followed by 【10课时】.
        mTitle.setText(mBillStatus.getGoods().getLabel() +
                "【" + mBillStatus.getGoods().getO2o_count() + "课时】");
        mTimes = (TextView) mLayout.findViewById(R.id.course_mall_times);

        mPrice = (TextView) mLayout.findViewById(R.id.item_tv_price);
        // Discount_fee is shown both as the item price and as the total on the next lines, while
        // fee is shown as the amount to pay. The original price is struck through by the paint
        // flag set below.
        mPrice.setText("¥" + Utils.showDecimalValue(mBillStatus.getDiscount_fee()));

        mOPrice = (TextView) mLayout.findViewById(R.id.item_tv_original_price);
        mOPrice.setText("¥" + Utils.showDecimalValue(mBillStatus.getGoods().getOriginal_price()));
        mOPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        mAllPrice = (TextView) mLayout.findViewById(R.id.tv_all_price_pay_dialog);
        mAllPrice.setText("¥" + Utils.showDecimalValue(mBillStatus.getDiscount_fee()));

        mPayPrice = (TextView) mLayout.findViewById(R.id.tv_now_price_pay_dialog);
        mPayPrice.setText("¥" + Utils.showDecimalValue(mBillStatus.getFee()));

        mTvTip = (TextView) mLayout.findViewById(R.id.tv_date_limit);

        // Builds the tip as HTML with font colors. The middle "7天内" segment is colored differently
        // from the text around it.
        mTvTip.setText(Html.fromHtml(forMatColorString("Tips：请在", "7天内", "完成支付，否则订单将被自动取消")));

        mLlCoupon = (LinearLayout) mLayout.findViewById(R.id.ll_coupon);
        mTvCoupon = (TextView) mLayout.findViewById(R.id.tv_order_coupon);
        mTvCouponPrice = (TextView) mLayout.findViewById(R.id.tv_order_coupon_price);
        // Runs last, after the coupon views are bound, because the response handler setData writes
        // into them.
        getorderDetail(mBillStatus.getSn(), mBillStatus.getId());
    }

    /**
     * 获取订单详情
     */
    private void getorderDetail(String sn, int id) {
        ((BaseActivty) mContext).addReqeust(
                HttpUtil.getInstance().request(
                        Api.getDefault().getorderDetail(sn, String.valueOf(id)),
                        new Subscriber<OrderDetail>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                Toast.makeText(LorrebexHDApplication.getContext(),
                                        mContext.getString(R.string.please_check_net),
                                        Toast.LENGTH_SHORT)
                                        .show();
                            }

                            @Override
                            public void onNext(OrderDetail orderDetail) {
                                // A successful order-detail response only fills the coupon row. A
                                // failure shows the network toast and leaves the row as it is.
                                setData(orderDetail);
                            }
                        })
        );
    }

    /**
     * 设置优惠券数据
     */
    private void setData(OrderDetail orderDetail) {
        // Returns when there are no coupon rule args, so the coupon row is never made visible and
        // its texts are never set.
        if (LibUtils.isNullOrEmpty(orderDetail.getCouponDetailDto().getUseRuleArgs())) {
            return;
        }
        mLlCoupon.setVisibility(View.VISIBLE);

        try {
            // UseRuleArgs is parsed as a JSON array of objects, each with an int "cut". Each pass
            // overwrites the price text, so only the last entry shows: for [{"cut":10},{"cut":20}]
            // the row shows the yuan sign followed by the formatted 20. If parsing fails, the
            // stack trace is printed and the coupon title below is still set.
            JSONArray list = new JSONArray(orderDetail.getCouponDetailDto().getUseRuleArgs());
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                int cut = jsonObject.getInt("cut");
                mTvCouponPrice.setText(getString(R.string.yuan)+Utils.showDecimalValue(cut));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mTvCoupon.setText(orderDetail.getCouponDetailDto().getTitle());
    }

    /**
     * 部分文字设置颜色
     */
    private String forMatColorString(String frontText, String str, String lastText) {
        // Wraps each of the three parts in its own font tag, in order. For example, ("a","b","c")
        // gives a gray span for a, a highlighted span for b and a gray span for c, which
        // Html.fromHtml turns into styled text. The parts are appended as they are, without
        // escaping.
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=\"#999999\">").append(frontText).append("</font>");
        sb.append("<font color=\"#F26355\">").append(str).append("</font>");
        sb.append("<font color=\"#999999\">").append(lastText).append("</font>");
        return sb.toString();
    }
}
