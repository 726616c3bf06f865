/*
 * Bundles an Agora RtcEngine, a user id and two SurfaceViews, a local one and a remote one, into
 * one message object. The constructor fills all four fields, and each field has a getter and
 * setter, so a receiver can read or replace any of them. The object keeps the references it is
 * given and does not check for null, so a null engine or view passes through to whoever reads it.
 */
package com.lorrebex.app.android.hd.live.eventbus;

import android.view.SurfaceView;

import io.agora.rtc.RtcEngine;

public class LiveEvent{

    private RtcEngine mRtcEngine ;
    private int uid ;

    public SurfaceView getSurfaceViewLocal() {
        return mSurfaceViewLocal;
    }

    public void setSurfaceViewLocal(SurfaceView surfaceViewLocal) {
        mSurfaceViewLocal = surfaceViewLocal;
    }

    public SurfaceView getSurfaceViewRemote() {
        return mSurfaceViewRemote;
    }

    public void setSurfaceViewRemote(SurfaceView surfaceViewRemote) {
        mSurfaceViewRemote = surfaceViewRemote;
    }

    private SurfaceView mSurfaceViewLocal;
    private SurfaceView mSurfaceViewRemote;

    /**
     * Takes the engine and views as given; nothing here starts, binds or checks them.
     */
    public LiveEvent(RtcEngine rtcEngine, int uid,
                     SurfaceView surfaceViewLocal, SurfaceView surfaceViewRemote
           ) {
        mRtcEngine = rtcEngine;
        this.uid = uid;
        mSurfaceViewLocal = surfaceViewLocal;
        mSurfaceViewRemote = surfaceViewRemote;
    }

    public RtcEngine getRtcEngine() {
        return mRtcEngine;
    }

    public void setRtcEngine(RtcEngine rtcEngine) {
        mRtcEngine = rtcEngine;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
