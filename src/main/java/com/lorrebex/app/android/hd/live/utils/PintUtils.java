/*
 * Measures round-trip latency by running the system ping command once and parsing the first
 * "time=" value from its output.
 */
package com.lorrebex.app.android.hd.live.utils;

import com.lorrebex.fudaojunlib.utils.LibUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ping 网络延迟
 */
public class PintUtils {

    /**
     * Matches text such as "time=12.3 ms" or "time=12.3ms" and captures "12.3".
     */
    private static final Pattern TIME = Pattern.compile("time=([0-9.]+) ?ms");

    private PintUtils() {
    }

    /**
     * ping 一次 host，返回延迟毫秒数；不通或出错返回 -1。会阻塞，不要在主线程调用
     */
    public static int netPing(String host) {
        Process process = null;
        try {
            // Sends one packet (-c 1) with a 3-second deadline (-w 3); the array form passes host
            // as a single argument with no shell parsing.
            process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "3", host});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    // Rounded to the nearest millisecond: 12.6 gives 13.
                    return Math.round(Float.parseFloat(matcher.group(1)));
                }
            }
        } catch (Exception e) {
            LibUtils.myLog("netPing " + host + " " + e);
        } finally {
            if (process != null) {
                // destroy in finally also runs after the early return, ending the ping process
                // once a time has been found.
                process.destroy();
            }
        }
        // Reached when no output line matched or when an exception was logged.
        return -1;
    }
}
