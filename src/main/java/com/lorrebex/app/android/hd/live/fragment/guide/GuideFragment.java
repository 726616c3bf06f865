/*
 * One page of a ViewPager guide that also listens to that pager to slide its own views.
 * getInstance stores the page position in the arguments, and bindEvent reads it back. On pads,
 * bindEvent picks this page's picture and text image from the two arrays, and on position 2 it
 * shows the start button. mIndex, set through setIndex, tells onPageScrolled which pager position
 * this page occupies, so the offsets it applies follow the page being dragged.
 */
package com.lorrebex.app.android.hd.live.fragment.guide;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.login.LoginActivity;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.base.BaseActivty;
import com.lorrebex.app.android.hd.live.base.BaseFrgment;

public class GuideFragment extends BaseFrgment implements ViewPager.OnPageChangeListener {

    private static final String GET_POSITION = "get_position";

    /**
     * Pixels each view travels over one full swipe; a larger value makes that view outrun the
     * page, and the image's 0 keeps it still.
     */
    private int mIvDistance = 0;
    private int mTvDistance = 1000;
    private int mBtnDistance = 2000;

    private int mIndex;

    private SimpleDraweeView mImg;
    private ImageView mTv;
    private View mStart;
    private int[] mIvResPad = {R.mipmap.pad_guide_img_1, R.mipmap.pad_guide_img_2, R.mipmap.pad_guide_img_3};
    private int[] mTvResPad = {R.mipmap.pad_guide_type_1, R.mipmap.pad_guide_type_2, R.mipmap.pad_guide_type_3};

    public void setIndex(int index) {
        mIndex = index;
    }

    public int getIndex() {
        return mIndex;
    }

    public static GuideFragment getInstance(int position) {
        GuideFragment guideFragment = new GuideFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(GET_POSITION, position);
        guideFragment.setArguments(bundle);
        return guideFragment;
    }

    @Override
    public void initView() {
        mImg = (SimpleDraweeView) mContentView.findViewById(R.id.ig_img_guide_fragment);
        mTv = (ImageView) mContentView.findViewById(R.id.ig_tv_img_guide_fragment);
        mStart = mContentView.findViewById(R.id.tv_start_now_guide_fragment);
    }

    @Override
    public void bindEvent() {
        mStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the guide's host activity, then opens the login screen; mContext must be
                // a BaseActivty for the cast to succeed.
                getActivity().finish();
                ((BaseActivty) mContext).goToActivity(LoginActivity.class);
            }
        });
        // On pads this indexes the three-entry arrays, so it must be 0 to 2.
        int position = getArguments().getInt(GET_POSITION);
        boolean isPad = Utils.isPad(getContext());
        if (isPad) {
            mImg.setImageURI(Utils.getUriForFresco(getActivity(), mIvResPad[position]));
            mTv.setImageResource(mTvResPad[position]);
        }
        if (position == 2) {
            mStart.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_guide_pad;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll callbacks can arrive before initView has found the views, so nothing moves until
        // they exist.
        if (mImg != null) {
            // As the left page, offset 0 to 1 means it is leaving: at 0.5 the text shifts -500 and
            // the button -1000. As the right page it slides in by (1 - offset), so at 0.2 the text
            // still sits 800 to the right.
            if (mIndex == position) {
                mImg.setTranslationX(-positionOffset * mIvDistance);
                mTv.setTranslationX(-positionOffset * mTvDistance);
                mStart.setTranslationX(-positionOffset * mBtnDistance);
            } else if (mIndex == position + 1) {
                mImg.setTranslationX((1 - positionOffset) * mIvDistance);
                mTv.setTranslationX((1 - positionOffset) * mTvDistance);
                mStart.setTranslationX((1 - positionOffset) * mBtnDistance);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
