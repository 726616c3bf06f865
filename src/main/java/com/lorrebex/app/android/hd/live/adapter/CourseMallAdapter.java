/*
 * Lists purchasable course packages. Each row shows the current price, the struck-through original
 * price, label, lesson count, description and a discount figure. A tap on a row calls the
 * registered BuyNowClickListener with the row position and its GoodsBean. The listener has to be
 * set before rows are bound, because bindDataToViewHolder attaches the click handler only when
 * mListener is non-null at that moment.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

import java.text.DecimalFormat;

public class CourseMallAdapter extends BaseSingleTypeAdapter<GoodsBean,CourseMallAdapter.CourseMallViewHolder>
{

 /**
  * Callback for row taps. While it is null, rows that are bound get no click handler from this
  * adapter.
  */
 private BuyNowClickListener mListener;
    public interface BuyNowClickListener{
        void buyNow(int position,GoodsBean goodsBean);
    }

    public void setBuyClickListener(BuyNowClickListener listener) {
        mListener = listener;
    }

    public CourseMallAdapter(int resource) {
        super(resource);
    }

    /**
     * Format with one fractional digit, shared by every getDiscount call: 7.5 becomes "7.5" and 8
     * becomes "8.0".
     */
    DecimalFormat df    = new DecimalFormat("0.0");


    @Override
    public CourseMallViewHolder buildViewHolder(View convertView) {
        return new CourseMallViewHolder(convertView);
    }

    @Override
    public void bindDataToViewHolder(final CourseMallViewHolder holder, final GoodsBean goodsBean, final int position) {
        // Both prices are passed through Utils.showDecimalValue and prefixed with the ¥ sign.
        holder.courseMallPrice.setText(String.format("¥%s",Utils.showDecimalValue(goodsBean.getPrice())));
        holder.courseMallOriginalPrice.setText(String.format("¥%s",Utils.showDecimalValue(goodsBean.getOriginal_price())));
        holder.courseMallTitle.setText(goodsBean.getLabel());
        holder.courseMallNum.setText(String.format("【%s课时】",goodsBean.getO2o_count()));

        // setFlags replaces all paint flags with strike-through alone, which clears anti-aliasing,
        // so the next line turns it back on.
        holder.courseMallOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.courseMallOriginalPrice.getPaint().setAntiAlias(true);
        holder.courseMallType.setText(goodsBean.getDesc());
        // The discount figure and its unit character are placed on two lines. For example, a price
        // of 60 against an original of 80 gives "7.5" above the unit.
        holder.courseMallDiscount.setText(getDiscount(goodsBean.getOriginal_price(),goodsBean.getPrice())+"\n折");
        if (mListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mListener.buyNow(position,goodsBean);
                }
            });
        }

    }

    /**
     *
     * @return 要显示几折信息
     */
    private String getDiscount(double original,double price){
        // Works out the discount as price over original times ten, for example 80 of 100 gives 0.8
        // and "8.0". An original price of 0 counts as no discount and gives "10.0".
        double discount = original > 0 ? price/original : 1;
        discount = discount*10;
        return df.format(discount);
    }

    /**
     * Static holder whose text views are filled by ButterKnife.bind through its matching
     * _ViewBinding class. The fields stay package-visible so that class can assign them.
     */
    public static class CourseMallViewHolder extends BaseViewHolder{
        @BindView(R.id.course_mall_title)
        TextView courseMallTitle;

        @BindView(R.id.course_mall_num)
        TextView courseMallNum;

        @BindView(R.id.course_mall_type)
        TextView courseMallType;

        @BindView(R.id.course_mall_original_price)
        TextView courseMallOriginalPrice;

        @BindView(R.id.course_mall_price)
        TextView courseMallPrice;

        @BindView(R.id.course_mall_discount)
        TextView courseMallDiscount;


        public CourseMallViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }
}
