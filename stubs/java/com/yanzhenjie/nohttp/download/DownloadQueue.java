// Stand-in for NoHttp's DownloadQueue: downloads into the request's file on worker threads (resuming with Range
// when asked), reporting to the listener on the main looper.
package com.yanzhenjie.nohttp.download;

import android.os.Handler;
import android.os.Looper;

import com.yanzhenjie.nohttp.Headers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {

    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    /**
     * onCancel is never called by this stub: a queued download runs until it finishes or fails,
     * while NoHttp's queue can also cancel downloads.
     */
    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    download(what, request, listener);
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadError(what, e);
                        }
                    });
                }
            }
        });
    }

    private void download(final int what, DownloadRequest request, final DownloadListener listener) throws Exception {
        final File file = new File(request.fileFolder, request.fileName);
        file.getParentFile().mkdirs();
        if (request.isDeleteOld) file.delete();
        final long start = request.isRange && file.exists() ? file.length() : 0;
        HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
        if (start > 0) conn.setRequestProperty("Range", "bytes=" + start + "-");
        int code = conn.getResponseCode();
        // Here a status of 400 or more reaches onDownloadError as a plain IOException, whereas
        // NoHttp reports such failures with its own error types, such as ServerError.
        if (code >= 400) throw new java.io.IOException("HTTP " + code + " for " + request.url);
        final boolean resume = code == 206;
        final long rangeSize = resume ? start : 0;
        final long allCount = conn.getContentLengthLong() < 0 ? 0 : conn.getContentLengthLong() + rangeSize;
        final Headers headers = new Headers(conn.getHeaderFields());
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(what, resume, rangeSize, headers, allCount);
            }
        });
        long began = System.currentTimeMillis();
        long done = rangeSize;
        int lastProgress = -1;
        try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file, resume)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                done += n;
                final int progress = allCount > 0 ? (int) (done * 100 / allCount) : 0;
                if (progress != lastProgress) {
                    lastProgress = progress;
                    final long fileCount = done;
                    final long speed = (done - rangeSize) * 1000 / Math.max(1, System.currentTimeMillis() - began);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(what, progress, fileCount, speed);
                        }
                    });
                }
            }
        } finally {
            conn.disconnect();
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onFinish(what, file.getAbsolutePath());
            }
        });
    }
}
