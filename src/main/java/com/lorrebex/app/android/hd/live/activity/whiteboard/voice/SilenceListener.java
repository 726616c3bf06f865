/*
 * Decides whether the user is speaking from a sliding window of recent volume samples, taken only
 * while a wired headset is plugged in. A sample at or above the threshold counts as loud. Speaking
 * holds while the number of loud samples in the window reaches the required count, and a change of
 * state is only logged.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.voice;

import android.content.Context;
import android.media.AudioManager;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;
import com.lorrebex.app.android.hd.live.activity.whiteboard.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**插着耳机时监听agora说话音量大小，判断是否在说话
 */
public class SilenceListener {
    private boolean mVolumeState;
    private boolean mLastVolumeState;
    private int mVolumeLevel = 200;// < 200 没有声音
    private AudioManager mSystemService;

    /**
     * Field initializers run before this body, so these arguments override the 8 and 3 defaults
     * declared below.
     */
    public SilenceListener(int volumeLevel,int collectNum, int speakLevelNum) {
        this.mVolumeLevel = volumeLevel;
        this.mCollectNum = collectNum;
        this.mSpeakLevelNum = speakLevelNum;

    }

    private int mCollectNum = 8; // 设置采集音量点的个数
    private int mSpeakLevelNum = 3; // 设置达到有音量的音量点的个数
    private int mSpeakNum = 0;
    private List<Boolean> mIsSpeaker = new ArrayList<>();

    public void setVolume(int volume) {

        if (mSystemService == null) {
            mSystemService = (AudioManager) LorrebexHDApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        }

        if (mSystemService.isWiredHeadsetOn()) {
            // Once the window is full, the oldest sample is dropped and mSpeakNum is decremented
            // if it was loud, so mSpeakNum always equals the number of loud samples in the window.
            if (mIsSpeaker.size() == mCollectNum) {
                if (mIsSpeaker.get(0).equals(true)) {
                    mSpeakNum--;
                }
                mIsSpeaker.remove(0);
            }

            if (volume < mVolumeLevel) {
                mIsSpeaker.add(false);
            } else {
                mIsSpeaker.add(true);
                mSpeakNum++;
            }

            // With window 4 and one loud sample needed, volumes 250, 50, 50, 50 leave one loud
            // sample and mean speaking; a further 50 evicts the 250 and gives silence.
            if (mSpeakNum >= mSpeakLevelNum) {
                Utils.myLog("-----  说话了");
                mVolumeState = true;
            } else {
                mVolumeState = false;
                Utils.myLog("-----  -----  -----  沉默了");
            }

            if (mVolumeState != mLastVolumeState) {
                mLastVolumeState = mVolumeState;
                Utils.myLog("通知后台状态改变  -----  -----    -----  ");
            }
        }
    }
}
