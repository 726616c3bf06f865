/*
 * Hands the course-caches view to the shared MVP presenter base through its constructor and adds
 * no behaviour of its own.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.coursecaches;

import com.lorrebex.app.android.hd.live.base.mvp.BaseMvpPresenter;

public class CourseCachesPresenter extends BaseMvpPresenter<CourseCachesConstruct.View> implements CourseCachesConstruct.Presenter {
    public CourseCachesPresenter(CourseCachesConstruct.View view) {
        super(view);
    }
}
