/*
 * Defines the two sides of the review screen's contract. The View side accepts drawing strokes,
 * page changes, canvas history, background images and rotate-or-scale updates, and reports its
 * Context and canvas measurements. The Presenter side takes lifecycle calls, playback control
 * (play, pause, seek) and the sizes the view measures.
 */
package com.lorrebex.app.android.hd.live.fragment.review;

import android.content.Context;

import com.lorrebex.app.android.hd.live.base.BaseView;
import com.lorrebex.app.android.hd.live.bean.review.BgImgInfo;
import com.lorrebex.app.android.hd.live.bean.review.HistoryBean;
import com.lorrebex.app.android.hd.live.bean.review.ImageInfo;
import com.lorrebex.app.android.hd.live.bean.review.ModelPageChange;
import com.lorrebex.app.android.hd.live.bean.review.RotateOrScale;
import com.lorrebex.app.android.hd.live.bean.review.StyleBean;

import java.util.List;

public interface ReviewContract {
    interface View extends BaseView {
        void onRemoteSpecialDraw(String drawData,String pageId);

        void setCanvasPageUID(String pageUid);

        void setCanvasHistory(float ratio,List<HistoryBean> historyList, List<HistoryBean> scene, boolean isUpdateCanvas);

        void mouseAction(String action,StyleBean styleBean,String data,boolean isSpecial,float leftMargin,float topMargin,String pageUid);

        void serverResponse(ModelPageChange response);

        void setBgImage(BgImgInfo bgImgInfo);

        void rotateOrScale(boolean isRotate,RotateOrScale slant);

        Context getContext();

        /**
         * Returns canvas measurements as an int array, the same shape that saveCanvasInfo takes.
         */
        int[] getCanvasInfo();
    }

    interface Presenter {
        void init();

        void destroy();

        void play();

        void pause();

        /**
         * currentPosition is the playback position to jump to.
         */
        void seekTo(int currentPosition);

        void saveCanvasInfo(int[] realSize);

        void onPause();

        void onResume();

        void saveBgImgBeanWidthAndHeight(int[] info);

        void saveImageInfo(ImageInfo imageInfo);
    }
}
