/*
 * Shows course mall sections, each a CourseWrap holding a title and a list of goods. Binding a
 * section fills its title and gives its nested RecyclerView a new CourseMallAdapter laid out as a
 * grid. Buy taps inside that grid are passed up as the tapped GoodsBean to the ItemClickDialog
 * registered through setItemClickDialog. That listener has to be set before the first buy tap.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.bean.CourseWrap;
import com.lorrebex.app.android.hd.live.bean.GoodsBean;
import com.lorrebex.app.android.hd.live.widget.dialog.CourseMallDetailDialog;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

public class NewCourseMallAdapter extends BaseSingleTypeAdapter<CourseWrap, NewCourseMallAdapter.NewCourseMallHolder> {

    public ItemClickDialog mItemClickDialog;

    private CourseMallDetailDialog mDialog;

    public NewCourseMallAdapter(int layoutId) {
        super(layoutId);
    }

    @Override
    public NewCourseMallHolder buildViewHolder(View itemView) {
        return new NewCourseMallHolder(itemView);
    }

    @Override
    public void bindDataToViewHolder(NewCourseMallHolder holder, CourseWrap courseWrap, int position) {
        // A section with a null or empty goods list hides its title, so no heading sits over an
        // empty grid.
        if (courseWrap.getList() != null && courseWrap.getList().size() > 0) {
            holder.mTextView.setVisibility(View.VISIBLE);
            holder.mTextView.setText(courseWrap.getTitle());
        } else {
            holder.mTextView.setVisibility(View.GONE);
        }

        // A new inner adapter and layout manager are built on every bind, so a recycled holder
        // never keeps goods from another section.
        CourseMallAdapter mAdapter = new CourseMallAdapter(R.layout.item_new_course_mall);
        mAdapter.refreshDatas(courseWrap.getList());
        // mContext is cast to BaseActivty, which throws ClassCastException for any other context.
        // Landscape gets 4 columns and portrait gets 3.
        if (((BaseActivty) mContext).isOrientationLandScape()) {
            //方向是横向的
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 4) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mRecyclerView.setLayoutManager(gridLayoutManager);
        } else {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            holder.mRecyclerView.setLayoutManager(gridLayoutManager);
        }
        holder.mRecyclerView.setAdapter(mAdapter);

        mAdapter.setBuyClickListener(new CourseMallAdapter.BuyNowClickListener() {
            @Override
            public void buyNow(int position, GoodsBean bean) {
                // Forwards only the GoodsBean. The inner position is dropped, and a null
                // mItemClickDialog would throw here.
                mItemClickDialog.ItemClickDialog(bean);
            }
        });
    }

    class NewCourseMallHolder extends BaseViewHolder {

        @BindView(R.id.rv_item_course_mall_type)
        TextView mTextView;
        @BindView(R.id.rv_item_course_mall)
        RecyclerView mRecyclerView;

        public NewCourseMallHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickDialog {
        void ItemClickDialog(GoodsBean goodsList);
    }

    public void setItemClickDialog(ItemClickDialog mItemClickDialog) {
        this.mItemClickDialog = mItemClickDialog;
    }

}
