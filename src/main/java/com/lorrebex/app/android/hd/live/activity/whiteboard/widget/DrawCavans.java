/*
 * Draws a whiteboard: finished strokes are painted into a cached bitmap, and onDraw shows that
 * bitmap with the stroke in progress on top. Local touches go through onTouchEvent to
 * setCanvasDown, setCanvasMove and setCanvasUp, and are reported to a TouchActionListener with
 * coordinates multiplied by the ratio. Remote strokes call the same methods with isTeacherPaint
 * true, and their coordinates are divided by that ratio. Finished strokes are appended to one
 * action list. The clean positions plus a visible count decide which actions are shown, and undo,
 * redo, clean and rePaint move that window and redraw it. setRealSize or getBitmap must run before
 * strokes can reach the cache.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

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

import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.CanvasPaint;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.HistoryBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean.StyleBean;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.Action;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyArrow;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyBiarrow;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyCircle;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyDashedLine;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyEllipse;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyEraser;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyLine;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyMarkPen;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyPencil;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyRectangle;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyText;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.drawtool.MyTriangle;
import com.lorrebex.app.android.hd.live.constant.AppConfig;
import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DrawCavans extends View {

    private Context mContext;
    private int mViewWidth;
    private int mViewHeight;

    //动作
    private Action mCurAction = null;

    //当前线条颜色
    private int mCurrentColor = Color.BLACK;

    /**
     * Base pencil width; setRatio scales the pencil and marker widths only while mWidth still
     * equals it.
     */
    private static final int ORIGINAL_WIDTH = 3;

    private int mWidth = ORIGINAL_WIDTH;
    private int mPencilWidth = ORIGINAL_WIDTH;
    private int mCurrentWidth = ORIGINAL_WIDTH;

    /**
     * Scaled marker width used for local strokes, while mOriginalMarkPenWidth keeps the unscaled
     * value sent in outgoing styles.
     */
    private int mMarkPenWidth = 35;
    private int mOriginalMarkPenWidth = 35;//原始马克笔宽度

    private int mEraserWidth = 50;//原始橡皮宽度
    private int mEraserWidthWhenStudentPaitng;//学生端画画时橡皮宽度

    //默认颜色
    private int mColor = Color.BLACK;

    //最后传入颜色
    private int mLastColor = Color.BLACK;

    //默认工具
    private String mTool = ToolType.pencil.toString();

    //最后传入工具
    private String mLastTool = ToolType.pencil.toString();

    //画笔枚举类型
    private ToolType mType = ToolType.pencil;

    //当前比例
    private float mCurrentRatio = 1.0f;

    //保存画笔动作
    private List<Action> mDrawActions = new CopyOnWriteArrayList<Action>();
    /**
     * Index of the last action before each clean, starting with the -1 sentinel for the empty
     * start; e.g. cleaning after five actions appends 4. Actions after the selected entry belong
     * to the current screen.
     */
    private ArrayList<Integer> mStartDrawPositionList = new ArrayList<>();
    /**
     * Selects which entry of mStartDrawPositionList is the current screen's start; undo steps it
     * back past a clean and redo steps it forward, so the visible actions are indices start+1
     * through start+count.
     */
    private int mNowStartDrawIndex = 0;

    //当前清屏位置之后显示的动作数量
    private int count = 0;


    //画布
    private Canvas mCanvas;
    /**
     * Holds every committed stroke, and onDraw copies it to the screen; getBitmap creates it,
     * either decoded from the saved file or blank.
     */
    private Bitmap mCacheBitmap = null;
    /**
     * Draws onto mCacheBitmap; clear and destroyCanvas detach it, so drawCacheBitmap and rePaint
     * bind it to the bitmap again before drawing.
     */
    private Canvas mCacheCanvas = null;

    private Paint mBitmapPaint;
    /**
     * False between a down and the commit at up; onDraw paints mCurAction over the cache only
     * while this is false.
     */
    private boolean mIsUp = true;
    /**
     * Set by destroyCanvas; rePaint checks it after each redrawn action and stops early.
     */
    private boolean mIsDetroy = false;

    public boolean mIsParent;                       //是否是父母端
    public boolean mIsTeacher;                      //是否是老师端
    private boolean mCanPaint = false;             //是否可以画
    private String mCurrentPageUid = "empty";   //当前页id
    private String mMouseDownPageUid = "empty"; //按下时的页id

    /**
     * Index of the last undo or redo entry seen by addAllHistory; a drawing entry right after it
     * trims the redo tail first. It starts at -2, so entry 0 never matches (-2 + 1 = -1), and
     * clear does not reset it.
     */
    private int mUndoOrRedoPosition = -2;
    /**
     * Eraser image created on the first local eraser stroke and reused by later ones;
     * destroyCanvas recycles it.
     */
    private Bitmap mEraserBitmap;
    public TouchActionListener mTouchActionListener;

    public onTouchCanvasListener mOnTouchCanvasListener;


    public DrawCavans(Context context) {
        this(context, null);
    }

    public DrawCavans(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        context.getApplicationInfo();

        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        // Sentinel start position: with -1 the first screen shows actions 0 through count - 1, and
        // undo stops there.
        mStartDrawPositionList.add(-1);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    private int getNowStartDrawPosition() {
        return mStartDrawPositionList.get(mNowStartDrawIndex);
    }

    public onTouchCanvasListener getOnTouchCanvasListener() {
        return mOnTouchCanvasListener;
    }

    public void setOnTouchCanvasListener(onTouchCanvasListener onTouchCanvasListener) {
        mOnTouchCanvasListener = onTouchCanvasListener;
    }

    public interface onTouchCanvasListener {
        void onTouch();
    }

    //自定义Touch接口，回调给外部使用
    public interface TouchActionListener {
        void touchAction(String key, CanvasPaint data);

        void undoRedoState(boolean canUndo, boolean canRedo);

        //刷新history数据完成
        void addAllHistroyDone();
    }


    public void setOnTouchActionListener(TouchActionListener listener) {
        mTouchActionListener = listener;
    }

    public void setIsParent(boolean isParent) {
        mIsParent = isParent;
    }

    public void setIsTeacher(boolean isTeacher) {
        mIsTeacher = isTeacher;
    }


    /**
     * Copies the cache to the screen first, then paints the live stroke straight onto the view
     * canvas, so the stroke is visible before it is committed.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        if (mCacheBitmap != null && mBitmapPaint != null) {
            //将缓存图片绘制到画布
            canvas.drawBitmap(mCacheBitmap, 0, 0, mBitmapPaint);
        }
        if (!mIsUp && mCurAction != null) {
            //当前action不为空，绘制当前动作操作
            mCurAction.draw(canvas);
        }
    }


    /**
     * 画缓存的画布
     * 画画使用
     */
    public void drawCacheBitmap() {
        // Rebinds the cache canvas to the bitmap, since clear may have detached it.
        if (mCacheBitmap != null) {
            mCacheCanvas.setBitmap(mCacheBitmap);
        }

        // Commits mCurAction into the cache without adding it to the action list; addDrawActions
        // does that afterwards. Nothing is drawn until getBitmap has created mCanvas.
        if (mCanvas != null && mDrawActions != null) {
            if (mCurAction != null && mCacheCanvas != null) {
                mCurAction.draw(mCacheCanvas);
            }
            //更新View
            postInvalidate();
        }
    }

    //撤销，重做后的重画操作
    private void rePaint() {
        // Rebuilds the cache from scratch: erase it to transparent, replay the visible window of
        // actions, then draw the current stroke.
        LibUtils.myLog("repaint");

        try {
            if (mCacheBitmap != null) {
                //清除画布
                mCacheBitmap.eraseColor(Color.TRANSPARENT);

                mCacheCanvas.setBitmap(mCacheBitmap);
            }

            // Replays indices start+1 up to start+count; e.g. start 4 and count 2 draws actions 5
            // and 6. A null action or a missing canvas ends the replay, and any exception is
            // logged, while postInvalidate in finally still refreshes the view.
            if (count != 0) {
                int startDrawPosition = getNowStartDrawPosition();
                //重画当前清屏位置之后的count个动作
                for (int i = startDrawPosition + 1; i < startDrawPosition + 1 + count; i++) {
                    //如果动作或画布为空，则直接返回
                    if (mDrawActions.get(i) == null || mCacheCanvas == null)
                        return;
                    mDrawActions.get(i).draw(mCacheCanvas);
                    //已销毁则结束绘制
                    if (mIsDetroy)
                        return;
                }
            }

            //当前绘制的线不为空
            if (mCurAction != null && mCacheCanvas != null) {
                mCurAction.draw(mCacheCanvas);
            }

        } catch (Exception e) {
            LibUtils.myLog("rePaint exception " + e.toString());
        } finally {
            //刷新画布
            postInvalidate();
        }


    }

    /**
     * 画画开始，初始化路径
     *
     * @param isTeacherPaint
     * @param x
     * @param y
     */
    public void setCanvasDown(boolean isTeacherPaint, float x, float y) {
        // Marks a stroke as in progress so onDraw shows it.
        mIsUp = false;
        // Remote strokes use the tool named by mTool, which setStyle sets, and build a fresh
        // action from the current width and color; the incoming point is divided by mCurrentRatio
        // to map it onto this view.
        if (isTeacherPaint) {
            setTool(mTool);
            initTooType(mType);
            //路径从当前坐标开始
            if (mCurAction != null) {
                mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, AppConfig.COMMAND_DRAW_DOWN);
            }
            postInvalidate();

            String msg = "老师 mouseDown  手机上计算后的坐标 " + x / mCurrentRatio + " - " + y / mCurrentRatio + " mCurrentRatio比例 " + mCurrentRatio;
            LibUtils.myLog(msg);
            Utils.sendDebusMsg(msg);

            // A non-teacher client blocks its own touches while a remote stroke is under way;
            // setCanvasUp turns painting back on.
            if (!mIsTeacher) {
                //禁止学生画画
                setCanPaint(false);
            }
        } else {

            // Local strokes restore this user's own color and tool, since remote strokes overwrite
            // mCurrentColor and mType. The width is picked per tool first, and isMe true lets the
            // eraser reuse its bitmap. Touch coordinates are already in view space, so they are
            // not divided.
            setStudentCanvasWidth();
            //学生需要恢复到之前的画笔
            setTool(mLastColor, mCurrentWidth, mLastTool);
            initTooType(true, mType);
            LibUtils.myLog("setTypeTool " + mType + " mLastTool " + mLastTool + " mLastColor " + mLastColor);
            if (mCurAction != null) {
                mCurAction.move(x, y, AppConfig.COMMAND_DRAW_DOWN);
            }

            String msg = "学生 mouseDown  手机上计算后的坐标 " + x + " - " + y;
            LibUtils.myLog(msg);
            Utils.sendDebusMsg(msg);
        }

    }

    /**
     * 学生端画画时根据工具设置宽度
     */
    private void setStudentCanvasWidth() {
        // The marker uses mMarkPenWidth, the eraser uses mEraserWidthWhenStudentPaitng, and any
        // other tool uses mPencilWidth; setRatio has already scaled all three.
        if (mLastTool.equals(ToolType.markpen.toString())) {
            mCurrentWidth = mMarkPenWidth;
        } else if (mLastTool.equals(ToolType.eraser.toString())) {
            mCurrentWidth = mEraserWidthWhenStudentPaitng;
        } else {
            mCurrentWidth = mPencilWidth;
        }
    }

    /**
     * 画画移动
     *
     * @param isTeacherPaint
     * @param x
     * @param y
     */
    public void setCanvasMove(boolean isTeacherPaint, float x, float y) {
        mIsUp = false;
        // Text actions ignore moves; only the down and up points place them.
        if (mCurAction != null && !mType.toString().equals(ToolType.text.toString())) {

            // Remote points are scaled and redrawn here, while local moves rely on onTouchEvent
            // calling invalidate.
            if (isTeacherPaint) {
                mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, AppConfig.COMMAND_DRAW_MOVE);
                postInvalidate();
            } else {
                mCurAction.move(x, y, AppConfig.COMMAND_DRAW_MOVE);
            }
        }
    }

    /**
     * 画画结束
     *
     * @param isTeacherPaint
     * @param x
     * @param y
     * @param exData         文字内容
     */
    public void setCanvasUp(boolean isTeacherPaint, float x, float y, String exData) {
        // Without an action there is nothing to finish, e.g. after setCurrentPageUid has dropped
        // it.
        if (isTeacherPaint) {
            if (mCurAction == null)
                return;
            mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, AppConfig.COMMAND_DRAW_UP);

        } else {
            if (mCurAction == null)
                return;
            mCurAction.move(x, y, AppConfig.COMMAND_DRAW_UP);
        }

        // A remote text stroke carries its text only at up. It is committed here when exData holds
        // text other than the literal string null; otherwise it is committed like any shape below.
        if (isTeacherPaint) {
            if (!mIsTeacher) {
                setCanPaint(true);
            }
            if (mType.toString().equals(ToolType.text.toString()) && !TextUtils.isEmpty(exData) && !exData.equals("null")) {

                if (mCurAction != null) {
                    mCurAction.text = exData;

                    postInvalidate();

                    drawCacheBitmap();

                    addDrawActions(true);

                    mIsUp = true;
                }
                return;
            }
        }


        //将当前动作画到缓存画布
        drawCacheBitmap();
        //保存当前动作
        addDrawActions(true);
        // The order matters: draw into the cache, then move the action into the list (which clears
        // mCurAction), then mark the stroke finished.
        mIsUp = true;
    }


    /**
     * 设置当前画笔的颜色、宽度和种类
     *
     * @param color
     * @param width
     * @param tools
     */
    public void setDrawTool(int color, int width, String tools) {
        // Remote widths are divided by the ratio and truncated; e.g. width 5 at ratio 2 gives 2.
        int newWidth = (int) (width / mCurrentRatio);
        setTool(color, newWidth, tools);
        //初始化路径
        initTooType(mType);
    }

    /**
     * Unlike setTool(String), this leaves mTool and mLastTool alone and changes only the color,
     * width and mType used by the next initTooType.
     */
    private void setTool(int color, int width, String tools) {

        //设置画笔颜色和宽度
        if (mCurrentColor != color) {
            mCurrentColor = color;
        }
        if (mCurrentWidth != width) {
            mCurrentWidth = width;
        }


        //设置画笔状态
        setTypeTool(tools);
    }

    /**
     * 设置当前颜色
     *
     * @param color
     */
    public void setColor(int color) {
        setColor(false, color);
    }

    /**
     * isMe marks the local user's choice; only then is mLastColor updated, and setCanvasDown
     * restores that color for local strokes.
     */
    public void setColor(boolean isMe, int color) {
        mCurrentColor = color;
        mColor = color;
        if (isMe)
            mLastColor = color;
    }

    /**
     * 设置当前工具
     *
     * @param tool
     */
    public void setTool(String tool) {
        setTool(false, tool);
    }

    /**
     * mType changes at once, while mTool feeds the next remote stroke and mLastTool, set only when
     * isMe, feeds the next local one.
     */
    public void setTool(boolean isMe, String tool) {
        //设置画笔状态
        setTypeTool(tool);
        mTool = tool;
        if (isMe)
            mLastTool = tool;
    }


    /**
     * The constant names double as the tool strings carried in styles and history, and the code
     * compares them through toString.
     */
    public static enum ToolType {
        pencil, eraser, text, line, rectangle, circle, ellipse, triangle, arrow, biarrow, dashedline, markpen;
    }

    /**
     * Smaller of width/480 and height/800, set by setRatio; it is static, so every instance shares
     * it.
     */
    public static float RATIO = 1.0f;

    /**
     * 设置当前缩放比例
     *
     * @param ratio
     */
    public void setRatio(float ratio) {
        // The static ratio uses the size recorded by onSizeChanged; e.g. 960 by 1200 gives
        // min(2.0, 1.5) = 1.5.
        mCurrentRatio = ratio;
        // The student eraser width is set only once, as 50 / ratio / 2; e.g. ratio 0.5 gives 50.
        if (mEraserWidthWhenStudentPaitng == 0) {
            mEraserWidthWhenStudentPaitng = (int) (mEraserWidth / mCurrentRatio / 2);
        }

        float ratioWidth = mViewWidth / 480f;
        float ratioHeight = mViewHeight / 800f;
        //宽高缩放比例中较小的一个
        RATIO = Math.min(ratioWidth, ratioHeight);
        //初始化画笔宽度
        if (!mIsTeacher) {
            // Non-teacher clients scale the pencil and marker widths to this view; e.g. ratio 1.5
            // gives 3/1.5 = 2 and 35/1.5 = 23 after truncation.
            if (mWidth == ORIGINAL_WIDTH) {
                mPencilWidth = (int) (mWidth * 1.0 / mCurrentRatio);
                mMarkPenWidth = (int) (mOriginalMarkPenWidth * 1.0 / mCurrentRatio);
            }
        }
        // Replaces any current action with a fresh pencil in the current color.
        mCurAction = new MyPencil(mPencilWidth, mCurrentColor);
    }

    /**
     * 清除所有动作和画布
     */
    public void clear() {
        //清除保存的动作
        mDrawActions.clear();

        // Back to the single -1 sentinel, so undo and redo have nothing to walk.
        mStartDrawPositionList.clear();
        mStartDrawPositionList.add(-1);
        mNowStartDrawIndex = 0;

        //重置保存路径的索引
        count = 0;
        // Detached canvases are rebound in drawCacheBitmap and rePaint before the next draw.
        if (mCanvas != null) {
            mCanvas.setBitmap(null);
        }
        if (mCacheCanvas != null) {
            mCacheCanvas.setBitmap(null);
        }

        if (mCacheBitmap != null) {
            //清除图片缓存
            mCacheBitmap.eraseColor(Color.TRANSPARENT);
        }

        //更新View
        postInvalidate();
    }

    /**
     * A clean first drops the redo tail, then starts a new screen at the last action's index; e.g.
     * with 6 actions it appends 5 and shows nothing until more actions are added. The cache is
     * erased only when isNeedPaint is true and something has been drawn.
     */
    public void clean(boolean isNeedPaint) {
        cleanRedoTask();

        count = 0;
        //记录当前清空的位置
        mStartDrawPositionList.add(mDrawActions.size() - 1);
        mNowStartDrawIndex++;

        if (isNeedPaint && mDrawActions != null && mDrawActions.size() > 0) {

            if (mCacheBitmap != null) {
                //清屏
                mCacheBitmap.eraseColor(Color.TRANSPARENT);
            }
            //更新View
            postInvalidate();
        }
        if (!mIsTeacher) {
            checkUndoRedoState();
        }
    }

    /**
     * 撤销上一步，count减1，count为0时回到上一次清屏前
     */
    public void undo(boolean isNeedPaint) {
        // Undo needs at least one stored action. It then either hides one action or, when none is
        // visible on this screen, goes back to the screen before the last clean.
        if (mDrawActions == null || mDrawActions.size() <= 0) {
            return;
        }
        // Stepping back restores the whole previous screen: with positions [-1, 4] at index 1,
        // count becomes 4 - (-1) = 5, and actions 0 to 4 show again. At the sentinel there is
        // nothing to undo.
        if (count == 0) {
            int startDrawPosition = getNowStartDrawPosition();
            if (startDrawPosition == -1) {
                return;
            }

            Integer position2 = mStartDrawPositionList.get(mNowStartDrawIndex - 1);
            count = startDrawPosition - position2;

            mNowStartDrawIndex--;
        } else {
            count--;
        }

        if (!mIsTeacher) {
            checkUndoRedoState();
        }

        if (isNeedPaint) {
            //重画，刷新
            rePaint();
        }
    }

    /**
     * 重做，count加1，到达下一次清屏位置时进入该清屏
     */
    public void redo(boolean isNeedPaint) {

        // Redo shows one more action or, at the end of a screen, re-enters the following clean.
        if (mDrawActions == null || mDrawActions.size() <= 0) {
            return;
        }
        Integer startDrawPosition = getNowStartDrawPosition();
        // On the last screen, redo reveals only actions that exist: start + 1 + count must stay
        // below the list size.
        if (mNowStartDrawIndex == mStartDrawPositionList.size() - 1) {
            if (count + startDrawPosition + 1 >= mDrawActions.size()) {
                return;
            }
            count++;
        } else {
            // Once the visible window reaches the next clean position, redo replays that clean:
            // e.g. positions [-1, 4], index 0 and count 5 give -1 + 5 >= 4, so index becomes 1 and
            // count becomes 0.
            Integer afterCleanPosition = mStartDrawPositionList.get(mNowStartDrawIndex + 1);
            if (startDrawPosition + count >= afterCleanPosition) {
                mNowStartDrawIndex++;
                count = 0;
            } else {
                if (count + startDrawPosition + 1 >= mDrawActions.size()) {
                    return;
                }
                count++;
            }
        }
        if (!mIsTeacher) {
            checkUndoRedoState();
        }
        if (isNeedPaint) {
            //重画，刷新
            rePaint();
        }

    }

    /**
     * Feeds one stored point with COMMAND_DRAW_UP, scaled by the ratio; text actions take their
     * content from exData on every point.
     */
    public void setCanvasXY(float x, float y, String exData) {
        if (mCurAction != null && mType.toString().equals(ToolType.text.toString()))
            mCurAction.text = exData;
        if (mCurAction != null)
            mCurAction.move(x / mCurrentRatio, y / mCurrentRatio, AppConfig.COMMAND_DRAW_UP);
    }

    /**
     * 根据工具名设置画笔类型
     *
     * @param tooType
     */
    private void setTypeTool(String tooType) {

        //画笔种类
        if (tooType.equals(ToolType.pencil.toString())) {
            // Each branch maps one tool name onto its enum constant; a name that matches no branch
            // leaves mType as it was.
            mType = ToolType.pencil;

        } else if (tooType.equals(ToolType.line.toString())) {
            mType = ToolType.line;

        } else if (tooType.equals(ToolType.rectangle.toString())) {
            mType = ToolType.rectangle;
        } else if (tooType.equals(ToolType.circle.toString())) {
            mType = ToolType.circle;
        } else if (tooType.equals(ToolType.ellipse.toString())) {
            mType = ToolType.ellipse;
        } else if (tooType.equals(ToolType.triangle.toString())) {
            mType = ToolType.triangle;
        } else if (tooType.equals(ToolType.arrow.toString())) {
            mType = ToolType.arrow;
        } else if (tooType.equals(ToolType.biarrow.toString())) {
            mType = ToolType.biarrow;
        } else if (tooType.equals(ToolType.dashedline.toString())) {
            mType = ToolType.dashedline;
        } else if (tooType.equals(ToolType.text.toString())) {
            mType = ToolType.text;
        } else if (tooType.equals(ToolType.eraser.toString())) {
            mType = ToolType.eraser;
        } else if (tooType.equals(ToolType.markpen.toString())) {
            mType = ToolType.markpen;
        }
    }

    private void initTooType(ToolType tooType) {
        initTooType(false, tooType);
    }

    /**
     * 根据画笔种类创建动作
     *
     * @param tooType
     */
    private void initTooType(boolean isMe, ToolType tooType) {
        // Each call builds a new action from mCurrentWidth and mCurrentColor and discards the
        // previous mCurAction; text also gets the ratio.
        switch (tooType) {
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
                mCurAction = new MyMarkPen(mCurrentWidth, mCurrentColor);
                break;

            case eraser:
                // Every eraser is twice mCurrentWidth wide. Only a non-teacher client's own eraser
                // (isMe) gets the image, which is created from the context once and then shared
                // through mEraserBitmap.
                if (!mIsTeacher) {
                    LibUtils.myLog("mEraserWidthWhenStudentPaitng " + mEraserWidthWhenStudentPaitng + " mCurrentWidth " + mCurrentWidth);
                }
                if (!mIsTeacher) {
                    LibUtils.myLog("mIsParent " + mIsParent + " isMe " + isMe + " mCurrentWidth " + mCurrentWidth + " mEraserWidthWhenStudentPaitng " + mEraserWidthWhenStudentPaitng);
                    if (isMe) {
                        //复用已创建的橡皮图片
                        if (mEraserBitmap != null) {
                            mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor, mEraserBitmap);
                        } else {
                            MyEraser myEraser = new MyEraser(mContext, mCurrentWidth * 2, mCurrentColor);
                            mEraserBitmap = myEraser.getBitmap();
                            mCurAction = myEraser;
                        }
                    } else {
                        mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor);
                    }
                } else {
                    //老师端画画
                    mCurAction = new MyEraser(mCurrentWidth * 2, mCurrentColor);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Last touch point in view coordinates, written at down and move and used as the up point.
     */
    private float x = 0, y = 0;


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        //当前触摸点的ID，0是第一个按下的触摸点
        int pointerId = event.getPointerId(event.getActionIndex());

        // Secondary-finger down and up events have their own action codes and fall to default, so
        // only the first finger's down and move are drawn.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //只处理第一个触摸点
                if (pointerId == 0) {
                    // The page at down is remembered so that isCanNotPaint drops the stroke if the
                    // page changes before the stroke ends.
                    mMouseDownPageUid = mCurrentPageUid;
                    if (mOnTouchCanvasListener != null) {
                        mOnTouchCanvasListener.onTouch();
                    }
                    if (!isCanNotPaint()) {
                        float startX = event.getX();
                        float startY = event.getY();
                        setCanvasDown(false, startX, startY);
                        // Splits the local color into channels for the rgb() string that is sent
                        // out; e.g. 0xFF336699 gives rgb(51,102,153).
                        int r = (mLastColor & 0xff0000) >> 16;
                        int g = (mLastColor & 0xff00) >> 8;
                        int b = mLastColor & 0xff;
                        String webviewColor = "rgb(" + r + "," + g + "," + b + ")";
                        //发送的坐标按比例换算
                        float sX = startX * mCurrentRatio;
                        float sY = startY * mCurrentRatio;
                        // The style reports unscaled base widths (eraser 50 / 2 = 25, marker 35,
                        // other tools mWidth), while the point was multiplied by the ratio. E.g. a
                        // touch at 100 with ratio 2 is sent as 200, the inverse of the division
                        // applied to incoming points.
                        if (mTouchActionListener != null) {
                            StyleBean styleBean;
                            if (mType.toString().equals(ToolType.eraser.toString())) {
                                styleBean = new StyleBean(webviewColor, mEraserWidth / 2, mLastTool);
                            } else if (mType.toString().equals(ToolType.markpen.toString())) {
                                styleBean = new StyleBean(webviewColor, mOriginalMarkPenWidth, mLastTool);
                            } else {
                                styleBean = new StyleBean(webviewColor, mWidth, mLastTool);
                            }
                            CanvasPaint mouse = new CanvasPaint(sX, sY, styleBean, "student", "");
                            mTouchActionListener.touchAction("mousedown.canvas", mouse);
                        }
                        x = startX;
                        y = startY;
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:

                //只记录第一根手指的移动
                if (pointerId == 0) {
                    // Moves are drawn and sent only while painting is allowed and the page is
                    // unchanged.
                    if (!isCanNotPaint()) {
                        float moveX = event.getX();
                        float moveY = event.getY();
                        setCanvasMove(false, moveX, moveY);

                        //发送的坐标按比例换算
                        float mX = moveX * mCurrentRatio;
                        float mY = moveY * mCurrentRatio;
                        if (mTouchActionListener != null) {
                            CanvasPaint mouse = new CanvasPaint(mX, mY, "student", "");
                            mTouchActionListener.touchAction("mousemove.draw", mouse);
                        }
                        x = moveX;
                        y = moveY;
                        invalidate();
                    }
                }

                break;
            case MotionEvent.ACTION_UP:
                //抬起时使用最后记录的坐标结束本次绘制
                if (!isCanNotPaint()) {
                    Utils.myLog("mouse up");
                    // The up event's own position is not used; the stroke ends at the last down or
                    // move point.
                    float upX = x;
                    float upY = y;
                    setCanvasUp(false, upX, upY, "");

                    //发送的坐标按比例换算
                    upX = upX * mCurrentRatio;
                    upY = upY * mCurrentRatio;
                    if (mTouchActionListener != null) {
                        CanvasPaint mouse = new CanvasPaint(upX, upY, "student", "");
                        mTouchActionListener.touchAction("mouseup.canvas", mouse);
                    }

                    invalidate();
                }
                break;
            default:
                break;
        }

        // A parent client returns false and does not consume the touch.
        return !mIsParent;
    }

    /**
     * True when this client is a parent, when painting is off, or when the page has changed since
     * the down.
     */
    private Boolean isCanNotPaint() {
        Boolean boo = mIsParent || !mCanPaint || !mMouseDownPageUid.equalsIgnoreCase(mCurrentPageUid);
        if (boo)
            LibUtils.myLog("不可绘制");
        return boo;
    }

    public void setCanPaint(boolean paint) {
        mCanPaint = paint;
    }

    public void setCurrentPageUid(String currentPageUid) {
        mCurrentPageUid = currentPageUid;
        // Dropping the current action ends any stroke in progress on the old page, and setCanvasUp
        // then returns early.
        mCurAction = null;

        LibUtils.myLog("mCurrentPageUid " + mCurrentPageUid);
    }

    /**
     * The size recorded here feeds the static RATIO computed in setRatio.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mViewWidth = w;
        mViewHeight = h;
    }

    /**
     * The cache is built only once; later calls keep the existing bitmap whatever w and h are.
     */
    public void setRealSize(int w, int h) {
        if (mCacheBitmap == null)
            getBitmap(w, h);
    }

    public void getBitmap(int w, int h) {
        try {
            // An existing saved image of w×h is reused; one of another size, saved for an earlier
            // canvas, is not. Otherwise a blank w×h ARGB_4444 bitmap is created and written out.
            File f = new File(Environment.getExternalStorageDirectory(), "/lorrebex_bitmap.png");
            if (f.exists()) {
                LibUtils.myLog("已保存过图片");
                FileInputStream fis = new FileInputStream(f);
                BitmapFactory.Options opt = new BitmapFactory.Options();
                // inMutable lets the decoded bitmap back a Canvas.
                opt.inMutable = true;
                opt.inJustDecodeBounds = false;
                mCacheBitmap = BitmapFactory.decodeStream(fis, null, opt);
                fis.close();
                if (mCacheBitmap == null || mCacheBitmap.getWidth() != w || mCacheBitmap.getHeight() != h) {
                    //确定画布的大小和像素 用于画画
                    mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                }
            } else {
                LibUtils.myLog("还未保存过图片");
                //确定画布的大小和像素 用于画画
                mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
                FileOutputStream out = new FileOutputStream(f);
                mCacheBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
                out.close();
                LibUtils.myLog("保存图片成功");
            }
        } catch (Exception e) {
            LibUtils.myLog("getBitmap " + e.toString());
            // If reading or writing fails, a bitmap that was already decoded or created is kept; a
            // new one is created only when none exists.
            if (mCacheBitmap == null) {

                //确定画布的大小和像素 用于画画
                mCacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
            }
        } finally {
            //与缓存图片关联的画布
            mCacheCanvas = new Canvas(mCacheBitmap);
            // Both canvases wrap the same bitmap, and they are created even after an exception.
            mCanvas = new Canvas(mCacheBitmap);
        }
    }

    public int getViewWidth() {
        return mViewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    /**
     * Applies a remote style: color, tool name and ratio-scaled width. mType changes only when
     * setCanvasDown next calls setTool(mTool).
     */
    public void setStyle(StyleBean style) {
        mCurrentColor = Utils.parseColor(style.getColor());
        mTool = style.getTool();
        int newWidth = (int) (style.getWidth() / mCurrentRatio);
        mCurrentWidth = newWidth;
    }

    /**
     * Rebuilds the board from a list of history entries, starting from clear(). Undo, redo and
     * clean entries move the window without redrawing. Drawing entries are replayed point by point
     * and stored without trimming, and a single rePaint runs at the end. Any exception is logged
     * and ends the replay.
     */
    public void addAllHistory(List<HistoryBean> historyBeans) {
        try {
            Utils.myLog("addAllHistory historyBeans.size " + historyBeans.size());
            clear();
            for (int i = 0; i < historyBeans.size(); i++) {
                HistoryBean historyBean = historyBeans.get(i);
                StyleBean style = historyBean.getStyle();
                if (style != null) {
                    String tool = style.getTool();
                    if (tool.equals("redo.canvas")) {
                        redo(false);
                        mUndoOrRedoPosition = i;
                    } else if (tool.equals("undo.canvas")) {
                        mUndoOrRedoPosition = i;
                        undo(false);
                    } else if (tool.equals("clean.canvas")) {
                        clean(false);
                    } else {
                        // A drawing right after an undo or redo entry discards the undone actions,
                        // as a local stroke would.
                        if (mUndoOrRedoPosition + 1 == i) {
                            cleanRedoTask();
                        }
                        List<List<Integer>> points = historyBean.getPoints();
                        int pointsSize = points.size();
                        String exdata = Utils.dealWithEnter(historyBean.getExdata());
                        int rgbColor = Utils.parseColor(style.getColor());
                        int width = style.getWidth();
                        setDrawTool(rgbColor, width, tool);

                        // An eraser entry with at most two points is flagged as a single click;
                        // the cast relies on setDrawTool having built an eraser for that tool
                        // name.
                        if (pointsSize <= 2 && tool.equals(ToolType.eraser.toString())) {
                            if (mCurAction != null) {
                                ((MyEraser) mCurAction).setIsOnlyClick(true);
                            }
                        }
                        //如果是text，文字内容也要带过去
                        for (int m = 0; m < pointsSize; m++) {
                            // Each point is a list whose first two integers are x and y.
                            float x = points.get(m).get(0);
                            float y = points.get(m).get(1);

                            setCanvasXY(x, y, exdata);
                        }
                        // false skips the redo trim, which the check above already applied where
                        // needed.
                        addDrawActions(false);
                    }
                }
            }
            Utils.myLog("addAllHistory done");
            if (mTouchActionListener != null) {
                mTouchActionListener.addAllHistroyDone();
            }
            if (!mIsTeacher) {
                checkUndoRedoState();
            }
            rePaint();
        } catch (Exception e) {
            Utils.myLog("addAllHistory exception " + e.toString());
        }
    }


    public void addDrawActions(boolean isNeedPaint) {
        // isNeedPaint true, used for live strokes, first discards undone actions and any later
        // clean positions; history replay passes false.
        if (isNeedPaint) {
            cleanRedoTask();
        }
        // count grows with the list so the new action is visible, and mCurAction is cleared so the
        // next down starts a new one.
        if (mDrawActions != null && mCurAction != null) {
            //保存路径
            mDrawActions.add(mCurAction);
            //对应的索引计数
            count++;
            // An eraser's image reference is dropped once the eraser is stored.
            if (mCurAction != null && mCurAction instanceof MyEraser) {
                ((MyEraser) mCurAction).setBitmapNull();
            }
            //重置当前路径
            mCurAction = null;
        }

        if (!mIsTeacher) {
            checkUndoRedoState();
        }
    }

    /**
     * canUndo is false only at the sentinel with nothing visible, and canRedo is false only when
     * the window ends at the last action on the last screen. E.g. start -1, count 3, 3 actions and
     * one screen give undo true and redo false.
     */
    private void checkUndoRedoState() {
        int nowStartDrawPosition = getNowStartDrawPosition();
        boolean canUndo = true;
        if (nowStartDrawPosition == -1 && count == 0) {
            canUndo = false;
        }
        boolean canRedo = true;
        if (count + nowStartDrawPosition + 1 == mDrawActions.size() && mNowStartDrawIndex == mStartDrawPositionList.size() - 1) {
            canRedo = false;
        }
        if (mTouchActionListener != null) {
            mTouchActionListener.undoRedoState(canUndo, canRedo);
        }
    }

    private void cleanRedoTask() {
        //删掉之前撤销的动作
        int startDrawActionLocation = getNowStartDrawPosition();
        // Keeps actions 0 through start + count and the positions up to the current screen; e.g.
        // start -1, count 3 and 6 actions remove indices 5, 4 and 3.
        int saveNum = startDrawActionLocation + 1 + count;
        while (mDrawActions.size() > saveNum) {
            mDrawActions.remove(mDrawActions.size() - 1);
        }
        while (mStartDrawPositionList.size() > mNowStartDrawIndex + 1) {
            mStartDrawPositionList.remove(mStartDrawPositionList.size() - 1);
        }
    }

    public void destroyCanvas() {
        // Stops any running rePaint loop, detaches both canvases, and releases the cache bitmap
        // reference and the shared eraser image.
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
            if (!mEraserBitmap.isRecycled())
                mEraserBitmap.recycle();
            mEraserBitmap = null;
        }
    }
}
