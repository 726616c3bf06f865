package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The room a socket message is meant for; the room is the lesson token.
 */
public class TargetBean {

    private String room;

    public TargetBean(String room) {
        this.room = room;
    }

    public String getRoom() {
        return room;
    }

    /**
     * {"room": room}, or null on a JSONException.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("room", room);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = null;
        }
        return jsonObject;
    }
}
