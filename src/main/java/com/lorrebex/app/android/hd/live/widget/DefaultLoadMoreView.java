/*
 * Holds an inflated load-more footer that callers obtain with getView and place themselves, since
 * the layout is not a child of this View. The footer switches between loading (progress and
 * "加载中"), error (text only) and no-more (rl_no_more). Its progress, text and no-more views are
 * looked up on the first state change and cached.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;

public class DefaultLoadMoreView extends View {

    private Context mContext;

    private View mView;

    private View mProgress;

    private TextView mText;

    private View mNoMore;


    public DefaultLoadMoreView(Context context) {
        super(context);
        init(context);
    }

    public DefaultLoadMoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DefaultLoadMoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflated with no parent, so root layout_ attributes in view_load_more are not applied until
     * the caller adds the view to a container.
     */
    private void init(Context context) {
        this.mContext = context;
        //使用LayoutInflater来引入布局文件
        mView = LayoutInflater.from(context).inflate(R.layout.view_load_more, null);
    }

    public View getView() {
        return mView;
    }

    public void setError() {

        // setNoMore(false) hides the no-more view and, through setNomal(false), also hides
        // progress and text. The text is then shown again alone with the error message.
        setNoMore(false);
        if (mProgress == null) {
            mProgress = mView.findViewById(R.id.progresswheel_tv_loadmore_layout);
            mText = (TextView) mView.findViewById(R.id.text_tv_loadmore_layout);
        }
        mProgress.setVisibility(GONE);
        mText.setVisibility(VISIBLE);
        mText.setText("网络链接错误");

    }

    public void setNormal() {
        setNomal(true);
    }

    private void setNomal(boolean visible) {
        if (mProgress == null) {
            mProgress = mView.findViewById(R.id.progresswheel_tv_loadmore_layout);
            mText = (TextView) mView.findViewById(R.id.text_tv_loadmore_layout);
        }
        if (visible) {
            // setNoMore(false) calls back into setNomal(false), which hides progress and text, so
            // the lines after it must run afterwards to show them again. The call chain ends
            // because the false branch never calls setNoMore.
            setNoMore(false);
            mProgress.setVisibility(VISIBLE);
            mText.setVisibility(VISIBLE);
            mText.setText("加载中");
        } else {
            mProgress.setVisibility(GONE);
            mText.setVisibility(GONE);
        }
    }


    /**
     * Always hides the loading views first, so loading and no-more are never shown together.
     */
    public void setNoMore(boolean visible) {

        setNomal(false);

        if (mNoMore == null) {
            mNoMore = mView.findViewById(R.id.rl_no_more);
        }
        mNoMore.setVisibility(visible ? VISIBLE : GONE);
    }
}
