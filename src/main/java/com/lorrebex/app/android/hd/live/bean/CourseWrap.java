package com.lorrebex.app.android.hd.live.bean;

import java.util.List;

/**
 * One row of the course mall: a category title over its goods.
 */
public class CourseWrap {

    private String title;
    private List<GoodsBean> list;

    public CourseWrap(String title, List<GoodsBean> list) {
        this.title = title;
        this.list = list;
    }

    public String getTitle() {
        return title;
    }

    public List<GoodsBean> getList() {
        return list;
    }
}
