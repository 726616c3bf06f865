/*
 * Shows a list of strings as tag chips in a FlexboxLayoutManager, one TextView per string. The
 * base adapter inflates the item layout given to the constructor, buildViewHolder wraps each
 * inflated view, and bindDataToViewHolder sets the left spacing by position and then the text.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.utils.LibCalcUtil;
import com.google.android.flexbox.FlexboxLayoutManager;

public class TeachDetailTipAdapter extends BaseSingleTypeAdapter<String, TeachDetailTipAdapter.TeachDetailTagViewHolder> {
    public TeachDetailTipAdapter(int itemRes) {
        super(itemRes);
    }

    @Override
    public TeachDetailTagViewHolder buildViewHolder(View convertView) {
        return new TeachDetailTagViewHolder(convertView);
    }

    @Override
    public void bindDataToViewHolder(TeachDetailTagViewHolder holder, String teachDetailTagsBean, int position) {
        // Only items after the first get a 10dp left margin, so the first tag lines up with the
        // row start. The margin is reset to 0 for position 0.
        if (position != 0) {
            // The cast needs the root view's layout params to be Flexbox params, so the
            // RecyclerView must use FlexboxLayoutManager; any other layout manager makes this
            // throw ClassCastException.
            FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) holder.mRootView.getLayoutParams();
            // The pixel value from dp2px is cast to int, which drops any fractional part before it
            // becomes the left margin.
            params.setMargins((int) LibCalcUtil.dp2px(mContext, 10), 0, 0, 0);
            holder.mRootView.setLayoutParams(params);
        } else {
            // Both branches write the margin because holders are recycled: a holder last bound at
            // position 3 would otherwise keep its 10dp margin when rebound at position 0.
            FlexboxLayoutManager.LayoutParams params = (FlexboxLayoutManager.LayoutParams) holder.mRootView.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            holder.mRootView.setLayoutParams(params);
        }
        holder.mTvTag.setText(teachDetailTagsBean);
    }

    public static class TeachDetailTagViewHolder extends BaseViewHolder {

        private TextView mTvTag;
        private ConstraintLayout mRootView;

        public TeachDetailTagViewHolder(View itemView) {
            super(itemView);
            mTvTag = itemView.findViewById(R.id.tv_tag);
            // This view's layout params are the ones rewritten during binding, so cl_root_view
            // must be the view the Flexbox layout manager measures.
            mRootView = itemView.findViewById(R.id.cl_root_view);
        }
    }
}
