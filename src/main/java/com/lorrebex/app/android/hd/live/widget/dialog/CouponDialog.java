/*
 * Shows the coupons available for one goods item so the user can pick one, and reports the pick
 * back via EventBus. The caller passes the goods id and the currently applied coupon id through
 * setData before the view is built. initView fetches the coupon list, fills the adapter and
 * preselects the current coupon. A tap on a usable coupon posts a CouponEvent with its id, the
 * "cut" amount parsed from its rule JSON and its title, then closes the dialog.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.adapter.SelectorCouponAdapter;
import com.lorrebex.app.android.hd.live.api.Api;
import com.lorrebex.app.android.hd.live.api.HttpUtil;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.CouponBean;
import com.lorrebex.app.android.hd.live.eventbus.CouponEvent;
import com.lorrebex.app.android.hd.live.widget.BaseDialogFragment;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;

import rx.Subscriber;

public class CouponDialog extends BaseDialogFragment {

    private Context mContext;

    private View mLayout;

    private int mGoodsId;

    /**
     * Id of the coupon already applied, used only to preselect its row once the list arrives.
     */
    private int mCouponId;

    private SelectorCouponAdapter mAdapter;

    private RecyclerView mRecyclerView;

    private PercentRelativeLayout mPercentRelativeLayout;

    private SimpleDraweeView mDraweeView;

    /**
     * Stays null until the request returns; indexes match adapter positions because the same list
     * is handed to refreshDatas.
     */
    private List<CouponBean> couponBeanList;

    @Override
    public int LayoutId() {
        return R.layout.dialog_coupon;
    }

    /**
     * Must be called before the view is initialized, since initView reads mGoodsId to build the
     * request.
     */
    public void setData(int goodsId, int couponID){
        mGoodsId = goodsId;
        mCouponId = couponID;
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
        mTextView.setText("优惠券");
    }

    @Override
    public void initView(View view, Context mContext) {
        this.mContext = mContext;
        this.mLayout = view;
        initTitle();
        mPercentRelativeLayout = (PercentRelativeLayout) mLayout.findViewById(R.id.prl_empty);
        mRecyclerView = (RecyclerView) mLayout.findViewById(R.id.rv_selector_coupon);
        mDraweeView = (SimpleDraweeView) mLayout.findViewById(R.id.sd_empty_icon);
        mDraweeView.setImageResource(R.mipmap.default_icon_fail);
        mAdapter = new SelectorCouponAdapter(R.layout.item_selector_coupon);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        ((BaseActivty) mContext).addReqeust(HttpUtil.getInstance().request(Api.getDefault().getCoupon(String.valueOf(mGoodsId)), new Subscriber<List<CouponBean>>() {
            @Override
            public void onCompleted() {

            }

            // A failed request leaves the list empty and the empty-state view hidden.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<CouponBean> couponBeans) {
                couponBeanList = couponBeans;
                if (couponBeanList != null && couponBeanList.size() > 0) {
                    mAdapter.refreshDatas(couponBeanList);
                    // There is no break, so with duplicate ids the last match is selected; if
                    // nothing matches (for example mCouponId 0 with no coupon of id 0), no row is
                    // preselected.
                    for (int i = 0; i < couponBeanList.size(); i++) {
                        if (couponBeanList.get(i).getId() == mCouponId) {
                            mAdapter.setIndex(i);
                        }
                    }
                } else {
                    // Null or empty results reveal the empty-state layout instead of the list.
                    mPercentRelativeLayout.setVisibility(View.VISIBLE);
                }
            }
        }));
    }

    /**
     * Dereferences mAdapter, so it has to run after initView has created it.
     */
    @Override
    public void initEvent() {
        mAdapter.setOnItemClickListener(new BaseViewHolder.OnItemClickListener() {
            // A field of the listener, so it keeps its value between clicks.
            private String mCouponPrice;

            @Override
            public void onItemClick(View v, int position) {
                // Coupons that do not match are ignored and the dialog stays open.
                if (couponBeanList.get(position).isMatch()) {
                    CheckBox cb = (CheckBox) mRecyclerView.getLayoutManager().findViewByPosition(position).findViewById(R.id.coupon_cb);
                    cb.setChecked(true);
                    try {
                        JSONArray jsonArray = new JSONArray(couponBeanList.get(position).getUseRuleArgs());
                        // Each pass overwrites the price, so the last rule wins:
                        // [{"cut":10},{"cut":20}] yields "20".
                        for (int i = 0; i < jsonArray.length(); i++) {
                            mCouponPrice = String.valueOf(jsonArray.getJSONObject(i).getInt("cut"));
                        }
                    } catch (JSONException e) {
                        // On a parse failure the price from an earlier click, or null on the
                        // first, is sent.
                        e.printStackTrace();
                    }
                    // CourseMallDetailDialog receives this in getCoupon and recomputes its payable
                    // price.
                    EventBus.getDefault().post(new CouponEvent(couponBeanList.get(position).getId(), mCouponPrice, couponBeanList.get(position).getTitle()));
                    dismiss();
                }
            }
        });
    }

}
