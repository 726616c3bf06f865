/*
 * Appends timestamped lines to whiteboard_log.txt in the app's files directory, opening and
 * closing the file on each write.
 */
package com.lorrebex.app.android.hd.live.activity.whiteboard.utils;

import com.lorrebex.app.android.hd.live.LorrebexHDApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 课堂日志文件：应用 files 目录下的 whiteboard_log.txt，每行带时间
 */
public class LogToFileUtils {

    private LogToFileUtils() {
    }

    public static File getLogFile() {
        return new File(LorrebexHDApplication.getContext().getFilesDir(), "whiteboard_log.txt");
    }

    /**
     * Synchronized so lines from concurrent callers do not interleave; each line is the time to
     * the millisecond, a space, then msg. An IOException is printed and dropped, so logging never
     * throws.
     */
    public static synchronized void write(String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date());
        try (Writer writer = new FileWriter(getLogFile(), true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
