package com.lorrebex.app.android.hd.live.eventbus;

/**
 * A photo taken for the avatar: key "TAKE_PHOTO_RESULT" and the file path.
 */
public class TakePhotoResultEvent {

    private String key;
    private String data;

    public TakePhotoResultEvent(String key, String data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public String getData() {
        return data;
    }
}
