/*
 * Shows strings as inline labels and appends a " . " separator to every item except the last, so
 * the labels read as one dot-separated run.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.adapter.BaseSingleTypeAdapter;
import com.lorrebex.fudaojunlib.adapter.BaseViewHolder;

public class TeachDetailTypeAdapter extends BaseSingleTypeAdapter<String, TeachDetailTypeAdapter.TeachDetailTagViewHolder>{
    public TeachDetailTypeAdapter(int itemRes) {
        super(itemRes);
    }

    @Override
    public TeachDetailTagViewHolder buildViewHolder(View convertView) {
        return new TeachDetailTagViewHolder(convertView);
    }

    @Override
    public void bindDataToViewHolder(TeachDetailTagViewHolder holder, String s, int position) {
        // The last position gets no separator; with data ["A","B","C"] the items read "A . ", "B .
        // " and "C". With a single item, only the bare text is shown.
        if(position == getDataSize()-1){
            holder.mTvTag.setText(s);
        }else{
            holder.mTvTag.setText(s + " . ");
        }
    }

    public static class TeachDetailTagViewHolder extends BaseViewHolder{

        private TextView mTvTag;

        public TeachDetailTagViewHolder(View itemView) {
            super(itemView);
            mTvTag = itemView.findViewById(R.id.tv_tag);
        }
    }
}
