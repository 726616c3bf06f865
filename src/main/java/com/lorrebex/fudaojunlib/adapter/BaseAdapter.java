package com.lorrebex.fudaojunlib.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter with an optional head view before the data rows and a foot view (the load-more row)
 * after them. Positions handed to subclasses and to the item click listener count data rows only.
 */
public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private static final int TYPE_HEAD = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOT = 3;

    /**
     * The RecyclerView's context, set when the first holder is created.
     */
    protected Context mContext;
    /**
     * Set by a subclass that wants a head row; its holder comes from buildHeadViewHolder.
     */
    protected View mHeadView;
    private View mFootView;
    private boolean mEnableLoadMore = true;
    private BaseViewHolder.OnItemClickListener mOnItemClickListener;

    public abstract int getDataSize();

    protected abstract BaseViewHolder onCreateItemViewHolder(ViewGroup parent);

    protected abstract void onBindItemViewHolder(BaseViewHolder holder, int position);

    /**
     * The foot row is shown only under a non-empty list. A view inflated without a parent gets a
     * full-width layout.
     */
    public void setFootView(View footView) {
        if (footView.getLayoutParams() == null) {
            footView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mFootView = footView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseViewHolder.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setEnableLoadMore(boolean enableLoadMore) {
        mEnableLoadMore = enableLoadMore;
    }

    public boolean getEnableLoadMore() {
        return mEnableLoadMore;
    }

    /**
     * "No more" is worth showing once paging has ended under a list that has rows.
     */
    public boolean isShowNoMore() {
        return !mEnableLoadMore && getDataSize() > 0;
    }

    public SimpleRecyViewHolder buildHeadViewHolder(View itemView) {
        return new SimpleRecyViewHolder(itemView);
    }

    public void bindDataToHeadViewHolder(BaseViewHolder holder) {
    }

    private int getHeadCount() {
        return mHeadView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        int count = getHeadCount() + getDataSize();
        if (mFootView != null && getDataSize() > 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadCount()) {
            return TYPE_HEAD;
        }
        return position < getHeadCount() + getDataSize() ? TYPE_ITEM : TYPE_FOOT;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_HEAD) {
            return buildHeadViewHolder(mHeadView);
        } else if (viewType == TYPE_FOOT) {
            return new SimpleRecyViewHolder(mFootView);
        }
        return onCreateItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEAD) {
            bindDataToHeadViewHolder(holder);
        } else if (type == TYPE_ITEM) {
            // Attached before the subclass binds, so a row that sets its own click listener wins.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickListener.onItemClick(v, holder.getAdapterPosition() - getHeadCount());
                    }
                });
            }
            onBindItemViewHolder(holder, position - getHeadCount());
        }
    }

    /**
     * Holder for the head and foot rows.
     */
    public static class SimpleRecyViewHolder extends BaseViewHolder {
        public SimpleRecyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
