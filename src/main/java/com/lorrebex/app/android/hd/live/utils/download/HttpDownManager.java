/*
 * Singleton that runs resumable course downloads with Retrofit and RxJava. startDown requests the
 * bytes from the info's read length onward, sends the body through writeFile on an io thread, and
 * records the subscriber in mSubscriptions under the DownloadInfo; pause removes and unsubscribes
 * it. Every listener callback is posted to the main-thread handler and delivered only if that
 * subscriber is still the current one for the info, so callbacks from a paused run are dropped.
 * Controllers per lesson token are kept separately and are only stored and read back.
 */
package com.lorrebex.app.android.hd.live.utils.download;

import android.os.Handler;
import android.os.Looper;

import com.lorrebex.app.android.hd.live.sql.CourseCacheInfo;
import com.lorrebex.app.android.hd.live.utils.DBUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 课程文件下载管理：断点续传（RANGE 从已读长度开始，写入保存文件的同一位置）、暂停、进度回调。
 * 监听回调都在主线程；已读/总长度在开始、暂停、完成和出错时写回课程缓存记录。
 * 同时按课程 token 保存各课程的 DownloadController
 */
public class HttpDownManager {

    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static HttpDownManager sInstance;

    /**
     * Keyed by lesson token; putting a controller again for the same token replaces the old one.
     */
    private final Map<String, DownloadController> mControllers = new HashMap<>();
    /**
     * A key is present only while its download runs; startDown adds it, and pause or the first
     * posted completion or error removes it.
     */
    private final Map<DownloadInfo, Subscriber<DownloadInfo>> mSubscriptions = new HashMap<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Shared by every download: 10 s to connect, 20 s between reads.
     */
    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .build();

    private HttpDownManager() {
    }

    public static synchronized HttpDownManager getInstance() {
        if (sInstance == null) {
            sInstance = new HttpDownManager();
        }
        return sInstance;
    }

    public void addControllerToMap(String lessonToken, DownloadController controller) {
        mControllers.put(lessonToken, controller);
    }

    public DownloadController getController(String lessonToken) {
        return mControllers.get(lessonToken);
    }

    public boolean isContainController(String lessonToken) {
        return mControllers.containsKey(lessonToken);
    }

    /**
     * 已保存 DownloadController 的课程 token
     */
    public List<String> getLessonTokens() {
        return new ArrayList<>(mControllers.keySet());
    }

    /**
     * 开始（或继续）下载，已在下载中时不做任何事
     */
    public void startDown(final DownloadInfo info) {
        // The lookup is by object identity, so only the same DownloadInfo instance counts as
        // already running.
        if (mSubscriptions.containsKey(info)) {
            return;
        }
        final HttpProgressOnNextListener listener = info.getListener();
        // The offset is captured now and reused for both the Range header and the file seek.
        final long start = info.getReadLength();
        info.setState(DownloadState.DOWN);
        // onStart runs synchronously on the thread that called startDown.
        listener.onStart();

        HttpService service = new Retrofit.Builder()
                .client(mClient)
                .baseUrl(HttpUrl.get(info.getUrl()).resolve("/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpService.class);

        // 回调都经 mHandler 转到主线程，保证进度先于完成到达；暂停后（不再是当前下载）到达的回调被丢弃
        final Subscriber<DownloadInfo> subscriber = new Subscriber<DownloadInfo>() {
            @Override
            public void onNext(DownloadInfo downloadInfo) {
            }

            @Override
            public void onCompleted() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        info.setState(DownloadState.FINISH);
                        // The final lengths are saved before the listener runs, so the cache row
                        // is up to date when onNext and onComplete fire.
                        saveProgress(info);
                        listener.onNext(info);
                        listener.onComplete();
                    }
                });
            }

            @Override
            public void onError(final Throwable e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Errors include a failed request and the RuntimeException that wraps a
                        // write failure in the map step.
                        info.setState(DownloadState.ERROR);
                        saveProgress(info);
                        listener.onError(e);
                    }
                });
            }

            private void post(final Runnable end) {
                final Subscriber<DownloadInfo> self = this;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removing the entry before running end lets a later startDown begin
                        // again; if pause already removed it, or a new subscriber replaced it, end
                        // is skipped.
                        if (mSubscriptions.get(info) == self) {
                            mSubscriptions.remove(info);
                            end.run();
                        }
                    }
                });
            }
        };

        // Example: with 1048576 bytes already read the header is "bytes=1048576-", so only the
        // rest of the file is requested.
        service.download("bytes=" + start + "-", info.getUrl())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Func1<ResponseBody, DownloadInfo>() {
                    @Override
                    public DownloadInfo call(ResponseBody body) {
                        try {
                            writeFile(body, info, start, new DownloadProgressListener() {
                                @Override
                                public void update(final long read, final long count, boolean hasFinished) {
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The same current-subscriber check drops progress
                                            // posted after a pause.
                                            if (mSubscriptions.get(info) == subscriber) {
                                                listener.updateProgress(read, count);
                                            }
                                        }
                                    });
                                }
                            });
                        } catch (IOException e) {
                            // Func1 cannot throw checked exceptions, so the IOException is wrapped
                            // and reaches onError.
                            throw new RuntimeException(e);
                        }
                        return info;
                    }
                })
                .subscribe(subscriber);
        // Callbacks are posted to the main looper, so when startDown itself runs there this entry
        // is in place before any of them checks it.
        mSubscriptions.put(info, subscriber);
    }

    /**
     * 暂停下载，没有在下载时不做任何事
     */
    public void pause(DownloadInfo info) {
        // Removing first makes callbacks already queued on the handler fail the current-subscriber
        // check.
        Subscriber<DownloadInfo> subscriber = mSubscriptions.remove(info);
        if (subscriber == null) {
            return;
        }
        subscriber.unsubscribe();
        info.setState(DownloadState.PAUSE);
        saveProgress(info);
        // The read length saved above is where the next startDown resumes.
        info.getListener().onPuase();
    }

    public void pauseAll() {
        // Iterates a copy because pause removes entries from mSubscriptions.
        for (DownloadInfo info : new ArrayList<>(mSubscriptions.keySet())) {
            pause(info);
        }
    }

    /**
     * 在 io 线程把响应写入保存文件的 start 位置，每变化一个百分点报告一次进度
     */
    private void writeFile(ResponseBody body, final DownloadInfo info, long start, DownloadProgressListener progress)
            throws IOException {
        // Length of the remaining range only; -1 when the server sends none.
        long remaining = body.contentLength();
        // Example: start 1000000 and remaining 4000000 give a total of 5000000; an unknown length
        // keeps the stored total.
        long count = remaining >= 0 ? start + remaining : info.getCountLength();
        // The total is taken only on the first response, so resumed requests never shrink it to
        // the remaining part.
        if (info.getCountLength() == 0) {
            info.setCountLength(count);
            // Saved through the handler, like the other database writes.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveProgress(info);
                }
            });
        }
        File file = new File(info.getSavePath());
        try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // "rw" creates the file if it is missing, and the seek makes the resumed bytes
            // continue exactly where the saved ones end.
            out.seek(start);
            byte[] buffer = new byte[8192];
            long read = start;
            long lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                // Updated after every chunk, so a pause saves the offset actually reached.
                info.setReadLength(read);
                // With an unknown total, the raw byte count is compared instead, so every chunk
                // reports progress.
                long percent = count > 0 ? read * 100 / count : read;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    // hasFinished is true only when the bytes read equal the known total.
                    progress.update(read, count, read == count);
                }
            }
        }
    }

    /**
     * 把已读/总长度写回课程缓存记录（type 0 资料文件，1 音频文件）
     */
    private void saveProgress(DownloadInfo info) {
        CourseCacheInfo cacheInfo = DBUtils.getCourseCacheInfo(info.getLessonToken());
        // Without a cache row for the lesson, nothing is stored.
        if (cacheInfo == null) {
            return;
        }
        // Type 0 writes the data-file columns; any other type writes the media-file columns.
        if (info.getType() == 0) {
            cacheInfo.mDataFileReadLength = info.getReadLength();
            cacheInfo.mDataFileCountLength = info.getCountLength();
        } else {
            cacheInfo.mMediaFileReadLength = info.getReadLength();
            cacheInfo.mMediaFileCountLength = info.getCountLength();
        }
        cacheInfo.save();
    }
}
