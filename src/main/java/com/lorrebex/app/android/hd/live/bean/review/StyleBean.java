/*
 * Describes a pen: a colour string, an integer width and a tool name, held in public fields that
 * also have getters and setters. It offers two serialised forms. getJson builds an org.json
 * object, and toString builds a JSON-shaped string by concatenation.
 */
package com.lorrebex.app.android.hd.live.bean.review;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画笔样式
 */
public class StyleBean {


    /** 画笔颜色
     #FF0000
     */
    public String color;
    /** 画笔宽度*/
    public int width;
    /** 画笔效果 直线：line 曲线：pen 文字：text
     */
    public String tool;

    /**
     * The no-argument form leaves colour and tool null and width 0.
     */
    public StyleBean() {
    }

    public StyleBean(String color, int width, String tool) {
        this.color = color;
        this.width = width;
        this.tool = tool;
    }

    public String getColor() {
        return color;
    }

    public int getWidth() {
        return width;
    }

    public String getTool() {
        return tool;
    }


    public void setColor(String color) {
        this.color = color;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setTool(String tool) {
        this.tool = tool;
    }

    /**
     * Puts tool, width and colour into a new JSONObject. If any put throws JSONException, the
     * trace is printed and null is returned, so callers must handle a null result.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tool",tool);
            jsonObject.put("width",width);
            jsonObject.put("color",color);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    @Override
    public String toString() {
        // Values go in verbatim, with quotes around colour and tool. Colour "#FF0000", width 3 and
        // tool "pen" yield {"color":"#FF0000", "width":3, "tool":"pen"}, and a null colour yields
        // the quoted text null.
        return "{" +
                "\"color\":\"" + color + '\"' +
                ", \"width\":" + width +
                ", \"tool\":\"" + tool + '\"' +
                '}';
    }
}
