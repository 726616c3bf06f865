package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Base of the app's dialogs: a title-less window showing the layout from LayoutId(). initView and
 * then initEvent run once the view is created, so both can use getView() and requireView().
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int LayoutId();

    public abstract void initView(View view, Context context);

    public abstract void initEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layouts carry their own title bar.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(LayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view, getContext());
        initEvent();
    }

    /**
     * The dialog's view; throws if it is not created yet (support-fragment 28 has no requireView).
     */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view yet");
        }
        return view;
    }
}
