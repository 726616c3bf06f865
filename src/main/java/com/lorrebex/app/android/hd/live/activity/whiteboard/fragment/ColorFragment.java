/*
 * Shows four selectable color swatches from one of two palettes, chosen by the category argument,
 * and keeps the selection consistent across instances. A click marks the swatch locally and then
 * posts a COLOR ToolbarEvent on EventBus. Every registered ColorFragment, including the sender,
 * receives it in handleEvent and unmarks its own swatch if the chosen view differs. The view is
 * inflated and the fragment registered only once, in onCreateView, and it is unregistered in
 * onDestroy.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorrebex.app.android.hd.live.R;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ColorEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToolbarEvent;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;
import com.lorrebex.app.android.hd.live.activity.whiteboard.widget.ColorView;
import com.lorrebex.app.android.hd.live.constant.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ColorFragment extends Fragment implements View.OnClickListener{

    /**
     * Category values for getInstance; they match the literal 0 and 1 tested in onViewCreated.
     */
    public final static int  PAGE1 = 0;
    public final static int  PAGE2 = 1;

    private ColorView mColor1;
    private ColorView mColor2;
    private ColorView mColor3;
    private ColorView mColor4;

    private static final String CATEGORY="category";

    private int mCategory;

    private ColorView mChoosedView;//从EventBus接收到的选中事件都要去改变自己的状态
    /**
     * Makes the default selection happen once per instance, even when the cached view is shown
     * again and onViewCreated runs again.
     */
    private boolean mDefaultChosen;
    /**
     * Cached root view, returned again on later onCreateView calls so swatch state and listeners
     * survive view recreation.
     */
    private View mView;

    /**
     * Stores the category in the arguments so that onViewCreated can read it later, including
     * after the framework recreates the fragment.
     */
    public static ColorFragment getInstance(int type){
        ColorFragment colorFragment = new ColorFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(CATEGORY,type);
        colorFragment.setArguments(bundle);
        return colorFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate, wire listeners and register only on the first call, so the single unregister in
        // onDestroy balances the single register.
        if(mView==null){
            Context context = inflater.getContext();
            // Both layouts must define colorview1 to colorview4 as ColorView, or the casts below
            // fail.
            boolean pad = Utils.isPad(context);
            if(pad){
                mView = inflater.inflate(R.layout.fragment_color_pad,container,false);
            }else {
                mView = inflater.inflate(R.layout.fragment_color,container,false);
            }

            mColor1  = (ColorView) mView.findViewById(R.id.colorview1);
            mColor2  = (ColorView) mView.findViewById(R.id.colorview2);
            mColor3  = (ColorView) mView.findViewById(R.id.colorview3);
            mColor4  = (ColorView) mView.findViewById(R.id.colorview4);

            mColor1.setOnClickListener(this);
            mColor2.setOnClickListener(this);
            mColor3.setOnClickListener(this);
            mColor4.setOnClickListener(this);

            EventBus.getDefault().register(this);
        }

        return mView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Without a category argument no palette is applied and nothing is preselected. A category
        // other than 0 or 1 also leaves the swatches unset.
        if(bundle!=null&&bundle.containsKey(CATEGORY)){
            mCategory = bundle.getInt(CATEGORY);
            if(mCategory == 0){
                // Each swatch gets a normal color, a pressed color and a value from
                // Constants.mColors. Category 0 uses indexes 0 to 3 and category 1 uses 4 to 7, so
                // mColors needs at least 8 entries.
                mColor1.setBgColor(getResources().getColor(R.color.newColor1), getResources().getColor(R.color.newColor1Pressed), Constants.mColors[0]);
                mColor2.setBgColor(getResources().getColor(R.color.newColor2), getResources().getColor(R.color.newColor2Pressed), Constants.mColors[1]);
                mColor3.setBgColor(getResources().getColor(R.color.newColor3), getResources().getColor(R.color.newColor3Pressed), Constants.mColors[2]);
                mColor4.setBgColor(getResources().getColor(R.color.newColor4), getResources().getColor(R.color.newColor4Pressed), Constants.mColors[3]);
            }else if(mCategory == 1){
                mColor1.setBgColor(getResources().getColor(R.color.newColor5), getResources().getColor(R.color.newColor5Pressed), Constants.mColors[4]);
                mColor2.setBgColor(getResources().getColor(R.color.newColor6), getResources().getColor(R.color.newColor6Pressed), Constants.mColors[5]);
                mColor3.setBgColor(getResources().getColor(R.color.newColor7), getResources().getColor(R.color.newColor7Pressed), Constants.mColors[6]);
                mColor4.setBgColor(getResources().getColor(R.color.newColor8), getResources().getColor(R.color.newColor8Pressed), Constants.mColors[7]);
            }

            // Only the first palette preselects its first swatch; category 1 starts with nothing
            // chosen.
            if(mCategory == 0 && !mDefaultChosen){
                //默认第一个颜色选中
                mDefaultChosen = true;
                mColor1.setChoosed(true);
                mChoosedView = mColor1;
            }
        }
    }

    /**
     * POSTING runs this on the posting thread, so for events posted from onClick the views are
     * updated on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void handleEvent(ToolbarEvent event){
        switch (event.getType()){

            case ToolbarEvent.COLOR:
                // COLOR events must carry a ColorEvent set through setColor, because getColorView
                // returns null otherwise.
                ColorEvent eventColor  = event.getColorView();
                ColorView colorView1 = eventColor.getColorView();
                // Example: fragment A posts with its second swatch. B's chosen swatch differs, so
                // B unmarks it and holds none, while A sees its own view and keeps it.
                if(mChoosedView!=colorView1){
                    if(mChoosedView!=null){
                        mChoosedView.setChoosed(false);
                        mChoosedView = null;
                    }
                }
                break;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        ColorView thisView = (ColorView) v;
        // Only this fragment's previous swatch is cleared here; other fragments clear theirs when
        // they receive the event posted below.
        if(mChoosedView!=null&&mChoosedView!=thisView){//发现另一个选中的颜色
            mChoosedView.setChoosed(false);
        }
        thisView.setChoosed(true);
        mChoosedView = thisView;

        int color = thisView.getColor();
        ToolbarEvent toolbarEvent = new ToolbarEvent(ToolbarEvent.COLOR);
        toolbarEvent.setColor(new ColorEvent(thisView,color));
        // EventBus delivers synchronously to POSTING subscribers, this fragment included, before
        // post returns.
        EventBus.getDefault().post(toolbarEvent);
    }
}
