/*
 * A compound view that inflates a layout holding seven FdjMineTextView entries, keeps one of them
 * highlighted and reports taps to a single listener. init inflates the layout and makes this view
 * the click handler for all seven entries. onClick maps the tapped view's id to one of the
 * PROFILE..COUPON constants and passes it to TabClickListener. A tap does not move the highlight:
 * the owner must call ChangeTab, which repaints every entry and records the choice in mType.
 * onClick reads mType only to drop repeat taps on the selected entry, and only in landscape.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.hd.live.R;

public class MineTab extends RelativeLayout implements View.OnClickListener
{
    /**
     * The seven entries, bound in init from the inflated layout. ChangeTab dereferences all of
     * them in every branch, so the layout must contain all seven ids.
     */
    private FdjMineTextView mFtvProfile;
    private FdjMineTextView mFtvBalance;
    private FdjMineTextView mFtvOrder;
    private FdjMineTextView mFtvRecord;
    private FdjMineTextView mFtvTeam;
    private FdjMineTextView mFtvDownload;
    private FdjMineTextView mFtvCoupon;

    private Context mContext;
    /**
     * The last type applied by ChangeTab. It starts as PROFILE, although init itself paints no
     * highlight until ChangeTab is first called.
     */
    private int mType = PROFILE;

    /**
     * Values 0..6 serve both as the ChangeTab argument and as the value passed to
     * TabClickListener.onClick, so a type received from the listener can be handed straight back
     * to ChangeTab.
     */
    public static final int PROFILE = 0;
    public static final int BALANCE = 1;
    public static final int ORDER = 2;
    public static final int RECORD = 3;
    public static final int TEAM = 4;
    public static final int DOWNLOAD = 5;
    public static final int COUPON = 6;

    /**
     * Every constructor ends in init, so the child entries exist after both XML inflation and
     * creation from code.
     */
    public MineTab(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public MineTab(Context context)
    {
        super(context);
        init(context);
    }

    public MineTab(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Calling this a second time inflates and adds another copy of the layout, and repoints the
     * fields and listeners at that copy.
     */
    public void init(Context context)
    {
        mContext = context;

        // Passing this view as the parent with attachToRoot false lets the layout's root take
        // RelativeLayout layout params. The view is attached only by the addView call at the end.
        View v = LayoutInflater.from(context).inflate(R.layout.wight_mine_tab, MineTab.this, false);

        mFtvProfile = (FdjMineTextView) v.findViewById(R.id.fmtv_mine_profile);
        mFtvBalance = (FdjMineTextView) v.findViewById(R.id.fmtv_mine_balance);
        mFtvOrder = (FdjMineTextView) v.findViewById(R.id.fmtv_mine_order);
        mFtvRecord = (FdjMineTextView) v.findViewById(R.id.fmtv_mine_record);
        mFtvTeam = (FdjMineTextView) v.findViewById(R.id.fmtv_mine_team);
        mFtvDownload = (FdjMineTextView) v.findViewById(R.id.fmtv_mine_download);
        mFtvCoupon = (FdjMineTextView) v.findViewById(R.id.fmtv_mine_coupon);

        // These lookups return the same views already stored in the fields, so each entry both
        // carries the highlight and reports taps here.
        v.findViewById(R.id.fmtv_mine_profile).setOnClickListener(this);
        v.findViewById(R.id.fmtv_mine_balance).setOnClickListener(this);
        v.findViewById(R.id.fmtv_mine_order).setOnClickListener(this);
        v.findViewById(R.id.fmtv_mine_record).setOnClickListener(this);
        v.findViewById(R.id.fmtv_mine_team).setOnClickListener(this);
        v.findViewById(R.id.fmtv_mine_download).setOnClickListener(this);
        v.findViewById(R.id.fmtv_mine_coupon).setOnClickListener(this);

        // Until this call the inflated entries exist but are not part of this view's hierarchy.
        addView(v);
    }

    /**
     * 切换Tab
     *
     * @param type tab Type
     */
    public void ChangeTab(int type)
    {
        // Every branch repaints all seven tabs, so the result does not depend on the previous
        // selection. The chosen tab gets #F5F5F5 and setLeftState(View.VISIBLE); every other tab
        // gets white and setLeftState(View.INVISIBLE). A type outside 0..6 matches no case and
        // leaves both the views and mType unchanged.
        switch (type)
        {
            // Only this branch highlights with a new GradientDrawable that has an 8-pixel corner
            // radius. The other branches use a flat #F5F5F5 colour, so only the profile highlight
            // has rounded corners.
            case PROFILE:
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(8F);
                gd.setColor(Color.parseColor("#F5F5F5"));
                mFtvProfile.setBackgroundDrawable(gd);

                mFtvBalance.setBackgroundColor(Color.WHITE);
                mFtvOrder.setBackgroundColor(Color.WHITE);
                mFtvRecord.setBackgroundColor(Color.WHITE);
                mFtvTeam.setBackgroundColor(Color.WHITE);
                mFtvDownload.setBackgroundColor(Color.WHITE);
                mFtvCoupon.setBackgroundColor(Color.WHITE);

                mFtvProfile.setLeftState(View.VISIBLE);
                mFtvBalance.setLeftState(View.INVISIBLE);
                mFtvOrder.setLeftState(View.INVISIBLE);
                mFtvRecord.setLeftState(View.INVISIBLE);
                mFtvTeam.setLeftState(View.INVISIBLE);
                mFtvCoupon.setLeftState(View.INVISIBLE);
                mFtvDownload.setLeftState(View.INVISIBLE);

                // mType is updated only after all seven entries are repainted, and only inside a
                // matching case.
                mType = PROFILE;
                break;
            case BALANCE:
                mFtvProfile.setBackgroundColor(Color.WHITE);
                mFtvBalance.setBackgroundColor(Color.parseColor("#F5F5F5"));
                mFtvOrder.setBackgroundColor(Color.WHITE);
                mFtvRecord.setBackgroundColor(Color.WHITE);
                mFtvTeam.setBackgroundColor(Color.WHITE);
                mFtvDownload.setBackgroundColor(Color.WHITE);
                mFtvCoupon.setBackgroundColor(Color.WHITE);

                mFtvProfile.setLeftState(View.INVISIBLE);
                mFtvBalance.setLeftState(View.VISIBLE);
                mFtvOrder.setLeftState(View.INVISIBLE);
                mFtvRecord.setLeftState(View.INVISIBLE);
                mFtvTeam.setLeftState(View.INVISIBLE);
                mFtvCoupon.setLeftState(View.INVISIBLE);
                mFtvDownload.setLeftState(View.INVISIBLE);

                mType = BALANCE;
                break;
            case ORDER:
                mFtvProfile.setBackgroundColor(Color.WHITE);
                mFtvBalance.setBackgroundColor(Color.WHITE);
                mFtvOrder.setBackgroundColor(Color.parseColor("#F5F5F5"));
                mFtvRecord.setBackgroundColor(Color.WHITE);
                mFtvTeam.setBackgroundColor(Color.WHITE);
                mFtvDownload.setBackgroundColor(Color.WHITE);
                mFtvCoupon.setBackgroundColor(Color.WHITE);

                mFtvProfile.setLeftState(View.INVISIBLE);
                mFtvBalance.setLeftState(View.INVISIBLE);
                mFtvOrder.setLeftState(View.VISIBLE);
                mFtvRecord.setLeftState(View.INVISIBLE);
                mFtvTeam.setLeftState(View.INVISIBLE);
                mFtvCoupon.setLeftState(View.INVISIBLE);
                mFtvDownload.setLeftState(View.INVISIBLE);

                mType = ORDER;
                break;
            case RECORD:
                mFtvProfile.setBackgroundColor(Color.WHITE);
                mFtvBalance.setBackgroundColor(Color.WHITE);
                mFtvOrder.setBackgroundColor(Color.WHITE);
                mFtvRecord.setBackgroundColor(Color.parseColor("#F5F5F5"));
                mFtvTeam.setBackgroundColor(Color.WHITE);
                mFtvDownload.setBackgroundColor(Color.WHITE);
                mFtvCoupon.setBackgroundColor(Color.WHITE);

                mFtvProfile.setLeftState(View.INVISIBLE);
                mFtvBalance.setLeftState(View.INVISIBLE);
                mFtvOrder.setLeftState(View.INVISIBLE);
                mFtvRecord.setLeftState(View.VISIBLE);
                mFtvTeam.setLeftState(View.INVISIBLE);
                mFtvDownload.setLeftState(View.INVISIBLE);
                mFtvCoupon.setLeftState(View.INVISIBLE);

                mType = RECORD;
                break;
            case TEAM:
                mFtvProfile.setBackgroundColor(Color.WHITE);
                mFtvBalance.setBackgroundColor(Color.WHITE);
                mFtvOrder.setBackgroundColor(Color.WHITE);
                mFtvRecord.setBackgroundColor(Color.WHITE);
                mFtvTeam.setBackgroundColor(Color.parseColor("#F5F5F5"));
                mFtvDownload.setBackgroundColor(Color.WHITE);
                mFtvCoupon.setBackgroundColor(Color.WHITE);

                mFtvProfile.setLeftState(View.INVISIBLE);
                mFtvBalance.setLeftState(View.INVISIBLE);
                mFtvOrder.setLeftState(View.INVISIBLE);
                mFtvRecord.setLeftState(View.INVISIBLE);
                mFtvTeam.setLeftState(View.VISIBLE);
                mFtvCoupon.setLeftState(View.INVISIBLE);
                mFtvDownload.setLeftState(View.INVISIBLE);

                mType = TEAM;
                break;
            case DOWNLOAD:
                mFtvProfile.setBackgroundColor(Color.WHITE);
                mFtvBalance.setBackgroundColor(Color.WHITE);
                mFtvOrder.setBackgroundColor(Color.WHITE);
                mFtvRecord.setBackgroundColor(Color.WHITE);
                mFtvTeam.setBackgroundColor(Color.WHITE);
                mFtvCoupon.setBackgroundColor(Color.WHITE);
                mFtvDownload.setBackgroundColor(Color.parseColor("#F5F5F5"));

                mFtvProfile.setLeftState(View.INVISIBLE);
                mFtvBalance.setLeftState(View.INVISIBLE);
                mFtvOrder.setLeftState(View.INVISIBLE);
                mFtvRecord.setLeftState(View.INVISIBLE);
                mFtvTeam.setLeftState(View.INVISIBLE);
                mFtvCoupon.setLeftState(View.INVISIBLE);
                mFtvDownload.setLeftState(View.VISIBLE);

                mType = DOWNLOAD;
                break;
            case COUPON:
                mFtvProfile.setBackgroundColor(Color.WHITE);
                mFtvBalance.setBackgroundColor(Color.WHITE);
                mFtvOrder.setBackgroundColor(Color.WHITE);
                mFtvRecord.setBackgroundColor(Color.WHITE);
                mFtvTeam.setBackgroundColor(Color.WHITE);
                mFtvCoupon.setBackgroundColor(Color.parseColor("#F5F5F5"));
                mFtvDownload.setBackgroundColor(Color.WHITE);

                mFtvProfile.setLeftState(View.INVISIBLE);
                mFtvBalance.setLeftState(View.INVISIBLE);
                mFtvOrder.setLeftState(View.INVISIBLE);
                mFtvRecord.setLeftState(View.INVISIBLE);
                mFtvTeam.setLeftState(View.INVISIBLE);
                mFtvCoupon.setLeftState(View.VISIBLE);
                mFtvDownload.setLeftState(View.INVISIBLE);

                mType = COUPON;
                break;
        }
    }

    /**
     * Reads the configuration on every call, so the result follows rotation without any cached
     * state. Portrait and undefined orientations both return false.
     */
    public boolean isOrientationLandScape()
    {
        Configuration cfg = getResources().getConfiguration();

        if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            // 横屏
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v)
    {
        // A view whose id matches none of the seven cases is ignored.
        switch (v.getId())
        {
            case R.id.fmtv_mine_profile:
                // Worked example: in landscape with mType == ORDER, tapping the order entry does
                // nothing, while tapping balance passes BALANCE to the listener. In portrait,
                // tapping order again still passes ORDER, so the listener must tolerate repeats.
                if (isOrientationLandScape() && mType == PROFILE)
                {
                    break;
                }
                // With no listener set, taps are silently dropped in every case.
                if (mTabClickListener != null)
                {
                    mTabClickListener.onClick(PROFILE);
                }
                break;
            case R.id.fmtv_mine_balance:
                if (isOrientationLandScape() && mType == BALANCE)
                {
                    break;
                }

                if (mTabClickListener != null)
                {
                    mTabClickListener.onClick(BALANCE);
                }
                break;
            case R.id.fmtv_mine_order:
                if (isOrientationLandScape() && mType == ORDER)
                {
                    break;
                }
                if (mTabClickListener != null)
                {
                    mTabClickListener.onClick(ORDER);
                }
                break;
            case R.id.fmtv_mine_record:
                if (isOrientationLandScape() && mType == RECORD)
                {
                    break;
                }
                if (mTabClickListener != null)
                {
                    mTabClickListener.onClick(RECORD);
                }
                break;
            case R.id.fmtv_mine_team:
                if (isOrientationLandScape() && mType == TEAM)
                {
                    break;
                }
                if (mTabClickListener != null)
                {
                    mTabClickListener.onClick(TEAM);
                }
                break;
            case R.id.fmtv_mine_download:
                if (isOrientationLandScape() && mType == DOWNLOAD)
                {
                    break;
                }
                if (mTabClickListener != null)
                {
                    mTabClickListener.onClick(DOWNLOAD);
                }
                break;
            case R.id.fmtv_mine_coupon:
                if (isOrientationLandScape() && mType == COUPON)
                {
                    break;
                }
                if (mTabClickListener != null)
                {
                    mTabClickListener.onClick(COUPON);
                }
                break;
        }

    }

    /**
     * Holds only one listener. setTabClickListener replaces the previous one, and passing null
     * stops all tap reports.
     */
    private TabClickListener mTabClickListener;

    public void setTabClickListener(TabClickListener listener)
    {
        mTabClickListener = listener;
    }

    public interface TabClickListener
    {
        /**
         * Receives one of the PROFILE..COUPON constants.
         */
        void onClick(int type);
    }
}
