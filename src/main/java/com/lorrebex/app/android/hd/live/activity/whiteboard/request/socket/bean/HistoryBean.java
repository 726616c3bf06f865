/*
 * Describes one stored stroke: an id, a pen style, extra data and a list of integer point lists.
 * PickleBean stores the toString text in its history and later parses that text back into
 * HistoryBean with Utils.parseJSON, so toString must keep producing text that the parser accepts.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

import java.util.List;

/**
 * 历史笔迹
 */

public class HistoryBean {
    private Object uid;  //操作数
    private StyleBean style;   //画笔样式
    private String exdata;
    private List<List<Integer>> points;   // 点集

    public Object getUid() {
        return uid;
    }

    public void setUid(Object uid) {
        this.uid = uid;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public String getExdata() {
        return exdata == null ? "" : exdata;
    }

    public void setExdata(String exdata) {
        this.exdata = exdata;
    }

    public List<List<Integer>> getPoints() {
        return points;
    }

    public void setPoints(List<List<Integer>> points) {
        this.points = points;
    }

    /**
     * style must be set, because style.toString is called unconditionally. Points print through
     * List.toString, so a list [[1,2],[3,4]] appears as [[1, 2], [3, 4]].
     */
    @Override
    public String toString() {
        return "{" +
                "\"uid\":" + uid +
                ", \"style\":" + style.toString() +
                ", \"exdata\":" + (exdata == null ? exdata : Utils.toJson(exdata)) +
                ", \"points\":" + points +
                '}';
    }
}
