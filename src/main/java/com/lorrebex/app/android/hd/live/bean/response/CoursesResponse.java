package com.lorrebex.app.android.hd.live.bean.response;

import com.lorrebex.app.android.hd.live.bean.LessonsBean;

import java.util.List;

/**
 * One page of the lesson list; page_size is the page size.
 */
public class CoursesResponse {

    private List<LessonsBean> lessons;
    private int page_size;

    public List<LessonsBean> getLessons() {
        return lessons;
    }

    public int getPage_size() {
        return page_size;
    }
}
