package com.lorrebex.fudaojunlib.adapter;

import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose data rows all share one layout and one holder type. Subclasses build the holder
 * from the inflated row and bind one data item to it.
 */
public abstract class BaseSingleTypeAdapter<T, VH extends BaseViewHolder> extends BaseAdapter {
    private final int mItemRes;
    private final List<T> mDatas = new ArrayList<>();

    public BaseSingleTypeAdapter(@LayoutRes int itemRes) {
        mItemRes = itemRes;
    }

    public abstract VH buildViewHolder(View convertView);

    public abstract void bindDataToViewHolder(VH holder, T data, int position);

    /**
     * Replaces the rows. A null list empties the adapter.
     */
    public void refreshDatas(List<T> datas) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void appendDatas(List<T> datas) {
        if (datas != null) {
            mDatas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    @Override
    public int getDataSize() {
        return mDatas.size();
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return buildViewHolder(LayoutInflater.from(parent.getContext()).inflate(mItemRes, parent, false));
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindItemViewHolder(BaseViewHolder holder, int position) {
        bindDataToViewHolder((VH) holder, mDatas.get(position), position);
    }
}
