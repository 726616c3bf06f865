/*
 * An EditText with a right-edge action icon and swappable left icons. The editTextType attribute
 * picks the right icon: 0 is a clear button, shown only while the field is focused and has text,
 * which empties the field when tapped; 1 is an eye icon that toggles password visibility. Focus
 * and text changes pass through onFocusChange and onTextChanged, which update both icons and
 * forward to EditListener. onTouchEvent hit-tests the right drawable. setAutoHideSelection drops
 * focus when the soft keyboard closes.
 */
package com.lorrebex.fudaojunlib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.lorrebex.fudaojunlib.R;
import com.lorrebex.fudaojunlib.utils.LibUtils;

/**
 * Registers itself as its own focus and text listener in init, so those callbacks drive the icon
 * state.
 */
public class FdjEditText extends EditText implements View.OnFocusChangeListener,TextWatcher {
    //类型
    private static final int CLEAR = 0;
    /**
     * Matches the int values of the editTextType attribute. Any other value, such as the default
     * -1, loads no right icon.
     */
    private static final int PASSWORD = 1;

    private Context mContext;
    private EditListener mEditListener;

    private Drawable mClearDrawable;//清理输入文字的取消图标
    private Drawable mClearPressedDrawable;//清理输入文字的取消图标
    private Drawable mSelectedLeftDrawable, mNormalLeftDrawable;//移动到输入框时图标变化
    private Drawable mNormalPasswordDrawable, mSelectedPasswordDrawable;//密码隐藏/显示图标

    /**
     * Last focus state seen in onFocusChange. onTextChanged uses it so the clear icon appears only
     * while focused.
     */
    private boolean hasFoucs;

    private int mType;
    /**
     * Extra pixels of tolerance above and below the right icon when hit-testing touches.
     */
    private int mClickSpace = 30;
    /**
     * True from an ACTION_DOWN on the clear icon until the next ACTION_UP, so the pressed image
     * can be reverted.
     */
    private boolean mClickClear = false;
    private boolean mCanSeePwd;//密码是否可见

    /**
     * Last keyboard visibility seen by the layout listener in setAutoHideSelection.
     */
    private boolean mIsKeyShow;

    public FdjEditText(Context context) {
        this(context, null);
    }

    public FdjEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FdjEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;

        // The type must be read before initDrawable runs, because initDrawable branches on it.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.FdjEditText);

        mType = typedArray.getInt(R.styleable.FdjEditText_editTextType, -1);
        initDrawable(mType);

        typedArray.recycle();

        // Hides the clear icon, since a new field has no focus yet.
        setIconVisible(false);

        this.setOnFocusChangeListener(this);

        addTextChangedListener(this);
    }

    /**
     * Removes a previously shown password icon from the right slot, resets all four right-side
     * drawables, then loads the ones for the type. For CLEAR, the icon is only stored here and is
     * placed later by setIconVisible.
     */
    private void initDrawable(int type) {
        if (mNormalPasswordDrawable != null) {
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    null,
                    getCompoundDrawables()[3]
            );
        }
        mClearDrawable = null;
        mClearPressedDrawable = null;
        mNormalPasswordDrawable = null;
        mSelectedPasswordDrawable = null;
        if (type == CLEAR) {
            mClearDrawable = getDrawable(R.mipmap.icon_delete);
            mClearPressedDrawable = getDrawable(R.mipmap.icon_delete_pressed);
        } else if (mType == PASSWORD) {
            mNormalPasswordDrawable = getDrawable(R.mipmap.login_icon_password_hide);
            mSelectedPasswordDrawable = getDrawable(R.mipmap.login_icon_password_dispaly);
            this.setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    mNormalPasswordDrawable,
                    getCompoundDrawables()[3]
            );
        }
    }

    public void setEditTextType(int type) {
        mType = type;

        initDrawable(type);
    }

    /**
     * Sets bounds to the intrinsic size, because setCompoundDrawables draws drawables at their own
     * bounds.
     */
    private Drawable getDrawable(@DrawableRes int iconId) {
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Shows the selected icon at once if text is present. Otherwise the normal icon appears only
     * when setIcon(false) is called.
     */
    public void setIcons(@DrawableRes int normalId, @DrawableRes int selectedId) {
        mNormalLeftDrawable = getDrawable(normalId);
        mSelectedLeftDrawable = getDrawable(selectedId);
        if(getText().toString().length() > 0) {
            setIcon(true);
        }

    }

    public void setEditListener(EditListener listener) {
        mEditListener = listener;
    }

    /**
     * Uses the normal left icon only when the field is empty and not focused, and the selected
     * icon otherwise. Passing false also clears focus.
     */
    public void setIcon(boolean isFoucus) {
        if (getText().toString().length() <= 0 && !isFoucus) {
            if (mNormalLeftDrawable != null) {
                setCompoundDrawables(
                        mNormalLeftDrawable,
                        getCompoundDrawables()[1],
                        getCompoundDrawables()[2],
                        getCompoundDrawables()[3]
                );
            }
        } else {
            if (mSelectedLeftDrawable != null) {
                setCompoundDrawables(
                        mSelectedLeftDrawable,
                        getCompoundDrawables()[1],
                        getCompoundDrawables()[2],
                        getCompoundDrawables()[3]
                );
            }
        }

        if(!isFoucus) {
            clearFocus();
        }
    }

    /**
     * 当焦点发生改变的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.hasFoucs = hasFocus;
        if (hasFocus) {
            // The clear icon shows only while focused and with text, and is always hidden on focus
            // loss.
            setIconVisible(getText().toString().length() > 0);
        } else {
            setIconVisible(false);
        }

        // Only gaining focus updates the left icon and notifies the listener. Losing focus leaves
        // the left icon unchanged.
        if (hasFocus) {
            setIcon(true);
            if (mEditListener != null) {
                mEditListener.onFocusChange();
            }
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setIconVisible(boolean visible) {
        if (mClearDrawable != null) {
            Drawable right = visible ? mClearDrawable : null;
            setCompoundDrawables(
                    getCompoundDrawables()[0],
                    getCompoundDrawables()[1],
                    right,
                    getCompoundDrawables()[3]
            );
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            // Skipped while unfocused, so setting text from code does not reveal the clear icon.
            setIconVisible(s.length() > 0);
        }

        if (mEditListener != null) {
            mEditListener.onTextChanged(s);
        }

        // Always switches to the selected left icon, even when the edit leaves the field empty.
        setIcon(true);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (getCompoundDrawables()[2] != null) {
            int touchX = (int) event.getX();
            int touchY = (int) event.getY();

            Rect bound = getCompoundDrawables()[2].getBounds();
            int iconHeight = bound.height();
            // getTotalPaddingRight includes the drawable's width and padding, so the hit area runs
            // from the icon's left edge to the view's right edge.
            int iconWidthStart = getWidth() - getTotalPaddingRight();
            int iconWidthEnd = getWidth();
            // Example: with a height of 100 and an icon height of 40, the icon spans 30 to 70, and
            // with 30 of slack the accepted touchY is above 0 and below 100.
            int iconHeightStart = (getHeight() - iconHeight) / 2;
            int iconHeightEnd = (getHeight() - iconHeight) / 2 + iconHeight;

            boolean isClearTouched = (touchX > iconWidthStart && touchX < iconWidthEnd) ? true : false;
            boolean isInnerHeight = (touchY > iconHeightStart - mClickSpace && touchY < iconHeightEnd + mClickSpace) ? true : false;
            if (isClearTouched && isInnerHeight) {
                if (mType == CLEAR) {
                    switch (action) {
                        // Empties the field. With focus, the resulting onTextChanged hides the
                        // clear icon. Returning here skips the restore block below.
                        case MotionEvent.ACTION_UP:
                            mClickClear = false;
                            setText("");
                            return super.onTouchEvent(event);
                        // Shows the pressed image. break then falls through to the restore check
                        // and to super.
                        case MotionEvent.ACTION_DOWN:
                            mClickClear = true;
                            if (mClearPressedDrawable != null) {
                                setCompoundDrawables(
                                        getCompoundDrawables()[0],
                                        getCompoundDrawables()[1],
                                        mClearPressedDrawable,
                                        getCompoundDrawables()[3]
                                );
                            }
                            break;
                    }
                } else if (mType == PASSWORD) {
                    // Toggles only on ACTION_UP, so one tap switches visibility once.
                    if (action == MotionEvent.ACTION_UP) {
                        if (mCanSeePwd) {
                            // PasswordTransformationMethod masks the characters, and
                            // HideReturnsTransformationMethod shows them in plain text.
                            setTransformationMethod(PasswordTransformationMethod.getInstance());
                            mCanSeePwd = false;
                            if (mNormalPasswordDrawable != null) {
                                setCompoundDrawables(
                                        getCompoundDrawables()[0],
                                        getCompoundDrawables()[1],
                                        mNormalPasswordDrawable,
                                        getCompoundDrawables()[3]
                                );
                            }
                        } else {
                            mCanSeePwd = true;
                            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            if (mSelectedPasswordDrawable != null) {
                                setCompoundDrawables(
                                        getCompoundDrawables()[0],
                                        getCompoundDrawables()[1],
                                        mSelectedPasswordDrawable,
                                        getCompoundDrawables()[3]
                                );
                            }

                        }
                    }
                }
            }
        }

        // Restores the normal clear icon when the finger was pressed on the icon but lifted
        // elsewhere.
        if (mType == CLEAR && action == MotionEvent.ACTION_UP && mClickClear) {
            mClickClear = false;
            if (mClearPressedDrawable != null) {
                setCompoundDrawables(
                        getCompoundDrawables()[0],
                        getCompoundDrawables()[1],
                        mClearDrawable,
                        getCompoundDrawables()[3]
                );
            }
        }

        // Always passes the event to EditText, so cursor placement and focus handling still
        // happen.
        return super.onTouchEvent(event);
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setAutoHideSelection(final View outView) {
        // Makes outView able to take focus, giving the focus cleared from this field another view
        // that can receive it.
        outView.setFocusable(true);
        outView.setFocusableInTouchMode(true);

        outView.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                       int oldTop, int oldRight, int oldBottom) {

                // Keyboard visibility comes from LibUtils.isKeyBoardShowing on outView, checked on
                // every layout change of outView.
                boolean keyboardShowing = LibUtils.isKeyBoardShowing(outView);

                // Acts only when visibility changes, and clears focus only when the keyboard has
                // just closed while this field is focused.
                if(keyboardShowing != mIsKeyShow){
                    mIsKeyShow = keyboardShowing;

                    if(!LibUtils.isKeyBoardShowing(outView) && isFocused()) {
                        clearFocus();
                    }
                }
            }
        });
    }

    /**
     * onFocusChange fires on gaining focus. onTextChanged fires on every edit with the new text.
     */
    public interface EditListener {
        void onFocusChange();
        void onTextChanged(CharSequence s);
    }
}
