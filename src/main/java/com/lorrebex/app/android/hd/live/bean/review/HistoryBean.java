/*
 * Represents one pen stroke: an untyped uid, a style, extra text and a list of points, where each
 * point is a list of integers such as [533,438]. getExdata turns null into an empty string.
 * toString writes the stroke back as JSON-like text and uses the shared Gson instance from Utils
 * to quote exdata.
 */
package com.lorrebex.app.android.hd.live.bean.review;

import com.lorrebex.app.android.hd.live.utils.Utils;

import java.util.List;

/**
 * 笔迹实体
 */
public class HistoryBean {


    /**
     * uid : null
     * style : {"lineWidth":4,"strokeStyle":"rgba(28,49,235,0.992)"}
     * exdata : ""
     * points : [[533,438],[534,439],[534,439],[534,439],[534,439],[534,441],[534,441],[534,441],[534,441],[534,441],[534,441],[534,441],[534,441],[534,441],[535,441],[535,441],[535,441],[535,442],[535,442],[535,442],[535,441],[536,441],[536,441],[536,440],[537,440],[537,440],[538,440],[538,440],[539,440],[540,440],[541,440],[545,440],[550,440],[556,440],[563,440],[573,440],[583,440],[593,440],[603,440],[621,440],[638,440],[655,441],[671,441],[683,441],[706,441],[713,441],[725,443],[732,443],[739,445],[740,444],[747,447],[750,448],[753,449],[759,453],[767,456],[771,461],[776,463],[785,465],[792,468],[801,473],[810,478],[813,479],[821,480],[831,483],[838,486],[847,491],[852,496],[857,500],[864,502],[876,508],[884,517],[894,520],[906,526],[916,533],[922,535],[929,541],[934,544],[940,547],[946,550],[950,553],[953,556],[959,558],[964,562],[968,567],[973,574],[979,578],[988,583],[997,588],[1003,591],[1006,592],[1008,593]]
     */

    private Object uid;
    /**
     * Because uid is typed Object, it holds whatever value it was given (null in the example) with
     * no conversion.
     */
    private StyleBean style;
    private String exdata;
    /**
     * Points are nested lists with two integers per point in the example; nothing here checks the
     * length of an inner list.
     */
    private List<List<Integer>> points;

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
        // Callers of this getter get "" rather than null, while the field itself keeps its null
        // and toString still sees that null.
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
     * Requires style to be set: style.toString() is called on it directly, so a null style makes
     * this method throw a NullPointerException.
     */
    @Override
    public String toString() {
        // Builds JSON-like text. uid is unquoted, exdata is written as an escaped JSON string
        // only when non-null, and points uses List.toString, which inserts spaces:
        // [[533, 438], [534, 439]].
        return "{" +
                "\"uid\":" + uid +
                ", \"style\":" + style.toString() +
                ", \"exdata\":" + (exdata == null ? exdata : Utils.getGson().toJson(exdata)) +
                ", \"points\":" + points +
                '}';
    }
}
