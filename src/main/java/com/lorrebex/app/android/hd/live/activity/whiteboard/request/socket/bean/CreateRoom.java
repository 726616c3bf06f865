/*
 * Holds a room name and writes it as a one-key JSON object. A null name gives an empty object
 * because org.json drops null values, and a failed put returns null.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.request.socket.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateRoom {
    private String roomName;

    public CreateRoom(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoom(String room) {
        this.roomName = room;
    }

    public JSONObject getJson(){
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("roomName",roomName);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject=null;
        }
        return jsonObject;
    }
}
