package com.lorrebex.fudaojunlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

public class LibBitmapUtil {

    /**
     * Copies the image file into the system gallery and asks the media scanner to index the file
     * itself. title and description may be null.
     */
    public static void insertImageToGallery(Context context, String filePath, String title, String description) {
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, title, description);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filePath))));
    }
}
