package com.lorrebex.fudaojunlib.imagePicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.lorrebex.app.android.hd.live.constant.AppConfig;

import java.io.File;

/**
 * Takes a photo with the system camera into a file of its own. The caller's onActivityResult
 * reads the photo from getTakeImageFile() once the result is RESULT_OK.
 */
public class ImagePicker {
    private static ImagePicker sInstance;

    private File mTakeImageFile;

    public static ImagePicker getInstance() {
        if (sInstance == null) {
            sInstance = new ImagePicker();
        }
        return sInstance;
    }

    /**
     * The file of the last takePicture call.
     */
    public File getTakeImageFile() {
        return mTakeImageFile;
    }

    /**
     * Opens the camera writing to a new JPEG under the app's external Pictures folder. The file is
     * shared through the app's FileProvider (AppConfig.FILE_PROVIDER).
     */
    public void takePicture(Activity activity, int requestCode) {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        mTakeImageFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = FileProvider.getUriForFile(activity, AppConfig.FILE_PROVIDER, mTakeImageFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
