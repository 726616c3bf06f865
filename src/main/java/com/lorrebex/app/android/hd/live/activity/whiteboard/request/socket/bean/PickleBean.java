/*
 * Holds a canvas pen state: an int tPointer, a status, the current style and the stroke history
 * kept twice, as text in history and as parsed HistoryBean objects in realHistory. The parsed list
 * is built lazily from the text on first use, and addHisroty appends to both lists so they stay
 * the same length.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作数
 */

public class PickleBean {
    private int tPointer; //操作数
    private String status;   //画笔状态
    private StyleBean style;  //画笔样式
    private List<String> history;  // 历史笔迹
    private List<HistoryBean> realHistory;
    public PickleBean(int tPointer, String status, StyleBean style, List<String> history) {
        this.tPointer = tPointer;
        this.status = status;
        this.style = style;
        this.history = history;
    }

    public int getTPointer() {
        return tPointer;
    }

    public void setTPointer(int tPointer) {
        this.tPointer = tPointer;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public StyleBean getStyle() {
        return style;
    }

    public void setStyle(StyleBean style) {
        this.style = style;
    }

    public List<String> getHistory() {
        return history;
    }

    /**
     * Parses history only while realHistory is null, and later calls return the cached list.
     * setHistory does not clear that cache, so a replaced history is not reparsed. history must be
     * non-null when this runs.
     */
    public List<HistoryBean> getRealHistory() {
        if (realHistory == null) {
            realHistory = new ArrayList<>();
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    realHistory.add(Utils.parseJSON(history.get(i), HistoryBean.class));
                }
            }
        }
        return realHistory;
    }


    /**
     * history is created first because getRealHistory reads history.size(). For example, with two
     * stored strings the first call parses two beans, and the new stroke then makes three in each
     * list.
     */
    public void addHisroty(HistoryBean historyBean) {
        if (history == null) {
            history = new ArrayList<>();
        }
        if (realHistory == null) {
            getRealHistory();
        }
        realHistory.add(historyBean);
        String s = historyBean.toString();
        history.add(s);
    }


    public void setRealHistory(List<HistoryBean> realHistory) {
        this.realHistory = realHistory;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }

    /**
     * A fresh state: tPointer 0, status wait, a default StyleBean and an empty history.
     */
    public static PickleBean getPickleObject() {
        return new PickleBean(0, "wait",new StyleBean(),new ArrayList<String>());
    }
}
