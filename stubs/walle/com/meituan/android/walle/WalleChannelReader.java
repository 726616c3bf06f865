// Stand-in for Walle (meituan) channel reader: the channel comes from a "channel" <meta-data>.
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Walle reads a channel that its packer writes into the APK signing block; no packer runs here.
 */
public final class WalleChannelReader {
    private WalleChannelReader() {
    }

    /** The "channel" meta-data of the application, or defaultChannel when there is none. */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String channel = info.metaData == null ? null : info.metaData.getString("channel");
            return channel == null || channel.isEmpty() ? defaultChannel : channel;
        } catch (PackageManager.NameNotFoundException e) {
            return defaultChannel;
        }
    }
}
