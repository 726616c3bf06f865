/*
 * Shows one string per row and replaces null or empty entries with the placeholder "暂无". When the
 * adapter is constructed with needIndex true, each row is prefixed with a 1-based number.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;
import com.lorrebex.fudaojunlib.utils.LibUtils;

public class TeachHonourAdapter extends BaseSingleTypeAdapter<String, TeachHonourAdapter.TeachDetailTagViewHolder>{

    /**
     * Set once in the constructor; it chooses numbered or plain rows for every item.
     */
    private boolean mNeedIndex;

    public TeachHonourAdapter(int itemRes, boolean needIndex) {
        super(itemRes);
        this.mNeedIndex = needIndex;
    }

    @Override
    public TeachDetailTagViewHolder buildViewHolder(View convertView) {
        return new TeachDetailTagViewHolder(convertView);
    }

    @Override
    public void bindDataToViewHolder(TeachDetailTagViewHolder holder, String s, final int position) {

        if(mNeedIndex){
            // The expression runs left to right, so position + 1 is an integer sum before
            // concatenation: position 2 with a null entry shows "3) 暂无", not "21) ".
            holder.mTvTag.setText(position + 1 + ") " + (LibUtils.isNullOrEmpty(s)?"暂无":s));
        }else{
            holder.mTvTag.setText(LibUtils.isNullOrEmpty(s)?"暂无":s);
        }
    }

    public static class TeachDetailTagViewHolder extends BaseViewHolder {

        private TextView mTvTag;

        public TeachDetailTagViewHolder(View itemView) {
            super(itemView);
            mTvTag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
