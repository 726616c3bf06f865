package com.lorrebex.fudaojunlib.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow built from a layout. It takes focus and closes on a touch outside it. The listener
 * gets the inflated view to wire up before the popup is shown.
 */
public class BasePopupWindow extends PopupWindow {

    private BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        // A background is what lets a touch outside dismiss the popup.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public interface OnClickPopWindowListener {
        void getChildView(View view, int layoutResId);
    }

    public static class Builder {
        private final Context mContext;
        private int mLayoutResId;
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
        private OnClickPopWindowListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setLayoutResId(@LayoutRes int layoutResId) {
            mLayoutResId = layoutResId;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            mWidth = width;
            mHeight = height;
            return this;
        }

        public Builder setOnClickPopWindowListener(OnClickPopWindowListener listener) {
            mListener = listener;
            return this;
        }

        public BasePopupWindow build() {
            View view = LayoutInflater.from(mContext).inflate(mLayoutResId, null);
            BasePopupWindow popupWindow = new BasePopupWindow(view, mWidth, mHeight);
            if (mListener != null) {
                mListener.getChildView(view, mLayoutResId);
            }
            return popupWindow;
        }
    }
}
