package com.lorrebex.app.android.hd.live.eventbus;

/**
 * description : 头像的eventbus
 */

public class UploadHead {
}
