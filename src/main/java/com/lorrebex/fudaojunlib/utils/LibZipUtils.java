package com.lorrebex.fudaojunlib.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class LibZipUtils {

    /**
     * Extension of a path or URL without the dot, lower-cased and without any query, e.g.
     * "http://h/a/b.MP3?x=1" gives "mp3". Empty when there is none.
     */
    public static String getFileType(String path) {
        String name = path;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
    }

    /**
     * As getFileType(path), with defaultType when the path has no extension.
     */
    public static String getFileType(String path, String defaultType) {
        String type = getFileType(path);
        return type.length() == 0 ? defaultType : type;
    }

    /**
     * Unpacks the archive's file entry into outPath itself, ignoring the name it has inside the
     * archive (a course data zip holds one data file). Folder entries are skipped.
     */
    public static void UnZipWithOutName(String zipPath, String outPath) throws IOException {
        File outFile = new File(outPath);
        if (outFile.getParentFile() != null) {
            outFile.getParentFile().mkdirs();
        }
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    try (OutputStream os = new FileOutputStream(outFile)) {
                        copy(zis, os);
                    }
                    return;
                }
            }
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
    }
}
