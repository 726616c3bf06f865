/*
 * Static device helpers: case-insensitive checks of a model string against fixed model names, the
 * Wi-Fi MAC address raw or without colons, and the build brand.
 */
package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class DeviceUtils {
    /**
     * Each matcher compares its constant with equalsIgnoreCase, so a null deviceModel yields
     * false.
     */
    private static final String XIAOMI_MI3 = "MI 3";
    private static final String XIAOMI_MINOTE3 = "Mi Note 3";
    private static final String XIAOMi_MAX2 = "Mi Max 2";
    private static final String XIAOMI_MI6 = "Mi 6";
    private static final String XIAOMI_MIX2 = "Mi MIX2";
    private static final String XIAOMI_MIX1 = "Mi MIX1";

    public static boolean XiaoMiMI3(String deviceModel) {
        boolean result = false;

        result = XIAOMI_MI3.equalsIgnoreCase(deviceModel);

        return result;
    }

    public static boolean XiaoMiMINote3(String deviceModel) {
        boolean result = false;

        result = XIAOMI_MINOTE3.equalsIgnoreCase(deviceModel);

        return result;
    }

    public static boolean XiaoMiMIMax2(String deviceModel) {
        boolean result = false;

        result = XIAOMi_MAX2.equalsIgnoreCase(deviceModel);

        return result;
    }


    public static boolean XiaoMi6(String deviceModel) {
        boolean result = false;

        result = XIAOMI_MI6.equalsIgnoreCase(deviceModel);

        return result;
    }

    public static boolean XiaoMix2(String deviceModel) {
        boolean result = false;

        result = XIAOMI_MIX2.equalsIgnoreCase(deviceModel);

        return result;
    }

    public static boolean XiaoMix1(String deviceModel) {
        boolean result = false;

        result = XIAOMI_MIX1.equalsIgnoreCase(deviceModel);

        return result;
    }

    /**
     * Reads the address from WifiManager.getConnectionInfo() on the application context and logs
     * it through LibUtils.myLog before returning it.
     */
    public static String getMacAddress(Context mContext) {
        WifiManager wifiMng = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiInfor = wifiMng.getConnectionInfo();

        String mac = wifiInfor.getMacAddress();

        LibUtils.myLog("--- DVB Mac Address : " + mac);

        return mac;
    }

    /**
     * Strips every colon from the address. A null address, or one with no colon, is replaced by
     * the fixed twelve-character fallback string.
     */
    public static String getMacAddressWithoutColon(Context mContext) {
        String macAddress = getMacAddress(mContext);

        if (macAddress != null && macAddress.contains(":")) {
            macAddress = macAddress.replaceAll(":", "");
        } else {
            macAddress = "000000000000";
        }

        return macAddress;
    }

    /**
     * Returns Build.BRAND unchanged.
     */
    public static String getDeviceBrand(){
        return Build.BRAND;
    }

}
