/*
 * Forwards review-screen commands from the view (playback, seeking, pausing, lifecycle, canvas and
 * image data) to a ReviewModel built from the lesson token. When the model reports a background
 * image, the presenter pushes it back to the view.
 */
package com.lorrebex.app.android.hd.live.fragment.review;

import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;
import com.lorrebex.app.android.hd.live.bean.callback.DataCallBack;
import com.lorrebex.app.android.hd.live.bean.review.BgImgInfo;
import com.lorrebex.app.android.hd.live.bean.review.ImageInfo;

public class ReviewPresenter extends BaseMvpPresenter<ReviewContract.View> implements ReviewContract.Presenter {
    private ReviewModelImp mModel;
    public ReviewPresenter(ReviewContract.View view,String lessonToken) {
        super(view);
        // The model is created once per presenter, so every later call goes to the same lesson
        // token's model.
        mModel=new ReviewModel(lessonToken);
    }

    @Override
    public void saveCanvasInfo(int[] info) {
        mModel.saveCanvasInfo(info);
    }

    @Override
    public void destroy() {
        super.onDestroy();
        // Base presenter cleanup runs first, then the model is told to release its own resources.
        mModel.destroy();
    }

    @Override
    public void onPause() {
        mModel.onPause();
    }

    @Override
    public void init() {
        mModel.init();
    }

    @Override
    public void seekTo(int time) {
        mModel.seekTo(time);
    }

    @Override
    public void play() {
        mModel.play();
    }

    @Override
    public void pause() {
        mModel.pause();
    }

    @Override
    public void saveImageInfo(ImageInfo info) {
        mModel.setImageInfo(info);
    }

    @Override
    public void saveBgImgBeanWidthAndHeight(int[] info) {
        // The model answers through a callback, and on success the resulting BgImgInfo goes
        // straight to the view's setBgImage.
        mModel.saveBgImgBeanInfo(info,new DataCallBack<BgImgInfo>() {
            @Override
            public void onSuccess(BgImgInfo bgImgInfo) {
                mView.setBgImage(bgImgInfo);
            }

            @Override
            public void onFail() {

            }
        });
    }
}
