/*
 * Holds one pen layer's drawing record: a time pointer, a status, a pen style and a stroke
 * history. The history is kept in two lists that hold the same entries: raw strings and parsed
 * HistoryBean objects. The parsed list is built from the strings on first read and then cached.
 * addHisroty appends to both lists so they stay in step, while the setters replace either list on
 * its own.
 */
package com.lorrebex.app.android.hd.live.bean.review;

import com.lorrebex.app.android.hd.live.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PickleBean {

    /** 时间点 */
    private int             tPointer;
    /**状态  清空，加载中，成功 */
    private String          status;
    /** 画笔样式 */
    private StyleBean       style;
    /** 绘制数据 */
    private List<String> history;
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
     * Parses each history string with the shared Gson into a HistoryBean, once only. Later calls
     * return the cached list even if setHistory has since replaced the strings.
     */
    public List<HistoryBean> getRealHistory() {
        if (realHistory == null) {
            realHistory = new ArrayList<>();
            if (history.size() > 0) {
                for (int i = 0; i < history.size(); i++) {
                    realHistory.add(Utils.getGson().fromJson(history.get(i), HistoryBean.class));
                }
            }
        }
        return realHistory;
    }

    public void addHisroty(HistoryBean historyBean) {
        // Creating the string list first lets getRealHistory below loop over an empty list instead
        // of reading a null one.
        if (history == null){
            history = new ArrayList<>();
        }
        // Builds the parsed cache from the existing strings before appending, so earlier entries
        // are parsed and kept ahead of the new one.
        if (realHistory == null) {
            getRealHistory();
        }
        realHistory.add(historyBean);
        // The stored string is whatever HistoryBean.toString yields. getRealHistory can turn it
        // back into an object only if Gson accepts that text.
        String trim = historyBean.toString();
        history.add(trim);
    }

    /**
     * Replaces only the parsed cache. The string list is left as it was, so the two lists can
     * differ afterwards.
     */
    public void setRealHistory(List<HistoryBean> realHistory) {
        this.realHistory = realHistory;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }

    /**
     * Starter record with time pointer 0, status "wait", an empty history, and a StyleBean whose
     * colour and tool are null and whose width is 0.
     */
    public static PickleBean getPickleObject(){
        PickleBean pickleBean = new PickleBean(0, "wait",new StyleBean(), new ArrayList<>());
        return pickleBean;
    }
}
