// Stand-in for the Tencent livesdk configuration; the app uses the defaults.
package com.tencent.livesdk;

public class ILVLiveConfig {
}
