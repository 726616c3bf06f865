/*
 * Builds a centered dialog whose content view is inflated once in the constructor and then
 * returned by onCreateView; the view holds a RecyclerView laid out as a grid.
 */
package com.lorrebex.app.android.hd.live.widget.dialog;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.Dialog.BaseCenterDialog;

public class SelectorGradeDialog extends BaseCenterDialog<SelectorGradeDialog> {

    private Context mContext;
    private View mLayout;

    public SelectorGradeDialog(Context context) {
        super(context);
        mContext = context;
        // init runs in the constructor so that mLayout exists before onCreateView returns it.
        init(mContext);
    }

    @Override
    public View onCreateView() {
        return mLayout;
    }

    private void init(Context mContext) {
        mLayout = ((LayoutInflater) mContext.getSystemService(
                Context
                        .LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_selector_grade, null);
        RecyclerView mRv = ((RecyclerView) mLayout.findViewById(R.id.rv_selector_grade));
        // Three columns per row; items fill left to right before wrapping to the next row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRv.setLayoutManager(gridLayoutManager);
    }


    @Override
    public void setBeforeShow() {

    }
}
