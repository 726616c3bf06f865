/*
 * A four-tab bottom bar whose four clickable containers all report to this view's onClick, which
 * passes a tab constant to the registered TabClickListener only when the tapped tab differs from
 * the one stored in mType. Tapping does not move the highlight. The listener's owner must call
 * alterTab, which repaints every icon and label so only the chosen tab shows its selected icon and
 * default_color_9 text, and which also updates mType. Until alterTab runs, mType is already
 * WAIT_COURSE, so taps on that tab are not forwarded.
 */
package com.lorrebex.app.android.hd.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.fudaojunlib.widget.RoundView.RoundTextView;

/**
 * 底部TAB菜单控件
 */

public class BottomTab extends RelativeLayout implements View.OnClickListener {

    /** 待听课程 */
    public static final int WAIT_COURSE = 0;
    /** 已听课程 */
    public static final int FINISH_COURSE = 1;
    /** 课程商城 */
    public static final int COURSE_MALL = 2;
    /** 我的中心 */
    public static final int MINE_CENTER = 3;

    private Context mContext;
    private ImageView mIvWaitCourse,mIvFinishCourse,mIvCourseMall,mIvMineCenter;
    private RoundTextView mTvWaitCourse,mTvFinishCourse,mTvCourseMall,mTvMineCenter;

    /**
     * Index of the highlighted tab, always one of the four constants above. Only alterTab changes
     * it, and onClick reads it to drop taps on the tab already shown.
     */
    private int mType = 0;

    /** tab回调 */
    private TabClickListener mTabClickListener;

    /**
     * Each constructor calls init after super, so the tab views and click wiring exist whether the
     * bar is built from code or inflated from XML.
     */
    public BottomTab(Context context) {
        super(context);
        init(context);
    }

    public BottomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BottomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.mContext = context;
        //使用LayoutInflater来引入布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.widget_tab_bottom, this, false);
        // All four containers share this view as listener; onClick tells them apart by view id, so
        // these ids must match the case labels there.
        view.findViewById(R.id.rl_wait_course).setOnClickListener(this);
        view.findViewById(R.id.rl_finish_course).setOnClickListener(this);
        view.findViewById(R.id.rl_course_mall).setOnClickListener(this);
        view.findViewById(R.id.rl_mine_center).setOnClickListener(this);

        // The casts expect the layout to declare these ids as ImageView and RoundTextView; any
        // other widget type makes construction throw ClassCastException.
        mIvWaitCourse = (ImageView) view.findViewById(R.id.iv_wait_course);
        mTvWaitCourse = (RoundTextView) view.findViewById(R.id.tv_wait_course);
        mIvFinishCourse = (ImageView) view.findViewById(R.id.iv_finish_course);
        mTvFinishCourse = (RoundTextView) view.findViewById(R.id.tv_finish_course);
        mIvCourseMall = (ImageView) view.findViewById(R.id.iv_course_mall);
        mTvCourseMall = (RoundTextView) view.findViewById(R.id.tv_course_mall);
        mIvMineCenter = (ImageView) view.findViewById(R.id.iv_mine_center);
        mTvMineCenter = (RoundTextView) view.findViewById(R.id.tv_mine_center);

        // The tree was inflated with attachToRoot false, so it only joins this layout here. The
        // lookups above work anyway because they search the inflated view directly.
        addView(view);
    }

    /**
     * 切换tab
     * @param type 切换的类型
     */
    public void alterTab(int type){
        // Every case resets all four icons and colors, not just the old and new tab, so the result
        // never depends on what was shown before. For example, alterTab(COURSE_MALL) gives the
        // mall tab tab_ic_store_sel and default_color_9, sets the other three to their _nor icon
        // and white, and sets mType to 2. A value outside 0 to 3 matches no case and changes
        // nothing, mType included.
        switch (type){
            case WAIT_COURSE:
                mIvWaitCourse.setImageResource(R.mipmap.tab_ic_wait_sel);
                mIvFinishCourse.setImageResource(R.mipmap.tab_ic_finish_nor);
                mIvCourseMall.setImageResource(R.mipmap.tab_ic_store_nor);
                mIvMineCenter.setImageResource(R.mipmap.tab_ic_mine_nor);

                mTvWaitCourse.setTextColor(getResources().getColor(R.color.default_color_9));
                mTvFinishCourse.setTextColor(getResources().getColor(R.color.white));
                mTvCourseMall.setTextColor(getResources().getColor(R.color.white));
                mTvMineCenter.setTextColor(getResources().getColor(R.color.white));
                mType = WAIT_COURSE;
                break;
            case FINISH_COURSE:
                mIvWaitCourse.setImageResource(R.mipmap.tab_ic_wait_nor);
                mIvFinishCourse.setImageResource(R.mipmap.tab_ic_finish_sel);
                mIvCourseMall.setImageResource(R.mipmap.tab_ic_store_nor);
                mIvMineCenter.setImageResource(R.mipmap.tab_ic_mine_nor);

                mTvWaitCourse.setTextColor(getResources().getColor(R.color.white));
                mTvFinishCourse.setTextColor(getResources().getColor(R.color.default_color_9));
                mTvCourseMall.setTextColor(getResources().getColor(R.color.white));
                mTvMineCenter.setTextColor(getResources().getColor(R.color.white));
                mType = FINISH_COURSE;
                break;
            case COURSE_MALL:
                mIvWaitCourse.setImageResource(R.mipmap.tab_ic_wait_nor);
                mIvFinishCourse.setImageResource(R.mipmap.tab_ic_finish_nor);
                mIvCourseMall.setImageResource(R.mipmap.tab_ic_store_sel);
                mIvMineCenter.setImageResource(R.mipmap.tab_ic_mine_nor);

                mTvWaitCourse.setTextColor(getResources().getColor(R.color.white));
                mTvFinishCourse.setTextColor(getResources().getColor(R.color.white));
                mTvCourseMall.setTextColor(getResources().getColor(R.color.default_color_9));
                mTvMineCenter.setTextColor(getResources().getColor(R.color.white));
                mType = COURSE_MALL;
                break;
            case MINE_CENTER:
                mIvWaitCourse.setImageResource(R.mipmap.tab_ic_wait_nor);
                mIvFinishCourse.setImageResource(R.mipmap.tab_ic_finish_nor);
                mIvCourseMall.setImageResource(R.mipmap.tab_ic_store_nor);
                mIvMineCenter.setImageResource(R.mipmap.tab_ic_mine_sel);

                mTvWaitCourse.setTextColor(getResources().getColor(R.color.white));
                mTvFinishCourse.setTextColor(getResources().getColor(R.color.white));
                mTvCourseMall.setTextColor(getResources().getColor(R.color.white));
                mTvMineCenter.setTextColor(getResources().getColor(R.color.default_color_9));
                mType = MINE_CENTER;
                break;
        }
    }

    /**
     * 底部tab的点击回调
     */
    @Override
    public void onClick(View v) {
        // A tap is forwarded only when it hits a tab other than mType and a listener is set. With
        // mType == FINISH_COURSE, tapping rl_finish_course does nothing, while tapping
        // rl_course_mall calls onClick(2).
        switch (v.getId()) {
            case R.id.rl_wait_course:
                if(mType != WAIT_COURSE && mTabClickListener != null){
                    mTabClickListener.onClick(WAIT_COURSE);
                }
                break;
            case R.id.rl_finish_course:
                if(mType != FINISH_COURSE && mTabClickListener != null){
                    mTabClickListener.onClick(FINISH_COURSE);
                }
                break;
            case R.id.rl_course_mall:
                if(mType != COURSE_MALL && mTabClickListener != null){
                    mTabClickListener.onClick(COURSE_MALL);
                }
                break;
            case R.id.rl_mine_center:
                if(mType != MINE_CENTER && mTabClickListener != null){
                    mTabClickListener.onClick(MINE_CENTER);
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null is allowed and simply stops tab taps from being
     * reported, since onClick checks for it.
     */
    public void setTabClickListener(TabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    /**
     * tab点击回调
     */
    public interface TabClickListener{
        /**
         * Receives one of WAIT_COURSE, FINISH_COURSE, COURSE_MALL or MINE_CENTER, and is never
         * given the currently highlighted tab.
         */
        void onClick(int type);
    }
}
