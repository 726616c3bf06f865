/*
 * Downloads a file to a given path in an AsyncTask and then opens the package installer on it.
 * download starts a DownloadTask: doInBackground streams the response into the file and publishes
 * whole-percent progress, onPostExecute passes the result text to the listener and calls install,
 * and a failure deletes the partial file and cancels the task so the listener gets onCancelled
 * instead. AsyncTask delivers all three listener calls on the main thread.
 */
package com.lorrebex.app.android.hd.live.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lorrebex.app.android.hd.live.constant.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载新版安装包到指定文件，下载完成后打开安装界面。回调都在主线程
 */
public class DownLoadUtils {

    private Context mContext;
    private AsyncListener mListener;

    public interface AsyncListener {
        /**
         * 下载进度，0-100
         */
        void onProgressUpdate(int progress);

        /**
         * 下载完成，result 为按钮上显示的文字
         */
        void onPostExecute(String result);

        /**
         * 下载失败
         */
        void onCancelled();
    }

    public DownLoadUtils(Context context, AsyncListener listener) {
        // The application context is kept so the instance does not hold on to an activity; install
        // therefore has to start its activity with FLAG_ACTIVITY_NEW_TASK.
        mContext = context.getApplicationContext();
        mListener = listener;
    }

    /**
     * Each call runs a new task; AsyncTask.execute has to be called on the main thread.
     */
    public void download(String url, String path) {
        new DownloadTask().execute(url, path);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority has to match a FileProvider declared in the manifest whose paths
            // include the APK's location, or getUriForFile throws.
            uri = FileProvider.getUriForFile(mContext, AppConfig.FILE_PROVIDER, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * Written in doInBackground and read later in onPostExecute, or deleted in the failure
         * branch.
         */
        private File mFile;

        @Override
        protected String doInBackground(String... params) {
            mFile = new File(params[1]);
            Request request = new Request.Builder().url(params[0]).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                // contentLength is -1 when the server sends no length, and no progress is
                // published in that case.
                long total = body.contentLength();
                long read = 0;
                int lastProgress = -1;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(mFile)) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        read += len;
                        if (total > 0) {
                            // Multiplying before dividing keeps precision: 4096 of 8192 bytes
                            // gives 50.
                            int progress = (int) (read * 100 / total);
                            // Publishing only on change limits updates to at most 101 per
                            // download.
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                publishProgress(progress);
                            }
                        }
                    }
                }
                // This text reaches the listener as the button label.
                return "下载完成";
            } catch (IOException e) {
                e.printStackTrace();
                // The partial file is removed so that nothing truncated is left at the path.
                mFile.delete();
                // 取消后回调 onCancelled 而不是 onPostExecute
                cancel(false);
                // The return value is never used, because a cancelled task calls onCancelled and
                // not onPostExecute.
                return null;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            mListener.onProgressUpdate(values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            mListener.onPostExecute(result);
            // Install starts only after the listener has received the result.
            install(mFile);
        }

        @Override
        protected void onCancelled() {
            mListener.onCancelled();
        }
    }
}
