package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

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

    @Override
    public String toString() {
        // Hand-built JSON text that PickleBean stores in history and later parses back, so the
        // shape must stay parseable. style must be non-null. A null exdata is written as null.
        return "{" +
                "\"uid\":" + uid +
                ", \"style\":" + style.toString() +
                ", \"exdata\":" + (exdata == null ? exdata : "\"" + escapeJson(exdata) + "\"") +
                ", \"points\":" + points +
                '}';
    }

    private static String escapeJson(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }
}
