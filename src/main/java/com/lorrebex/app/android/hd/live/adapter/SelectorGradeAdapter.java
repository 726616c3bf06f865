/*
 * Offers a fixed list of nine grade labels as a single-choice picker. mSelector holds the chosen
 * position: the constructor sets it from a label, RefreshPosition sets it directly, and a tap
 * updates it and then tells the ItemClick listener. The chosen row is drawn white on red, and
 * every other row grey on white.
 */
package com.lorrebex.app.android.hd.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundLoadingView;

public class SelectorGradeAdapter extends RecyclerView.Adapter<SelectorGradeAdapter.SelectorGradeHolder> {

    private Context mContext;
    private String[] mGrade = {"高三", "高二", "高一", "初三", "初二", "初一", "5-6年级", "1-4年级", "其他"};
    /**
     * Starts at 0, so "高三" is chosen when no label matches.
     */
    private int mSelector = 0;

    public ItemClick mItemClick;


    public SelectorGradeAdapter(Context context, String strGrade) {
        mContext = context;
        // The last label equal to strGrade wins; for example, "初一" sets 5. A null strGrade throws
        // NullPointerException.
        for (int i = 0; i < mGrade.length; i++) {
            if (strGrade.equals(mGrade[i])) {
                mSelector = i;
            }
        }
    }


    /**
     * Changes the selection without calling mItemClick.
     */
    public void RefreshPosition(int position) {
        mSelector = position;
        notifyDataSetChanged();
    }


    @Override
    public SelectorGradeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_rv_selector, parent, false);
        SelectorGradeHolder selectorGradeHolder = new SelectorGradeHolder(view);
        return selectorGradeHolder;
    }

    @Override
    public void onBindViewHolder(SelectorGradeHolder holder, final int position) {
        // The background goes through the RoundLoadingView delegate, and both colours are set in
        // each branch because holders are recycled.
        if (mSelector == position) {
            holder.mTextView.setTextColor(Color.WHITE);
            holder.mTextView.getDelegate().setBackgroundColor(Color.parseColor("#F26355"));
        } else {
            holder.mTextView.getDelegate().setBackgroundColor(Color.WHITE);
            holder.mTextView.setTextColor(Color.parseColor("#666666"));
        }
        holder.mTextView.setText(mGrade[position]);
        holder.mTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored and all rows redrawn before the listener runs.
                // mItemClick must be set through setItemClick first, or the tap throws. Capturing
                // position is sound because the list never changes.
                mSelector = position;
                notifyDataSetChanged();
                mItemClick.onItemClick(position,mGrade[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGrade.length;
    }

    class SelectorGradeHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_grade)
        RoundLoadingView mTextView;

        public SelectorGradeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClick {
        void onItemClick(int position,String grade);
    }

    public void setItemClick(ItemClick mItemClick) {
        this.mItemClick = mItemClick;
    }
}
