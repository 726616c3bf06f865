/*
 * Holds the string codes used as error types and voice tags, and declares the callback through
 * which voice errors and volume reports are delivered.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.voice;

public interface IVoiceError {
    String START_AVCONTEXT_ERROR = "start_avcontext_error";
    String ENTER_ROOM_FAILED = "enter_room_failed";
    String QUITE_ROOM_FAILED = "quite_room_failed";
    String CREATE_ROOM_FAILED = "create_room_failed";
    String CONNECTION_LOST = "connection_lost";
    String CONNECTION_INTERRUPTED = "connection_interrupted";
    String AVCONTEXT_IS_NULL = "avcontext_null";
    String ON_ERROR = "on_error";
    String CHECK_ENTER_RETURN_REPEAT = "check_enter_return_repeat";
    String FUNCTION_ERROR = "function_error";
    String ECHO_TEST = "echo_test";
    String VOLUME_CALLBACK = "VOLUME_CALLBACK";
    String NET_TEST_STATE_CALLBACK = "net_test";
    String HTTP_ERROR = "HTTP_error";
    String INFORM_PC_CHANGE_CHANNNEL = "tell_pc_change_channnel";

    /**
     * AgoraVoice treats AGOAR_VOLUME as a volume sample rather than an error, and uses AGORA as
     * the tag on its quit events.
     */
    String AGOAR_VOLUME = "agoar_volume";
    String AGORA = "agora";
    String TENCENT = "qcloud";

    String JOIN_CHANNEL_ERROR = "join_channel_error";
    String LEAVE_CHANNEL_ERROR = "leave_channel_error";
    String LOG_IN_ERROR = "log_in_error";
    String LOG_OUT_ERROR = "log_out_error";

    void initVoiceError(int voiceErrorcode, String errorInfo, String voiceTag, String error_type);

}
