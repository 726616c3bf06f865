/*
 * Shows orders as rows built from BillStatus items on the single-type adapter base. Each bind
 * fills in the goods image, the closing time, the paid price, the struck-through original price, a
 * label with the class-hour count and the total, then sets a status text and shows one of two pay
 * areas. When a PayClickListener has been set, the two pay buttons and the whole row send their
 * clicks to it together with the bound order. Listeners are attached only while rows bind, so
 * setBuyClickListener has to come first.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.graphics.Paint;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.BillStatus;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

public class MyOrderListAdapter extends
    BaseSingleTypeAdapter<BillStatus, MyOrderListAdapter.MyOrderViewHolder> {

  private String mCategory;
  private PayClickListener mListener;

  /**
   * Rows always use item_my_order_list; the first argument is kept in mCategory.
   */
  public MyOrderListAdapter(String all, @LayoutRes int layoutResId) {
    super(R.layout.item_my_order_list);
    mCategory = all;
  }

  @Override
  public MyOrderViewHolder buildViewHolder(View itemView) {
    return new MyOrderViewHolder(itemView);
  }

  public void setBuyClickListener(PayClickListener listener) {
    this.mListener = listener;
  }

  @Override
  public void bindDataToViewHolder(MyOrderViewHolder holder, final BillStatus data, final int position) {
    holder.mIvItem.setImageURI(data.getGoods().getImg());
    holder.mTvTime.setText(data.getClose_at());
    holder.mTvPrice.setText("￥" + Utils.showDecimalValue(data.getFee()));
    holder.mTvOriginalPrice.setText(("￥" + Utils.showDecimalValue(data.getGoods().getOriginal_price())));
    // Draws the original price with a line through it; setFlags sets the paint's flags to this
    // single flag.
    holder.mTvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    // Example: label "Math" with an o2o_count of 20 gives "Math <20课时>", where the suffix means
    // twenty class hours.
    holder.mTvLabel.setText(String.format("%s <%s课时>", data.getGoods().getLabel(), data.getGoods().getO2o_count()));
    // Unlike mTvPrice, the total shows the raw fee through String.valueOf, with no currency sign
    // and no showDecimalValue.
    holder.mTvAllPrice.setText(String.valueOf(data.getFee()));

    //            （-4：取消；1：成功；0：等待付款；-1：失败）
    switch (data.getStatus()) {
      // Cancelled and successful orders show mGetPay, while waiting and failed orders show
      // mGoingPay; each case sets both visibilities, so a reused row takes on the new state.
      case -4: //-->取消
        holder.mTvStatus.setText(mContext.getString(R.string.order_status_cancel));
        holder.mGetPay.setVisibility(View.VISIBLE);
        holder.mGoingPay.setVisibility(View.GONE);
        break;
      case 1://成功
        holder.mTvStatus.setText(mContext.getString(R.string.order_status_success));
        holder.mGetPay.setVisibility(View.VISIBLE);
        holder.mGoingPay.setVisibility(View.GONE);
        break;
      case 0://等待支付
        holder.mTvStatus.setText(mContext.getString(R.string.order_status_waiting));
        holder.mGetPay.setVisibility(View.GONE);
        holder.mGoingPay.setVisibility(View.VISIBLE);
        break;
      case -1://失败
        holder.mTvStatus.setText(mContext.getString(R.string.order_status_failed));
        holder.mGetPay.setVisibility(View.GONE);
        holder.mGoingPay.setVisibility(View.VISIBLE);
        break;
    }

    // Listeners are set on every bind, replacing those from the item the holder showed before, and
    // they capture this bind's data and position.
    if (null != mListener) {
      holder.mPayNow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The pay-now button passes isShared false, and the parent-pay button below passes true.
          mListener.payNow(data, position, false);
        }
      });

      holder.mPayParent.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          mListener.payNow(data, position, true);
        }
      });

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          mListener.orderDetail(data);
        }
      });
    }
  }

  /**
   * An inner class, so each holder keeps a reference to its adapter; its views are filled by
   * ButterKnife.bind in the constructor.
   */
  public class MyOrderViewHolder extends BaseViewHolder {
    @BindView(R.id.iv_item)
    SimpleDraweeView mIvItem;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_label)
    TextView mTvLabel;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    @BindView(R.id.tv_original_price)
    TextView mTvOriginalPrice;
    @BindView(R.id.tv_status)
    TextView mTvStatus;
    @BindView(R.id.tv_all_price)
    TextView mTvAllPrice;
    @BindView(R.id.ll_get_pay)
    PercentRelativeLayout mGetPay;
    @BindView(R.id.ll_going_pay)
    PercentRelativeLayout mGoingPay;
    @BindView(R.id.tv_pay_now)
    RoundTextView mPayNow;
    @BindView(R.id.tv_parent_pay)
    RoundTextView mPayParent;

    public MyOrderViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }


  /**
   * Callbacks for order rows: payNow receives the bill, its position at bind time and whether the
   * parent-pay button was used, and orderDetail receives the bill when the row itself is tapped.
   */
  public interface PayClickListener {
    void payNow(BillStatus bill, int position, boolean isShared);

    void orderDetail(BillStatus bill);
  }
}
