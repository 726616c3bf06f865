/*
 * Draws whiteboard strokes for playback onto an off-screen cache bitmap and shows that bitmap with
 * the stroke in progress over it. Strokes arrive as down, move and up calls whose coordinates are
 * divided by mCurrentRatio. setStyle or setDrawTool picks the tool, initTooType builds a fresh
 * Action, and setCanvasUp commits it to mDrawActions. Undo and redo never delete actions; they
 * move a window (a segment boundary from mStartDrawPositionList plus a visible count), and rePaint
 * redraws that window. addAllHistory rebuilds the whole state from recorded history, and nothing
 * reaches the cache until setRealSize or getBitmap creates it.
 */
package com.lorrebex.app.android.hd.live.fragment.review;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorrebex.app.android.hd.live.bean.review.HistoryBean;
import com.lorrebex.app.android.hd.live.bean.review.StyleBean;
import com.lorrebex.app.android.hd.live.constant.AppConfig;
import com.lorrebex.app.android.hd.live.eventbus.ReviewModelEvent;
import com.lorrebex.app.android.hd.live.utils.Utils;
import com.lorrebex.app.android.hd.live.widget.drawtools.Action;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyArrow;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyBiarrow;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyCircle;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyDashedLine;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyEllipse;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyEraser;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyLine;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyMarkPen;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyPencil;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyRectangle;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyText;
import com.lorrebex.app.android.hd.live.widget.drawtools.MyTriangle;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

public class ReviewDrawCavans extends View {
    private Paint mBitmapPaint;
    private Canvas mCanvas;
    /**
     * Static, so every instance shares it; setRatio sets it to the smaller of viewWidth/480 and
     * viewHeight/800, e.g. a 960×1200 view gives min(2, 1.5) = 1.5.
     */
    public static float RATIO = 1;
    private Action mCurAction = null;
    private int mCurrentColor = Color.BLACK;
    private int mWidth = 3;
    private int mPencilWidth = 3;
    private int mCurrentWidth = mWidth;
    private int mMarkPenWidth = 35;
    private int mOriginalMarkPenWidth = 35;
    private int mEraserWidth = 50;
    private int mColor = Color.BLACK;
    private String mTool = ToolType.pencil.toString();
    private ToolType mType = ToolType.pencil;
    /**
     * Scale from incoming coordinates to drawing coordinates: positions and widths are divided by
     * it, so at 2 a point at 300 lands at 150.
     */
    private float mCurrentRatio = 1;
    /**
     * Every committed action, including ones hidden by undo or clean; only those inside the
     * current window are drawn.
     */
    private List<Action> mDrawActions = new CopyOnWriteArrayList<>();
    /**
     * Segment boundaries: each entry is the index of the last action before a clean, and the first
     * entry is -1 so the first segment starts at index 0.
     */
    private ArrayList<Integer> mStartDrawPositionList = new ArrayList<>();
    /**
     * Which entry of mStartDrawPositionList is the current boundary.
     */
    private int mNowStartDrawIndex = 0;
    /**
     * How many actions after the current boundary are visible; the window is indices start+1
     * through start+count.
     */
    private int count = 0;
    private Bitmap mCacheBitmap = null;
    private Canvas mCacheCanvas = null;
    /**
     * True when no stroke is in progress; while false, onDraw also draws mCurAction live over the
     * cache.
     */
    private boolean mIsUp = true;
    private boolean mIsDetroy = false;
    private String mCurrentPageUid = "empty";
    /**
     * Index of the last undo or redo entry seen by addAllHistory; -2 makes the check i ==
     * mUndoOrRedoPosition + 1 fail for every index until one is seen.
     */
    private int mUndoOrRedoPosition = -2;
    private static final int ORIGINAL_WIDTH = 3;
    private boolean mIsSeeking;
    private Context mContext;
    private Bitmap mEraserBitmap;
    public onTouchCanvasListener mOnTouchCanvasListener;
    public boolean mIsParent;
    public boolean mIsTeacher;
    private int mViewWidth;
    private int mViewHeight;

    /**
     * Boundary of the current segment, -1 for the first segment.
     */
    private int getNowStartDrawPosition() {
        return mStartDrawPositionList.get(mNowStartDrawIndex);
    }

    public void setOnTouchCanvasListener(onTouchCanvasListener onTouchCanvasListener) {
        this.mOnTouchCanvasListener = onTouchCanvasListener;
    }

    public void setIsTeacher(boolean isTeacher) {
        this.mIsTeacher = isTeacher;
    }

    public enum ToolType {
        pencil, eraser, text, line, rectangle, circle, ellipse, triangle, arrow, biarrow, dashedline, markpen
    }

    public ReviewDrawCavans(Context context) {
        this(context, null);
    }

    public ReviewDrawCavans(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        mContext.getApplicationInfo();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // Seeds the first boundary; getNowStartDrawPosition would throw on an empty list.
        mStartDrawPositionList.add(-1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void setIsParent(boolean isParent) {
        this.mIsParent = isParent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing while seeking; postInvalidate is also suppressed then.
        if (mIsSeeking) {
            return;
        }
        // Committed strokes come from the cache; the in-progress action is not in the cache yet,
        // so it is drawn on top between down and up.
        if (mCacheBitmap != null && mBitmapPaint != null) {
            canvas.drawBitmap(mCacheBitmap, 0, 0, mBitmapPaint);
        }
        if (!mIsUp && mCurAction != null) {
            mCurAction.draw(canvas);
        }
    }

    /**
     * Burns the current action into the cache so it stays visible after addDrawActions clears
     * mCurAction; setCanvasUp calls this just before committing. The setBitmap call reattaches the
     * cache, since clear detaches both canvases from it.
     */
    public void drawCacheBitmap() {
        if (!mIsSeeking) {
            if (mCacheBitmap != null) {
                mCacheCanvas.setBitmap(mCacheBitmap);
            }
            if (mCanvas != null && mDrawActions != null && mCurAction != null) {
                if (mCacheCanvas != null) {
                    mCurAction.draw(mCacheCanvas);
                }
            }
        }
    }

    /**
     * Rebuilds the cache from scratch: it erases it, draws the visible window of mDrawActions in
     * order, then any uncommitted mCurAction. With boundary -1 and count 3, indices 0, 1 and 2 are
     * drawn. A null entry or destroyCanvas ends the loop early, and the finally block posts an
     * invalidate even after those returns or an exception.
     */
    private void rePaint() {
        if (mIsSeeking) {
            return;
        }
        LibUtils.myLog("repaint");
        try {
            if (mCacheBitmap != null) {
                mCacheBitmap.eraseColor(Color.TRANSPARENT);
                mCacheCanvas.setBitmap(mCacheBitmap);
            }

            if (count != 0) {
                int startDrawPosition = getNowStartDrawPosition();
                for (int i = startDrawPosition + 1; i < startDrawPosition + 1 + count; i++) {
                    if (mDrawActions.get(i) != null && mCacheCanvas != null) {
                        mDrawActions.get(i).draw(mCacheCanvas);
                        if (mIsDetroy) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
            }
            if (mCurAction != null && mCacheCanvas != null) {
                mCurAction.draw(mCacheCanvas);
            }

        } catch (Exception e) {
            LibUtils.myLog("rePaint exception " + e.toString());
        } finally {
            postInvalidate();
        }
    }
    @Override
    public void postInvalidate() {
        if (mIsSeeking) {
            return;
        }
        super.postInvalidate();
    }
    /**
     * Starts a stroke. setTool(mTool) applies a tool name stored by setStyle to mType, and
     * initTooType then builds a new Action, so each stroke gets its own object.
     */
    public void setCanvasDown(float leftMargin, float topMargin) {
        mIsUp = false;
        setTool(mTool);
        initTooType(mType);
        if (mCurAction != null) {
            // move event types: 1 = down, 2 = move, 3 = up
            mCurAction.move(leftMargin / mCurrentRatio, topMargin / mCurrentRatio, AppConfig.COMMAND_DRAW_DOWN);
        }
        postInvalidate();
    }


    public void setCanvasMove(float leftMargin, float topMargin) {
        mIsUp = false;
        if (mCurAction != null) {
            // Moves are ignored for the text tool; it takes positions only from down and up.
            if (mType.toString().equals(ToolType.text.toString())) {
                return;
            }
            mCurAction.move(leftMargin / mCurrentRatio, topMargin / mCurrentRatio, AppConfig.COMMAND_DRAW_MOVE);
            postInvalidate();
        }
    }


    /**
     * Ends and commits the stroke. With the text tool, a text that is empty or the literal string
     * "null" takes the else path, so the action is still committed without its text set.
     */
    public void setCanvasUp(float leftMargin, float topMargin, String text) {
        if (mCurAction != null) {
            mCurAction.move(leftMargin / mCurrentRatio, topMargin / mCurrentRatio, AppConfig.COMMAND_DRAW_UP);
            if (mType.toString().equals(ToolType.text.toString()) && !TextUtils.isEmpty(text) && !text.equals("null")) {
                if (mCurAction != null) {
                    mCurAction.text = text;
                    postInvalidate();
                    drawCacheBitmap();
                    // Passing true drops any redo tail before the new action is appended.
                    addDrawActions(true);
                    mIsUp = true;
                }
            } else {
                if (!mIsSeeking) {
                    drawCacheBitmap();
                }
                addDrawActions(true);
                mIsUp = true;
            }
        }
    }

    /**
     * Converts the incoming width to drawing units, e.g. width 6 at ratio 2 becomes 3 (the cast
     * truncates), then builds the matching Action.
     */
    public void setDrawTool(int color, int width, String toolName) {
        int newWidth = (int) (width / mCurrentRatio);
        setTool(color, newWidth, toolName);
        initTooType(mType);
    }

    /**
     * Feeds one replayed point to the current action with the same command setCanvasUp uses,
     * attaching the text first for the text tool. addAllHistory builds the action with setDrawTool
     * before calling this.
     */
    public void setCanvasXY(float leftMargin, float topMargin, String text) {
        if (mCurAction != null) {
            if (mType.toString().equals(ToolType.text.toString())) {
                mCurAction.text = text;
            }
        }
        if (mCurAction != null) {
            mCurAction.move(leftMargin / mCurrentRatio, topMargin / mCurrentRatio, AppConfig.COMMAND_DRAW_UP);
        }
    }

    /**
     * Same steps as addDrawActions.
     */
    public void addDrawActionsWhenMouseDown(boolean needPaint) {
        if (needPaint) {
            cleanRedoTask();
        }
        if (mDrawActions != null && mCurAction != null) {
            mDrawActions.add(mCurAction);
            count += 1;
            if (mCurAction != null && mCurAction instanceof MyEraser) {
                ((MyEraser) mCurAction).setBitmapNull();
            }
            mCurAction = null;
        }
    }

    /**
     * Commits mCurAction. It optionally trims the redo tail, appends the action, widens the window
     * by one and clears mCurAction, so a second call without a new action adds nothing. During
     * history replay needPaint is false, and addAllHistory trims the tail itself after an undo or
     * redo.
     */
    public void addDrawActions(boolean needPaint) {
        if (needPaint) {
            cleanRedoTask();
        }
        if (mDrawActions != null && mCurAction != null) {
            mDrawActions.add(mCurAction);
            count += 1;
            if (mCurAction != null && mCurAction instanceof MyEraser) {
                ((MyEraser) mCurAction).setBitmapNull();
            }
            mCurAction = null;
        }
    }

    private void setTool(int color, int width, String toolName) {
        if (mCurrentColor != color) {
            mCurrentColor = color;
        }
        if (mCurrentWidth != width) {
            mCurrentWidth = width;
        }
        setTypeTool(toolName);
    }

    public void setColor(int color) {
        mCurrentColor = color;
        mColor = color;
    }

    /**
     * Stores the tool name for the next setCanvasDown; unknown names leave mType as it was.
     */
    public void setTool(String tool) {
        setTypeTool(tool);
        mTool = tool;
    }

    /**
     * Also swaps in a fresh pencil, discarding any action in progress. onSizeChanged must run
     * first, because a view size of 0 makes RATIO 0. When mIsTeacher is false, the pencil and mark
     * pen widths shrink with the ratio: at 1.5 they become (int)2.0 = 2 and (int)23.3 = 23.
     */
    public void setRatio(float ratio) {
        mCurrentRatio = ratio;
        float widthRatio = mViewWidth / 480f;
        float heightRatio = mViewHeight / 800f;
        RATIO = Math.min(widthRatio, heightRatio);
        if (!mIsTeacher) {
            if (mWidth == ORIGINAL_WIDTH) {
                mPencilWidth = (int) (mWidth * 1.0 / mCurrentRatio);
                mMarkPenWidth = (int) (mOriginalMarkPenWidth * 1.0 / mCurrentRatio);
            }
        }
        mCurAction = new MyPencil(mPencilWidth, mCurrentColor);
    }

    /**
     * Wipes all history, so unlike clean it cannot be undone; the boundaries go back to the single
     * -1 entry and both canvases are detached from the cache.
     */
    public void clear() {
        mDrawActions.clear();
        mStartDrawPositionList.clear();
        mStartDrawPositionList.add(-1);
        mNowStartDrawIndex = 0;
        count = 0;
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
        }
        if (mCacheCanvas != null) {
            mCacheCanvas.setBitmap(null);
        }
        if (mCacheBitmap != null) {
            LibUtils.myLog("清空画板");
            mCacheBitmap.eraseColor(Color.TRANSPARENT);
        }
        postInvalidate();
    }

    /**
     * Records a clean as a new segment instead of deleting actions, so undo can bring them back.
     * After the redo tail is trimmed, the new boundary is the last visible index: with boundary -1
     * and count 3 the entry is 2, and the window becomes empty.
     */
    public void clean(boolean needPaint) {
        cleanRedoTask();
        count = 0;
        mStartDrawPositionList.add(mDrawActions.size() - 1);
        mNowStartDrawIndex += 1;
        if (needPaint) {
            if (mDrawActions != null && mDrawActions.size() > 0) {
                if (mCacheBitmap != null) {
                    mCacheBitmap.eraseColor(Color.TRANSPARENT);
                }
                postInvalidate();
            }
        }
    }

    public void setSeeking(boolean seeking) {
        mIsSeeking = seeking;
    }

    /**
     * With strokes visible, this hides the newest one. With none visible it undoes the last clean
     * by stepping back a segment and showing all of it, e.g. boundaries [-1, 2] with count 0
     * become index 0 with count 2-(-1) = 3. In the first segment with count 0 it does nothing.
     */
    public void undo(boolean needPaint) {
        if (mDrawActions != null && mDrawActions.size() > 0) {
            if (count == 0) {
                int startDrawPosition = getNowStartDrawPosition();
                if (startDrawPosition == -1) {
                    return;
                }
                Integer start = mStartDrawPositionList.get(mNowStartDrawIndex - 1);
                int size = startDrawPosition - start;
                count = size;
                mNowStartDrawIndex -= 1;
            } else {
                count -= 1;
            }
            if (needPaint) {
                rePaint();
            }
        }
    }

    /**
     * Reverses undo. In an earlier segment, once the window reaches the next boundary, redo
     * re-applies that clean by moving to the next segment with count 0 (boundary -1, count 3 and
     * next boundary 2 give -1+3 >= 2). Otherwise it shows one more action if mDrawActions holds
     * one.
     */
    public void redo(boolean needPaint) {
        if (mDrawActions != null && mDrawActions.size() > 0) {
            Integer startDrawPosition = getNowStartDrawPosition();
            if (mNowStartDrawIndex != mStartDrawPositionList.size() - 1) {
                Integer afterCleanPosition = mStartDrawPositionList.get(mNowStartDrawIndex + 1);
                if ((startDrawPosition + count) >= afterCleanPosition) {
                    mNowStartDrawIndex += 1;
                    count = 0;
                } else {
                    if ((startDrawPosition + count + 1) >= mDrawActions.size()) {
                        return;
                    }
                    count += 1;
                }
            } else {
                if ((startDrawPosition + count + 1) >= mDrawActions.size()) {
                    return;
                }
                count += 1;
            }
            if (needPaint) {
                rePaint();
            }
        }
    }

    /**
     * Maps a tool name to ToolType by exact match; names that match nothing keep the previous
     * type.
     */
    private void setTypeTool(String tool) {
        if (tool.equals(ToolType.pencil.toString())) {
            mType = ToolType.pencil;
        } else if (tool.equals(ToolType.line.toString())) {
            mType = ToolType.line;
        } else if (tool.equals(ToolType.rectangle.toString())) {
            mType = ToolType.rectangle;
        } else if (tool.equals(ToolType.circle.toString())) {
            mType = ToolType.circle;
        } else if (tool.equals(ToolType.ellipse.toString())) {
            mType = ToolType.ellipse;
        } else if (tool.equals(ToolType.triangle.toString())) {
            mType = ToolType.triangle;
        } else if (tool.equals(ToolType.arrow.toString())) {
            mType = ToolType.arrow;
        } else if (tool.equals(ToolType.biarrow.toString())) {
            mType = ToolType.biarrow;
        } else if (tool.equals(ToolType.dashedline.toString())) {
            mType = ToolType.dashedline;
        } else if (tool.equals(ToolType.text.toString())) {
            mType = ToolType.text;
        } else if (tool.equals(ToolType.eraser.toString())) {
            mType = ToolType.eraser;
        } else if (tool.equals(ToolType.markpen.toString())) {
            mType = ToolType.markpen;
        }
    }

    /**
     * Builds a new Action of the type with the current color and width. Mark pen and eraser depend
     * on mIsTeacher: when it is false they get the ratio-scaled mark pen width and 50/ratio for
     * the eraser, otherwise the current width, doubled for the eraser.
     */
    private void initTooType(ToolType type) {
        switch (type) {
            case pencil:
                mCurAction = new MyPencil(mCurrentWidth, mCurrentColor);
                break;
            case line:
                mCurAction = new MyLine(mCurrentWidth, mCurrentColor);
                break;
            case rectangle:
                mCurAction = new MyRectangle(mCurrentWidth, mCurrentColor);
                break;
            case circle:
                mCurAction = new MyCircle(mCurrentWidth, mCurrentColor);
                break;
            case ellipse:
                mCurAction = new MyEllipse(mCurrentWidth, mCurrentColor);
                break;
            case triangle:
                mCurAction = new MyTriangle(mCurrentWidth, mCurrentColor);
                break;
            case arrow:
                mCurAction = new MyArrow(mCurrentWidth, mCurrentColor);
                break;
            case biarrow:
                mCurAction = new MyBiarrow(mCurrentWidth, mCurrentColor);
                break;
            case dashedline:
                mCurAction = new MyDashedLine(mCurrentWidth, mCurrentColor);
                break;
            case text:
                mCurAction = new MyText(mCurrentWidth, mCurrentColor, mCurrentRatio);
                break;
            case markpen:
                if (!mIsTeacher) {
                    mCurAction = new MyMarkPen(mMarkPenWidth, mCurrentColor);
                } else {
                    mCurAction = new MyMarkPen(mCurrentWidth, mCurrentColor);
                }
                break;
            case eraser:
                if (!mIsTeacher) {
                    mCurAction = new MyEraser((int) (mEraserWidth / mCurrentRatio), mCurrentColor);
                } else {
                    mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Only reports ACTION_DOWN to the listener and draws nothing from touch. Returning false when
     * mIsParent leaves the gesture unconsumed, so its later events are not delivered here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mOnTouchCanvasListener != null) {
                    mOnTouchCanvasListener.onTouch();
                }
                break;
        }
        if (mIsParent) {
            return false;
        }
        return true;
    }

    /**
     * A page change drops any action in progress.
     */
    public void setCurrentPageUid(String id) {
        mCurrentPageUid = id;
        mCurAction = null;
        LibUtils.myLog("mCurrentPageUid " + mCurrentPageUid);
    }

    /**
     * Records the view size that setRatio uses to compute RATIO.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * Creates the cache only once; later calls with another size keep the existing bitmap.
     */
    public void setRealSize(int realWidth, int realHeight) {
        if (mCacheBitmap == null) {
            getBitmap(realWidth, realHeight);
        }

    }

    public void resetCanvas() {

    }

    /**
     * Reuses a PNG on external storage if one exists and is realWidth×realHeight; a blank one of
     * that size stands in for a PNG of another size. Otherwise it creates a transparent ARGB_4444
     * bitmap and writes it out.
     */
    public void getBitmap(int realWidth, int realHeight) {
        FileOutputStream out = null;
        FileInputStream fis = null;
        try {
            File f = new File(Environment.getExternalStorageDirectory(), "/lorrebex_bitmap.png");
            if (f.exists()) {
                LibUtils.myLog("已保存过图片");
                fis = new FileInputStream(f);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inMutable = true;
                opt.inJustDecodeBounds = false;
                mCacheBitmap = BitmapFactory.decodeStream(fis, null, opt);
                // An empty or corrupt file decodes to null; a blank bitmap stands in for it, as for
                // a file of another size.
                if (mCacheBitmap == null || mCacheBitmap.getWidth() != realWidth || mCacheBitmap.getHeight() != realHeight) {
                    mCacheBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_4444);
                }
            } else {
                LibUtils.myLog("还未保存过图片");
                mCacheBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_4444);

                out = new FileOutputStream(f);
                mCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                LibUtils.myLog("保存图片成功");
            }

        } catch (Exception e) {
            LibUtils.myLog("getBitmap " + e.toString());
            if (mCacheBitmap == null) {
                mCacheBitmap = Bitmap.createBitmap(realWidth, realHeight, Bitmap.Config.ARGB_4444);
            }
            return;
        } finally {
            // Runs after the return in the catch block as well, so both canvases wrap the new
            // mCacheBitmap on the failure path too; both draw into the same bitmap.
            mCacheCanvas = new Canvas(mCacheBitmap);
            mCanvas = new Canvas(mCacheBitmap);
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    LibUtils.myLog("getBitmap close " + e.toString());
                }
            }
        }
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Only stores the style; mType and mCurAction change at the next setCanvasDown. The width is
     * scaled as in setDrawTool.
     */
    public void setStyle(StyleBean styleBean) {
        mCurrentColor = Utils.parseColor(styleBean.getColor());
        mTool = styleBean.getTool();
        int newWidth = (int) (styleBean.getWidth() / mCurrentRatio);
        mCurrentWidth = newWidth;
    }

    /**
     * Rebuilds state from recorded history without painting each step. Undo, redo and clean
     * markers move the window, and every other entry is replayed point by point into a committed
     * action, after which one rePaint draws the result. Entries without a style are skipped. An
     * exception stops the replay and skips the final repaint and events.
     */
    public void addAllHistory(List<HistoryBean> historyList, boolean isNeedPlay) {
        try {
            //清空画板数据
            clear();
            for (int i = 0; i < historyList.size(); i++) {
                HistoryBean historyBean = historyList.get(i);
                StyleBean styleBean = historyBean.getStyle();
                if (styleBean == null) {
                    continue;
                }
                String toolName = styleBean.getTool();
                if (toolName.equals("redo.canvas")) {
                    redo(false);
                    mUndoOrRedoPosition = i;
                } else if (toolName.equals("undo.canvas")) {
                    mUndoOrRedoPosition = i;
                    undo(false);
                } else if (toolName.equals("clean.canvas")) {
                    clean(false);
                } else {
                    // A stroke right after an undo or redo discards the redo tail, as a live
                    // stroke does through addDrawActions(true).
                    if (mUndoOrRedoPosition + 1 == i) {
                        cleanRedoTask();
                    }

                    List<List<Integer>> points = historyBean.getPoints();
                    int length = points.size();
                    String exdata = com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils.dealWithEnter(historyBean.getExdata());
                    int rgbColor = Utils.parseColor(styleBean.getColor());
                    int width = styleBean.getWidth();

                    setDrawTool(rgbColor, width, toolName);
                    for (int m = 0; m < length; m++) {
                        // Each point is an x, y pair of integers; setCanvasXY divides them by the
                        // ratio.
                        float x = points.get(m).get(0);
                        float y = points.get(m).get(1);
                        setCanvasXY(x, y, exdata);
                    }
                    addDrawActions(false);
                }
            }
            LibUtils.myLog("addAllHistory done");
            LibUtils.myLog("addAllHistory rePaint");
            rePaint();
            if (mIsTeacher) {
                EventBus.getDefault().post(new ReviewModelEvent(ReviewModelEvent.RESUME_TO_EMIT_EVENT));
                EventBus.getDefault().post(new ReviewModelEvent(ReviewModelEvent.FINISH_SEEK));
            }
        } catch (Exception e) {
            LibUtils.myLog("addAllHistory exception " + e.toString());
        }
    }

    /**
     * Drops actions past the visible window and boundaries after the current one, e.g. boundary
     * -1, count 2 and 5 actions keeps 2 actions.
     */
    private void cleanRedoTask() {
        int startDrawActionLocation = getNowStartDrawPosition();
        int saveNum = startDrawActionLocation + 1 + count;
        while (mDrawActions.size() > saveNum) {
            mDrawActions.remove(mDrawActions.size() - 1);
        }

        while (mStartDrawPositionList.size() > mNowStartDrawIndex + 1) {
            mStartDrawPositionList.remove(mStartDrawPositionList.size() - 1);
        }
    }

    public void destroyCanvas() {
        // Setting this flag stops a running rePaint loop after its current action.
        mIsDetroy = true;
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
        }
        if (mCacheCanvas != null) {
            mCacheCanvas.setBitmap(null);
        }
        if (mCacheBitmap != null) {
            mCacheBitmap = null;
        }
        if (mCurAction != null && mCurAction instanceof MyEraser) {
            ((MyEraser) mCurAction).setBitmapNull();
        }
        if (mEraserBitmap != null) {
            if (!mEraserBitmap.isRecycled()) {
                mEraserBitmap.recycle();
            }
            mEraserBitmap = null;
        }
    }

    public interface onTouchCanvasListener {
        void onTouch();
    }
}
