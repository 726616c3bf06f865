package com.lorrebex.fudaojunlib.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Row holder of the library adapters.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * position counts data rows only, without a head view.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
