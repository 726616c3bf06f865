/*
 * Builds the whiteboard's main tool strip from a pad or phone layout, turns taps into ToolbarEvent
 * posts on the default EventBus, and mirrors the board's state back into its icons. Pencil, marker
 * and eraser share one slide animation: the chosen tool (mChoosePaint) sits raised while the
 * others are lowered by mAnimDistance, and startAnim, setPaintUnchoosed and changeShapeIcon all
 * change that choice. Picking any of the three tools greys the shape button, and the first tap on
 * a greyed shape button reselects the stored mShapeType instead of opening the shape chooser.
 * Callers push state in through setPanColor, changeUndoRedoIcon and changeShapeIcon, and
 * initLittleColorBar must run before getColorBtnLocation can return a real position.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.TencentEnterRoom;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToolbarEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.constant.Constants;
import com.lorrebex.fudaojunlib.utils.ViewUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 白板工具栏
 */
public class MyToolBar extends RelativeLayout implements View.OnClickListener {
    private ArrayList<Fragment> mFragments;
    private Context mContext;
    private ImageView mPencil;
    private ImageView mMarkPen;
    private ImageView mEraser;
    private ColorBar mBigColorBar;
    private ImageView mShape;
    private ImageView mUndo, mRedo;
    /**
     * Animator set from outside through setAnimator; while it is running, onClick drops every tap.
     */
    private ValueAnimator mAnimator;
    private View mPaletteBtn;
    /**
     * Slide distance in pixels. init replaces the 60 with 23 dp on a pad or 18 dp on a phone, so a
     * pad at density 2 slides 46 px.
     */
    private int mAnimDistance = 60;
    /**
     * Duration argument given to ViewUtils.translate for every tool move after init.
     */
    private int mAnimTime = 250;
    /**
     * The tool view now shown raised (pencil, marker or eraser), or null after setPaintUnchoosed.
     */
    private View mChoosePaint;
    /**
     * Last animator returned by ViewUtils.translate. While it runs, startAnim and most taps in
     * onClick return early, so two tool slides never overlap.
     */
    private ValueAnimator mPenAnimator;
    private View mView;
    //Pad端和手机端的图标资源
    private int[] mPenIconList;
    /**
     * Marker icons hold eight entries in the same colour order as the pen icons, so setPanColor
     * can use one index for both lists.
     */
    private int[] mMarkPenIconList;
    /**
     * Undo and redo lists hold the enabled icon at index 0 and the disabled icon at index 1, which
     * is how changeUndoRedoIcon reads them.
     */
    private int[] mUndoIconList;
    private int[] mRedoIconList;
    /**
     * Shape icon lists are ordered rectangle, circle, line, dash, and setShapeIconState picks from
     * the enabled or disabled list by that same index.
     */
    private int[] mEnableShapeIconList;
    private int[] mDisableShapeIconList;
    //当前选中的形状类型
    private int mShapeType;
    //是否启用形状图标
    private boolean mShapeIconEnable;
    public MyToolBar(Context context) {
        super(context);
        init(context);
    }
    public MyToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Picks the pad or phone layout and icon sets, wires every button to onClick, then sets the
     * start state: all tools lowered, the pencil raised, the index-0 pen and marker icons shown,
     * and the shape button greyed.
     */
    private void init(Context context) {

        //客户端适配
        boolean isPad = Utils.isPad(context);
        mContext = context;
        if (isPad) {
            // Inflated with attachToRoot false and attached by addView further down, after its
            // buttons are wired.
            mView = LayoutInflater.from(context).inflate(R.layout.weight_toolbar_pad, this, false);
            mEnableShapeIconList = new int[]{
                    com.lorrebex.app.android.hd.live.R.drawable.selector_rectangle_big_pad,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_circle_big_pad,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_line_big_pad,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_dash_big_pad
            };
            mDisableShapeIconList = new int[]{
                    com.lorrebex.app.android.hd.live.R.drawable.selector_rectangle_big_disable_pad,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_circle_big_disable_pad,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_line_big_disable_pad,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_dash_big_disable_pad
            };

            mPenIconList = new int[]{R.mipmap.pad_pen_black, R.mipmap.pad_pen_gray, R.mipmap.pad_pen_red
                    , R.mipmap.pad_pen_orange, R.mipmap.pad_pen_yellow, R.mipmap.pad_pen_green, R.mipmap.pad_pen_blue
                    , R.mipmap.pad_pen_purple};
            mMarkPenIconList = new int[]{R.mipmap.pad_marker_balck, R.mipmap.pad_marker_gray, R.mipmap.pad_marker_red
                    , R.mipmap.pad_marker_orange, R.mipmap.pad_marker_yellow, R.mipmap.pad_marker_green, R.mipmap.pad_marker_blue
                    , R.mipmap.pad_marker_purple};
            mUndoIconList = new int[]{com.lorrebex.app.android.hd.live.R.drawable.selector_new_undo_pad, R.mipmap.pad_cancel_disable};
            mRedoIconList = new int[]{com.lorrebex.app.android.hd.live.R.drawable.selector_new_redo_pad, R.mipmap.pad_resume_disable};
        } else {
            mView = LayoutInflater.from(context).inflate(R.layout.weight_toolbar, this, false);
            mEnableShapeIconList = new int[]{
                    com.lorrebex.app.android.hd.live.R.drawable.selector_rectangle_big,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_circle_big,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_line_big,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_dash_big
            };
            mDisableShapeIconList = new int[]{
                    com.lorrebex.app.android.hd.live.R.drawable.selector_rectangle_big_disable,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_circle_big_disable,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_line_big_disable,
                    com.lorrebex.app.android.hd.live.R.drawable.selector_dash_big_disable
            };
            mPenIconList = new int[]{R.mipmap.pen_black, R.mipmap.pen_gray, R.mipmap.pen_red
                    , R.mipmap.pen_orange, R.mipmap.pen_yellow, R.mipmap.pen_green, R.mipmap.pen_blue
                    , R.mipmap.pen_purple};
            mMarkPenIconList = new int[]{R.mipmap.marker_balck, R.mipmap.marker_gray, R.mipmap.marker_red
                    , R.mipmap.marker_orange, R.mipmap.marker_yellow, R.mipmap.marker_green, R.mipmap.marker_blue
                    , R.mipmap.marker_purple};
            mUndoIconList = new int[]{R.drawable.selector_new_undo, R.mipmap.cancel_disable};
            mRedoIconList = new int[]{R.drawable.selector_new_redo, R.mipmap.resume__disable};
        }

        mPencil = (ImageView) mView.findViewById(R.id.img_pencil);
        mMarkPen = (ImageView) mView.findViewById(R.id.img_markpen);
        mEraser = (ImageView) mView.findViewById(R.id.img_erazer);
        mPencil.setOnClickListener(this);
        mMarkPen.setOnClickListener(this);
        mEraser.setOnClickListener(this);
        //大的颜色选择器
        mBigColorBar = (ColorBar) mView.findViewById(R.id.bigColorBar);
        //形状按钮
        mShape = (ImageView) mView.findViewById(R.id.img_shape);
        mShape.setOnClickListener(this);
        //初始化撤销按钮
        mUndo = (ImageView) mView.findViewById(R.id.img_undo);
        mUndo.setOnClickListener(this);
        //初始化重做按钮
        mRedo = (ImageView) mView.findViewById(R.id.img_redo);
        mRedo.setOnClickListener(this);
        //初始化适应屏幕按钮
        mView.findViewById(R.id.img_fittosrceen).setOnClickListener(this);
        addView(mView);
        // The dp value is converted to pixels before any translate call uses it, so the slide
        // covers the same physical distance on every screen density.
        if (isPad) {
            mAnimDistance = (int) ViewUtils.dp2Px(context, 23);
        } else {
            mAnimDistance = (int) ViewUtils.dp2Px(context, 18);
        }

        // Lowers all three tools at once. The 1 sits where later calls pass mAnimTime, so this
        // move is near-instant; startAnim then raises the pencil, because mChoosePaint is still
        // null.
        ViewUtils.translate(0, 0, 0, mAnimDistance, 1, mPencil, mMarkPen, mEraser);
        startAnim(mPencil);

        // Shows the index-0 icons, which are the ones setPanColor picks for Constants.mColors[0].
        mPencil.setImageResource(mPenIconList[0]);
        mMarkPen.setImageResource(mMarkPenIconList[0]);
        //默认形状是 矩形
        mShapeType = 9;
        // Greys the shape button and clears mShapeIconEnable, so the first tap on it posts the
        // stored shape type rather than opening the chooser.
        setShapeIconState(false);
    }

    /**
     * 启用小的颜色选择器
     */
    public void initLittleColorBar() {
        //初始化小的颜色选择器
        mPaletteBtn = mView.findViewById(R.id.rl_palette);
        mPaletteBtn.setOnClickListener(this);
        // Swaps the large colour bar for the palette button. Until this runs, mPaletteBtn is null
        // and getColorBtnLocation returns 0.
        mBigColorBar.setVisibility(View.GONE);
        mPaletteBtn.setVisibility(View.VISIBLE);
        // Posted only after the palette button has been made visible, carrying
        // Constants.ADJUST_LOCATION.
        EventBus.getDefault().post(new TencentEnterRoom(Constants.ADJUST_LOCATION));
    }

    public void setAnimator(ValueAnimator animator) {
        mAnimator = animator;
    }

    //拦截事件传到白板
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true, including for ACTION_DOWN, makes this view own the whole gesture, so
        // taps on the gaps between buttons never reach views behind the toolbar.
        return true;
    }

    /**
     * 收回画笔
     */
    public void setPaintUnchoosed() {
        // Lowers the raised tool and clears mChoosePaint, so the next startAnim on any tool, even
        // the same one, raises it again. With nothing raised it does nothing.
        if (mChoosePaint != null) {
            mPenAnimator = ViewUtils.translate(0, 0, 0, mAnimDistance, mAnimTime, mChoosePaint);
            mChoosePaint = null;
        }
    }

    /**
     * 设置画笔颜色
     */
    public void setPanColor(int color) {
        // Compares against the eight Constants.mColors entries in order and shows the pen and
        // marker icons at the matching index, so mColors[2] gives mPenIconList[2] and
        // mMarkPenIconList[2]. A colour not in the list leaves both icons as they are.
        if (color == Constants.mColors[0]) {
            mPencil.setImageResource(mPenIconList[0]);
            mMarkPen.setImageResource(mMarkPenIconList[0]);
        } else if (color == Constants.mColors[1]) {
            mPencil.setImageResource(mPenIconList[1]);
            mMarkPen.setImageResource(mMarkPenIconList[1]);
        } else if (color == Constants.mColors[2]) {
            mPencil.setImageResource(mPenIconList[2]);
            mMarkPen.setImageResource(mMarkPenIconList[2]);
        } else if (color == Constants.mColors[3]) {
            mPencil.setImageResource(mPenIconList[3]);
            mMarkPen.setImageResource(mMarkPenIconList[3]);
        } else if (color == Constants.mColors[4]) {
            mPencil.setImageResource(mPenIconList[4]);
            mMarkPen.setImageResource(mMarkPenIconList[4]);
        } else if (color == Constants.mColors[5]) {
            mPencil.setImageResource(mPenIconList[5]);
            mMarkPen.setImageResource(mMarkPenIconList[5]);
        } else if (color == Constants.mColors[6]) {
            mPencil.setImageResource(mPenIconList[6]);
            mMarkPen.setImageResource(mMarkPenIconList[6]);
        } else if (color == Constants.mColors[7]) {
            mPencil.setImageResource(mPenIconList[7]);
            mMarkPen.setImageResource(mMarkPenIconList[7]);
        }
    }

    /**
     * 修改撤销重做按钮图标
     */
    public void changeUndoRedoIcon(boolean undoEnable, boolean redoEnable) {
        if (undoEnable) {
            mUndo.setImageResource(mUndoIconList[0]);
        } else {
            mUndo.setImageResource(mUndoIconList[1]);
        }
        if (redoEnable) {
            mRedo.setImageResource(mRedoIconList[0]);
        } else {
            mRedo.setImageResource(mRedoIconList[1]);
        }
    }

    /**
     * 修改形状按钮图标
     */
    public void changeShapeIcon(int type) {
        // The type is stored even when it matches none of the four cases below; the icon then
        // stays unchanged, but later setShapeIconState calls read this stored value.
        mShapeType = type;
        switch (type) {
            case ToolbarEvent.RECTANGLE:
                mShape.setImageResource(mEnableShapeIconList[0]);
                break;
            case ToolbarEvent.CIRCLE:
                mShape.setImageResource(mEnableShapeIconList[1]);
                break;
            case ToolbarEvent.LINE:
                mShape.setImageResource(mEnableShapeIconList[2]);
                break;
            case ToolbarEvent.DASH:
                mShape.setImageResource(mEnableShapeIconList[3]);
                break;
        }
        // Lowers whichever of pencil, marker or eraser is raised, leaving no tool chosen.
        setPaintUnchoosed();
    }

    /**
     * 设置大颜色选择器的支持管理器
     */
    public void setSupportManager(FragmentManager fm) {
        Utils.myLog("设置颜色viewpager");
        mBigColorBar.setSupportManager(fm);
    }

    /**
     * 获取形状按钮中心点的水平方向位置
     */
    public int getShapeBtnLocation() {
        int width = mShape.getWidth();
        int x[] = new int[2];
        mShape.getLocationInWindow(x);
        // Horizontal centre in window coordinates: a 41 px wide button with its left edge at x 300
        // gives 20.5, truncated to 20, plus 300, so 320.
        return (int) (width * 1.0 / 2) + x[0];
    }

    /**
     * 获取色板按钮中心点的水平方向位置
     */
    public int getColorBtnLocation() {
        // mPaletteBtn is only set by initLittleColorBar; before that call the method returns 0
        // instead of a position.
        if (mPaletteBtn != null) {
            int width = mPaletteBtn.getWidth();
            int x[] = new int[2];
            Utils.myLog("getColorBtnLocation " + width);
            mPaletteBtn.getLocationInWindow(x);
            return (int) (width * 1.0 / 2) + x[0];
        }
        return 0;
    }

    @Override
    public void onClick(View v) {
        // While the external animator runs, taps are dropped entirely, even a repeated eraser tap.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        //橡皮擦重复点击时发送事件
        if (v.getId() == R.id.img_erazer && mChoosePaint == mEraser) {
            EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.CLEAN));
        }
        // From here on, taps are ignored while a tool slide is running.
        if (mPenAnimator != null && mPenAnimator.isRunning()) {
            return;
        }
        switch (v.getId()) {
            //铅笔
            case R.id.img_pencil:
                // startAnim raises the tapped tool and greys the shape button. The event is posted
                // even when that tool was already raised.
                startAnim(mPencil);
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.PENCEL));
                break;
            case R.id.img_markpen:
                startAnim(mMarkPen);
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.MARKPEN));
                break;
            case R.id.img_erazer:
                startAnim(mEraser);
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.ERAZER));
                break;
            case R.id.rl_palette:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.CHOOSE_COLOR));
                break;
            case R.id.img_shape:
                // With the shape button greyed, the first tap re-posts the stored shape type and
                // lights the button. Only a tap on the lit button asks for the chooser through
                // CHOOSE_SHAPE.
                if (!mShapeIconEnable) {
                    EventBus.getDefault().post(new ToolbarEvent(mShapeType));
                    setShapeIconState(true);
                    break;
                }
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.CHOOSE_SHAPE));
                break;
            case R.id.img_undo:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.UNDO));
                break;
            case R.id.img_redo:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.REDO));
                break;
            case R.id.img_fittosrceen:
                EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.FIT_TO_SCREEN));
                break;
        }
    }

    /**
     * Selects the pencil without the guards in onClick: it runs even while mAnimator is running,
     * and it posts PENCEL even when startAnim returns early because a slide is in progress.
     */
    public void resetPen() {
        startAnim(mPencil);
        EventBus.getDefault().post(new ToolbarEvent(ToolbarEvent.PENCEL));
    }

    /**
     * 画笔移动动画
     */
    private void startAnim(View clickView) {
        if (mPenAnimator != null && mPenAnimator.isRunning()) {
            return;
        }
        // Re-tapping the raised tool moves nothing. Otherwise the tapped tool slides up and the
        // old one slides down, and mPenAnimator ends up holding the second animator, which has the
        // same duration as the first.
        if (mChoosePaint != clickView) {
            mPenAnimator = ViewUtils.translate(0, 0, mAnimDistance, 0, mAnimTime, clickView);
            if (mChoosePaint != null) {
                mPenAnimator = ViewUtils.translate(0, 0, 0, mAnimDistance, mAnimTime, mChoosePaint);
            }
            mChoosePaint = clickView;
        }
        // Reached whenever no slide was in progress, so any tool tap greys the shape button and
        // the next shape tap re-posts mShapeType.
        setShapeIconState(false);
    }

    /**
     * Records the state, then shows the enabled or disabled icon at the index for mShapeType. A
     * type outside the four cases leaves the image unchanged but still updates mShapeIconEnable.
     */
    private void setShapeIconState(boolean enable) {
        mShapeIconEnable = enable;
        switch (mShapeType) {
            case ToolbarEvent.RECTANGLE:
                if (enable) {
                    mShape.setImageResource(mEnableShapeIconList[0]);
                    break;
                }
                mShape.setImageResource(mDisableShapeIconList[0]);
                break;
            case ToolbarEvent.CIRCLE:
                if (enable) {
                    mShape.setImageResource(mEnableShapeIconList[1]);
                    break;
                }
                mShape.setImageResource(mDisableShapeIconList[1]);
                break;
            case ToolbarEvent.LINE:
                if (enable) {
                    mShape.setImageResource(mEnableShapeIconList[2]);
                    break;
                }
                mShape.setImageResource(mDisableShapeIconList[2]);
                break;
            case ToolbarEvent.DASH:
                if (enable) {
                    mShape.setImageResource(mEnableShapeIconList[3]);
                    break;
                }
                mShape.setImageResource(mDisableShapeIconList[3]);
                break;
        }
    }
}
