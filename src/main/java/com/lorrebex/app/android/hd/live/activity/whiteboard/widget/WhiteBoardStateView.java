/*
 * Full-area overlay that reports whiteboard connection progress and errors, and consumes every
 * touch that reaches it. setState is the entry point: each WhiteBoardState code updates the big
 * caption and the progress bar, or switches to the error layout through showErrorView. Two flags,
 * mTeacherInRoom and mVoiceInitSuc, persist across calls, so the overlay hides only after both the
 * teacher-enter and the voice-init-success states have arrived, in either order. Messages go to
 * the big caption while the loading layout is visible and to the error text once it is gone.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.WhiteBoardState;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public class WhiteBoardStateView extends RelativeLayout {

    private TextView mTextView;
    private TextView mTextViewBig;
    private TextView mTextViewSmall;
    private View mTeacherStateView;
    private MaterialProgressBar mProgressBar;
    private Context mContext;
    private View mLoadingView;
    /**
     * Set by TEACHER_ENTER_ROOM and not cleared anywhere in this class; it is read when voice init
     * succeeds.
     */
    boolean mTeacherInRoom;
    /**
     * Set by INIT_VOICE_SUC; once true, later INIT_VOICE_FAILED states change nothing.
     */
    boolean mVoiceInitSuc;
    public WhiteBoardStateView(Context mContext) {
        super(mContext);
        init(mContext);
    }

    public WhiteBoardStateView(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        init(mContext);
    }

    public WhiteBoardStateView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        init(mContext);
    }

    private void init(Context context) {
        mContext = context;
        View mView = LayoutInflater.from(context)
                .inflate(R.layout.weight_whiteboard_stateview, this, false);
        addView(mView);
        mTextView = mView.findViewById(R.id.textview_error);
        mTextViewBig = mView.findViewById(R.id.textview_error_big);
        mTextViewSmall = mView.findViewById(R.id.textview_error_small);
        mTeacherStateView = mView.findViewById(R.id.rela_teachernotinroom);
        mProgressBar = mView.findViewById(R.id.progressBar);
        mLoadingView = mView.findViewById(R.id.rela_loading_view);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming every touch stops taps from reaching views beneath the overlay while it is
        // shown.
        return true;
    }

    /**
     * 显示提示文字
     */
    public void setTextView(String msg) {
        // A null message is ignored and leaves visibility and text unchanged. Which text view
        // receives a non-null message depends on whether the loading layout is still visible.
        if (msg != null) {
            setVisibility(VISIBLE);
            if(mLoadingView.getVisibility() == View.GONE) {
                mTextView.setText(msg);
            }else{
                mTextViewBig.setText(msg);
            }
        }
    }

    /**
     * 白板状态为错误时的信息说明
     */
    public void showErrorView(String str){
        setVisibility(VISIBLE);
        // Hiding the loading layout also reveals the teacher-state layout. It makes later
        // setTextView calls write to mTextView instead of the big caption.
        hideLoadingView();
        mTextView.setText(str);
    }

    /**
     * 隐藏loading view
     */
    public void hideLoadingView(){

        mLoadingView.setVisibility(GONE);
        mTeacherStateView.setVisibility(VISIBLE);
    }

    /**
     * 是否显示小的提示
     */
    public void setGuideText(boolean isShow){
        if(isShow){
            mTextViewSmall.setVisibility(VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the small text's space in the layout, so nothing
            // around it shifts.
            mTextViewSmall.setVisibility(INVISIBLE);
        }

    }

    /**
     * 设置小的提示
     */
    public void setGuideText(boolean isShow, String str){
        setGuideText(isShow);
        // Text is replaced only when shown; hiding keeps the old text for the next time it
        // appears.
        if(isShow) {
            mTextViewSmall.setText(str);
        }
    }

    /**
     * 更新连接状态
     */
    public void setState(WhiteBoardState mState) {
        // 设置提示
        setGuideText(mState.isShowGuideText());
        // The four connection steps move the bar through 25, 50, 75 and 100. Codes not handled
        // here change only the guide text set above.
        switch (mState.getState()) {
            case WhiteBoardState.START_CONNECT_SOCKET:
                mTextViewBig.setText(mContext.getResources().getString(R.string.start_connect_socket));
                mProgressBar.setProgress(25);
                break;
            case WhiteBoardState.SOCKET_CONNECT_SUC:
                Utils.myLog("WhiteBoardState.SOCKET_CONNECT_SUC: socket连接成功");
                mTextViewBig.setText(mContext.getResources().getString(R.string.socket_connect_suc));
                mProgressBar.setProgress(50);
                break;
            case WhiteBoardState.GET_SOCKET_DATA_SUC:
                mTextViewBig.setText(mContext.getResources().getString(R.string.get_socket_data_suc));
                mProgressBar.setProgress(75);
                break;
            case WhiteBoardState.INIT_VOICE_SUC:
                mTextViewBig.setText(mContext.getResources().getString(R.string.init_voice_suc));
                mProgressBar.setProgress(100);
                mVoiceInitSuc = true;
                Utils.myLog("init voice suc isHideView " + mTeacherInRoom);
                // Teacher already present means both conditions are met, so the overlay goes away.
                // Otherwise the error layout reports that the teacher is absent.
                if(mTeacherInRoom){
                    hideLoadingView();
                    setVisibility(GONE);
                }else {
                    showErrorView(mContext.getResources().getString(R.string.teacher_not_in_room));
                }
                break;
            case WhiteBoardState.TENCHER_ENTER_ROOM:
                Utils.myLog("setRoomState TENCHER_ENTER_ROOM mVoiceInitSuc " + mVoiceInitSuc);
                mTeacherInRoom = true;
                // 老师进入房间，并且语音初始化成功，才隐藏loading
                if(mVoiceInitSuc) {
                    // If voice is not ready yet the overlay stays up. INIT_VOICE_SUC will hide it
                    // later, because mTeacherInRoom is now true.
                    setVisibility(GONE);
                }
                break;
            case WhiteBoardState.SHOW_NET_ERROR_TEXT:
                String msg = mState.getMessage();
                // A null message falls back to the generic connection-error string.
                if(msg != null){
                    setTextView(msg);
                }else{
                    setTextView(mContext.getResources().getString(R.string.connect_error));
                }
                if(mState.isShowGuideText()){
                    setGuideText(true, mContext.getResources().getString(R.string.please_check_net));
                }

                break;
            case WhiteBoardState.INIT_VOICE_FAILED:
                // 如果语音已经初始化成功，则不提示错误信息
                if(!mVoiceInitSuc) {
                    String msg1 = mState.getMessage();
                    // Without a message only the guide text may change.
                    if (msg1 != null) {
                        setTextView(msg1);
                    }
                    if (mState.isShowGuideText()) {
                        setGuideText(true, mContext.getResources().getString(R.string.please_check_voice));
                    }
                }
                break;
            case WhiteBoardState.TEACHER_LEAVE_ROOM:
                // Shown regardless of the two flags.
                showErrorView(mContext.getResources().getString(R.string.teacher_not_in_room));
                break;
        }
    }
}
