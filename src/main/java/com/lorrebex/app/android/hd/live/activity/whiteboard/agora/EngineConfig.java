/*
 * Mutable holder for a uid and channel; the join callback fills the uid.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.agora;

public class EngineConfig {
    public int mUid;
    public String mChannel;
}
