/*
 * Host side of a voice channel: reports initialisation state and receives voice errors.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.voice;

public interface IVoiceController {

    boolean isIniting();

    String getChannel();

    void voiceError(int voiceErrorcode, String errorInfo, String voiceTag, String error_type);


}
