/*
 * Uploads a local image file to object storage on a background thread and reports the outcome on
 * the main thread. uploadToAliyun chooses the payload: scaleImage re-encodes the image as JPEG
 * when its longest side exceeds maxSize, and otherwise readFile loads the raw file. It then builds
 * an object key from the folder, the current millisecond time and an extension, and PUTs the bytes
 * to the storage base address followed by "oss/" and that key. The key goes to onSuccess on a
 * successful status; a non-success status or an exception goes to onFailed as a message.
 */
package com.lorrebex.app.android.hd.live.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传文件到对象存储：PUT 文件内容到 {@code <存储地址>/oss/<objectKey>}。存储地址取系统属性
 * lorrebex.oss.url，默认为 https://oss.tutor.example/ 。回调在主线程
 */
public class AliyunUploadUtils {

    /**
     * The property is read on every upload, so changing it at runtime affects the next call; a
     * value without a trailing slash gets one added in uploadToAliyun.
     */
    private static String ossUrl() {
        return System.getProperty("lorrebex.oss.url", "https://oss.tutor.example/");
    }

    public interface OnUploadToAliyunListener {
        void onFailed(String errorMsg);

        /**
         * @param objectKey 文件在存储中的 key，如 headimage/1546300800000.jpg
         */
        void onSuccess(String objectKey);
    }

    private AliyunUploadUtils() {
    }

    /**
     * @param folder  存储目录，如 headimage
     * @param path    本地图片路径
     * @param maxSize 图片最长边的像素上限，超过时按比例缩小后以 JPEG 上传
     */
    public static void uploadToAliyun(final String folder, final String path, final int maxSize,
                                      final OnUploadToAliyunListener listener) {
        // Bound to the main looper, so both listener callbacks run on the UI thread even though
        // the work runs on the new thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error;
                try {
                    String name = new File(path).getName();
                    int dot = name.lastIndexOf('.');
                    // A non-null result means the image was scaled and re-encoded; null means the
                    // original file should be sent unchanged.
                    byte[] bytes = scaleImage(path, maxSize);
                    // Re-encoded data is always JPEG, so the extension comes from the scaling
                    // result rather than the file name: "a.png" over the limit becomes ".jpg",
                    // within the limit stays ".png", and a name without a dot gets no extension.
                    String ext = bytes != null ? ".jpg" : dot < 0 ? "" : name.substring(dot);
                    if (bytes == null) {
                        bytes = readFile(path);
                    }
                    // For example, folder "headimage" and a scaled image give "headimage/<current
                    // millis>.jpg".
                    final String objectKey = folder + "/" + System.currentTimeMillis() + ext;
                    String url = ossUrl();
                    String base = url.endsWith("/") ? url : url + "/";
                    // Only a ".png" extension sends image/png; every other extension, including an
                    // empty one, is labelled image/jpeg.
                    Request request = new Request.Builder().url(base + "oss/" + objectKey)
                            .put(RequestBody.create(MediaType.parse(ext.equals(".png") ? "image/png" : "image/jpeg"), bytes))
                            .build();
                    // try-with-resources closes the response on both the success and failure
                    // branches.
                    try (Response response = new OkHttpClient().newCall(request).execute()) {
                        if (response.isSuccessful()) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onSuccess(objectKey);
                                }
                            });
                            // Returning here skips the failure post at the end of run.
                            return;
                        }
                        // error is assigned only here or in the catch block, so it is always set
                        // when control reaches the failure post.
                        error = "HTTP " + response.code();
                    }
                } catch (Exception e) {
                    // Any exception, such as an IOException from reading the file or from the
                    // network call, becomes its toString text, which includes the exception class
                    // name.
                    error = e.toString();
                }
                // Copied into a final local so the anonymous Runnable can capture it.
                final String msg = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailed(msg);
                    }
                });
            }
        }).start();
    }

    /**
     * 最长边超过 maxSize 时返回缩小后的 JPEG 数据，否则返回 null（原文件直接上传）
     */
    private static byte[] scaleImage(String path, int maxSize) {
        // The first decode reads only the dimensions into outWidth and outHeight, so no pixel
        // memory is allocated for the size check.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // When the file cannot be decoded, BitmapFactory reports -1 for both sizes, so longest is
        // at most maxSize, null is returned and the raw file is uploaded.
        int longest = Math.max(options.outWidth, options.outHeight);
        if (longest <= maxSize) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // inSampleSize doubles while the subsampled longest side would still be at least maxSize.
        // Example: longest 4000 and maxSize 1000 give 2 (2000), then 4 (1000), and the loop stops
        // at 8 because 500 < 1000. Longest 3000 stops at 2 (1500).
        while (longest / (options.inSampleSize * 2) >= maxSize) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        // min(1f, …) prevents upscaling. A 1000-pixel decode with maxSize 1000 keeps scale 1,
        // while a 1500-pixel decode gets scale 0.667 and ends at 1000 pixels.
        float scale = Math.min(1f, (float) maxSize / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        // Math.max(1, …) keeps a very thin side from rounding to zero pixels, which
        // createScaledBitmap would reject.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 JPEG; any alpha channel in the source is lost in this format.
        scaled.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static byte[] readFile(String path) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The whole file is held in memory; the length is cast to int for the array size, and
            // readFully throws EOFException if fewer bytes are available.
            byte[] bytes = new byte[(int) file.length()];
            file.readFully(bytes);
            return bytes;
        }
    }
}
