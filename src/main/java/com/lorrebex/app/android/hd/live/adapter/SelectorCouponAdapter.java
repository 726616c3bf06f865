/*
 * Lists coupons for selection with one radio-style check mark, and setIndex moves the mark to
 * another row. Each bind fills the title, date range, discount amount and rule text, taking the
 * last two from JSON array strings on the CouponBean. Coupons that do not match are faded to half
 * opacity, lose their checkbox and show the mismatch reason instead. Views are found with
 * findViewById in SelectorCouponHolder rather than ButterKnife.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.CouponBean;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorCouponAdapter extends BaseSingleTypeAdapter<CouponBean, SelectorCouponAdapter.SelectorCouponHolder> {

    /**
     * Defaults to 0, so the first row is checked until setIndex is called; an index outside the
     * list checks no row.
     */
    private int index;

    public SelectorCouponAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public SelectorCouponHolder buildViewHolder(View itemView) {
        return new SelectorCouponHolder(itemView);
    }

    public void setIndex(int index) {
        this.index = index;
        // Rebinds every row, because both the old and the new checked rows must be redrawn.
        notifyDataSetChanged();
    }

    @Override
    public void bindDataToViewHolder(SelectorCouponHolder holder, CouponBean couponBean, int position) {
        if (position == index) {
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }

        holder.mTitle.setText(couponBean.getTitle());

        try {
            // Each element's "cut" overwrites the same TextView, so only the last one shows; for
            // example, [{"cut":10},{"cut":20}] shows "20". An empty array leaves whatever text the
            // recycled view already had.
            JSONArray jsonArray = new JSONArray(couponBean.getUseRuleArgs());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int mCut = jsonObject.getInt("cut");
                holder.mPrice.setText(String.valueOf(mCut));
            }
            JSONArray jsonArray1 = new JSONArray(couponBean.getUseRuleDescription());
            for (int i = 0; i < jsonArray1.length(); i++) {
                String mString = jsonArray1.getString(i);
                holder.mUseRuleDescription.setText(mString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        holder.mTime.setText(Utils.getymd(couponBean.getStartedAt()) + " - " + Utils.getymd(couponBean.getExpiredAt()));
        // The dim, hide and show steps are reversed in the else branch, because recycled rows must
        // not keep the faded state.
        if (!couponBean.isMatch()) {
            holder.mLinearLayout.setAlpha(0.5f);
            holder.mCheckBox.setVisibility(View.GONE);
            holder.mFailed.setVisibility(View.VISIBLE);
            try {
                JSONArray jsonArray2 = new JSONArray(couponBean.getDisMatchReason());
                for (int i = 0; i < jsonArray2.length(); i++) {
                    String mString = jsonArray2.getString(i);
                    // As with the price, only the last reason in the array is displayed.
                    holder.mFailed.setText(mString);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            holder.mLinearLayout.setAlpha(1.0f);
            holder.mFailed.setVisibility(View.GONE);
            holder.mCheckBox.setVisibility(View.VISIBLE);

        }
    }

    class SelectorCouponHolder extends BaseViewHolder {

        TextView mTitle, mTime, mPrice, mUseRuleDescription, mFailed;
        CheckBox mCheckBox;
        LinearLayout mLinearLayout;

        public SelectorCouponHolder(View itemView) {
            super(itemView);
            mTime = (TextView) itemView.findViewById(R.id.coupon_time);
            mPrice = (TextView) itemView.findViewById(R.id.coupon_price);
            mTitle = (TextView) itemView.findViewById(R.id.coupon_title);
            mUseRuleDescription = (TextView) itemView.findViewById(R.id.coupon_useRuleDescription);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.coupon_cb);
            mLinearLayout = (LinearLayout) itemView.findViewById(R.id.ll_coupon);
            mFailed = (TextView) itemView.findViewById(R.id.coupon_disMatchReason);
        }
    }


}
