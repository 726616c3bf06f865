/*
 * Declares empty view, presenter and model contracts for the offline-course screen, so its
 * fragment and presenter fit the shared MVP base types.
 */
package com.lorrebex.app.android.hd.live.fragment.mine.coursecaches;

import com.lorrebex.app.android.hd.live.base.BaseModel;
import com.lorrebex.app.android.hd.live.base.BasePresenter;
import com.lorrebex.app.android.hd.live.base.BaseView;

// 离线课程
public interface CourseCachesConstruct {
    interface View extends BaseView {
    }

    interface Presenter extends BasePresenter {
    }

    interface Module extends BaseModel {
    }
}
