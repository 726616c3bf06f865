/*
 * Holds a drawing style (color string, integer width and tool name) and renders it as a JSONObject
 * through getJson or as JSON-shaped text through toString. The fields are public as well as having
 * accessors, so they can be changed without the setters.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class StyleBean {
    public String color;
    public int width;
    public String tool;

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
     * Builds a new JSONObject on each call with keys tool, width and color. Under org.json,
     * putting a null value removes the key, so a null tool or color is left out. If put throws
     * JSONException, the method returns null.
     */
    public JSONObject getJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("tool", tool);
            jsonObject.put("width", width);
            jsonObject.put("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Concatenates the fields directly, so a null color or tool appears as the quoted text
        // "null" here, while getJson leaves it out.
        return "{" +
                "\"color\":\"" + color + "\", " +
                "\"width\":" + width + ", " +
                "\"tool\":\"" + tool + "\"" +
                '}';
    }
}
