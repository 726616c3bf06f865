/*
 * Carries one voice-related event: a voice type and an event type chosen at construction, plus
 * optional int and string payloads, a tip flag and a ToggleMicEvent. The static constants supply
 * the event and type strings, most of them built by prefixing PACKAGE.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.bean;

import com.lorrebex.app.android.hd.live.activity.whiteboard.event.ToggleMicEvent;

public class VoiceEvent {

    public static final String PACKAGE = "com.lorrebex.app.android";
    public static final String VOICE_INIT_SUC = PACKAGE + ".ACTION_INIT_SUC_CAN_OPEN_MIC";

    /**
     * Unlike the other action names, VOICE_QUIT_SUC has no PACKAGE prefix, so code comparing event
     * strings must use it as written.
     */
    public static final String VOICE_QUIT_SUC = "VOICE_QUIT_SUC";
    public static final String INTERNET_STATE = PACKAGE + ".INTERNET_STATE";
    /**
     * AGORA and TENCENT hold the two voiceType values listed in the voiceType field comment.
     */
    public static final String AGORA = "agora";
    public static final String TENCENT = "qcloud";

    public static final String ACTION_AGORA_LEAVE_ROOM = PACKAGE + ".ACTION_AGORA_LEAVE_ROOM";

    public static final String ACTION_TOGGLE_MIC = PACKAGE + ".ACTION_TOGGLE_MIC";

    /**
     * The payload fields are package-private and default to 0, null and false; only voiceType and
     * eventType are set by the constructor.
     */
    int intMessege;
    String message;
    String message2;
    String voiceType;//声音类型,agora,qcloud
    String eventType;//标识不同事件
    boolean voiceTip;
    ToggleMicEvent mToggleMicEvent;

    public VoiceEvent(String voiceType, String eventType) {
        this.voiceType = voiceType;
        this.eventType = eventType;
    }

    public boolean isVoiceTip() {
        return voiceTip;
    }

    public void setVoiceTip(boolean voiceTip) {
        this.voiceTip = voiceTip;
    }

    public String getMessage2() {
        return message2;
    }

    public void setMessage2(String message2) {
        this.message2 = message2;
    }

    public int getIntMessege() {
        return intMessege;
    }

    public void setIntMessege(int intMessege) {
        this.intMessege = intMessege;
    }

    public ToggleMicEvent getToggleMicEvent() {
        return mToggleMicEvent;
    }

    public void setToggleMicEvent(ToggleMicEvent toggleMicEvent) {
        mToggleMicEvent = toggleMicEvent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVoiceType() {
        return voiceType;
    }

    public void setVoiceType(String voiceType) {
        this.voiceType = voiceType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

}
