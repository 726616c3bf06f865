/*
 * A settings-style row with a left icon and label, right text, right icon, right image and a badge
 * (rtv_bar), inflated from view_mine_textview into this layout. The constructor reads initial
 * content from the FdjMineTextView styleable and initView applies it once, showing each optional
 * part only when its attribute is set. After that, the public setters change the right text, right
 * image, right text color and badge visibility.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.utils.LibUtils;
import com.lorrebex.fudaojunlib.utils.ViewUtils;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

public class FdjMineTextView extends RelativeLayout {


    private ImageView mIvLeftIcon;
    private TextView mTvLeftText;
    private TextView mTvRightText;
    private ImageView mIvRightIcon;
    private ImageView mIvRightImage;
    private RoundTextView mRoundTextView;

    private Drawable mLeftIcon;
    private String mLeftText;
    private String mRightText;
    private Drawable mRightIcon;
    private Drawable mRightImage;
    private float mTvSizeRight;

    /**
     * The constructors chain to the three-argument form. Built from code, attrs is null, so every
     * styleable read below returns its default value.
     */
    public FdjMineTextView(Context context) {
        this(context, null);
    }

    public FdjMineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FdjMineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // attachToRoot true puts the layout's children under this view, so the findViewById calls
        // below search this view directly.
        LayoutInflater.from(context).inflate(R.layout.view_mine_textview, this, true);
        mIvLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        mTvLeftText = (TextView) findViewById(R.id.tv_left_text);
        mTvRightText = (TextView) findViewById(R.id.tv_right_text);
        mIvRightIcon = (ImageView) findViewById(R.id.iv_right_icon);
        mIvRightImage = (ImageView) findViewById(R.id.iv_right_image);
        mRoundTextView = (RoundTextView) findViewById(R.id.rtv_bar);

        //按FdjMineTextView样式属性的下标读取
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FdjMineTextView);
        mLeftIcon = typedArray.getDrawable(R.styleable.FdjMineTextView_left_icon);
        mLeftText = typedArray.getString(R.styleable.FdjMineTextView_left_text);
        mRightText = typedArray.getString(R.styleable.FdjMineTextView_right_text);
        mRightIcon = typedArray.getDrawable(R.styleable.FdjMineTextView_right_icon);
        mRightImage = typedArray.getDrawable(R.styleable.FdjMineTextView_right_image);
        // The right text's size is read from the left_text_size attribute. It defaults to 14sp
        // converted to pixels, and initView applies it to the right text view.
        mTvSizeRight = typedArray.getDimension(R.styleable.FdjMineTextView_left_text_size, ViewUtils.sp2Px
                (context, 14));
        // The array is recycled only after every attribute has been copied into fields, because it
        // must not be read once recycled.
        typedArray.recycle();

        initView();
    }

    private void initView() {

        if (mLeftIcon != null) {
            mIvLeftIcon.setVisibility(VISIBLE);
            mIvLeftIcon.setImageDrawable(mLeftIcon);
        } else {
            mIvLeftIcon.setVisibility(GONE);
        }
        // The left text is set even when the attribute is absent; a null string shows as empty
        // text rather than hiding the view.
        mTvLeftText.setText(mLeftText);

        if (mRightIcon != null) {
            mIvRightIcon.setVisibility(VISIBLE);
            mIvRightIcon.setImageDrawable(mRightIcon);
        } else {
            mIvRightIcon.setVisibility(GONE);
        }

        // The right text stays hidden unless LibUtils.notNullNorEmpty accepts the attribute value.
        if (LibUtils.notNullNorEmpty(mRightText)) {
            mTvRightText.setVisibility(VISIBLE);
            mTvRightText.setText(mRightText);
        } else {
            mTvRightText.setVisibility(GONE);
        }

        if (mRightImage != null) {
            mIvRightImage.setVisibility(VISIBLE);
            setRightImage(mRightImage);
        } else {
            mIvRightImage.setVisibility(GONE);
        }

        // getDimension already returns pixels, hence COMPLEX_UNIT_PX. The size is skipped only
        // when the attribute resolves to 0, leaving the layout's own size in place.
        if (mTvSizeRight != 0) {
            mTvRightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTvSizeRight);
        }
    }

    /**
     * A null drawable hides the image view; otherwise the view is shown with the new drawable.
     * initView uses this too.
     */
    public void setRightImage(Drawable drawable) {
        if (drawable != null) {
            mIvRightImage.setVisibility(VISIBLE);
            mIvRightImage.setImageDrawable(drawable);
        } else {
            mIvRightImage.setVisibility(GONE);
        }
    }

    public void setRightText(String rightText) {
        if (LibUtils.notNullNorEmpty(rightText)) {
            mTvRightText.setVisibility(VISIBLE);
            mTvRightText.setText(rightText);
        } else {
            mTvRightText.setVisibility(GONE);
        }
    }

    public void setRightTextColor(int rightColor) {
        if (LibUtils.notNullNorEmpty(String.valueOf(rightColor))) {
            mTvRightText.setVisibility(VISIBLE);
            mTvRightText.setTextColor(rightColor);
        } else {
            mTvRightText.setVisibility(GONE);
        }
    }

    //设置红点的显示
    public void setLeftState(int visibility) {
        // Any value other than VISIBLE, GONE or INVISIBLE is ignored, leaving the badge as it was.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE) {
            mRoundTextView.setVisibility(visibility);
        }
    }
}
