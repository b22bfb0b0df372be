// Stand-in for OkServer's DownloadTask (com.lzy.okserver.download, not served for the Support
// Library): downloads progress.url with OkHttp 3 into a file on OkDownload's thread pool, resumes a
// partial file with a Range header, and applies every change to progress (and saves it) on the main
// thread before telling the registered listeners.
package com.lzy.okserver.download;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * start() here needs no earlier save() and no entry in OkDownload, since it saves progress itself,
 * whereas the library's start throws an IllegalStateException when the task was not saved first.
 */
public class DownloadTask {
    public Progress progress;

    private final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** the download now running; main thread only. Results of an older run are dropped. */
    private Worker current;

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    public DownloadTask extra1(Serializable extra1) {
        progress.extra1 = extra1;
        return this;
    }

    public DownloadTask save() {
        DownloadManager.getInstance().replace(progress);
        return this;
    }

    public DownloadTask register(DownloadListener listener) {
        if (listener != null) listeners.put(listener.tag, listener);
        return this;
    }

    public void unRegister(String tag) {
        listeners.remove(tag);
    }

    public void start() {
        if (current != null) return;
        progress.status = Progress.WAITING;
        progress.exception = null;
        save();
        for (DownloadListener l : listeners()) l.onStart(progress);
        Worker worker = new Worker(progress.url, progress.folder, progress.filePath);
        current = worker;
        worker.future = OkDownload.getInstance().getExecutor().submit(worker);
    }

    public void pause() {
        stopWorker();
        if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
            progress.status = Progress.PAUSE;
            save();
            for (DownloadListener l : listeners()) l.onProgress(progress);
        }
    }

    /** starts again from byte 0 */
    public void restart() {
        stopWorker();
        deleteFile();
        progress.currentSize = 0;
        progress.fraction = 0;
        progress.status = Progress.NONE;
        start();
    }

    public void remove(boolean isDeleteFile) {
        stopWorker();
        if (isDeleteFile) deleteFile();
        DownloadManager.getInstance().delete(progress.tag);
        OkDownload.getInstance().removeTask(progress.tag);
        progress.status = Progress.NONE;
        progress.currentSize = 0;
        progress.fraction = 0;
        for (DownloadListener l : listeners()) l.onRemove(progress);
        listeners.clear();
    }

    private void stopWorker() {
        Worker worker = current;
        current = null;
        if (worker != null) worker.cancel();
    }

    private void deleteFile() {
        if (progress.filePath != null) new File(progress.filePath).delete();
    }

    private List<DownloadListener> listeners() {
        return new ArrayList<>(listeners.values());
    }

    /** runs r on the main thread if worker is still the current run */
    private void post(final Worker worker, final Runnable r) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (current == worker) r.run();
            }
        });
    }

    private class Worker implements Runnable {
        final String url;
        final String folder;
        final String filePath;
        volatile boolean cancelled;
        volatile Call call;
        Future<?> future;

        Worker(String url, String folder, String filePath) {
            this.url = url;
            this.folder = folder;
            this.filePath = filePath;
        }

        void cancel() {
            cancelled = true;
            Call c = call;
            if (c != null) c.cancel();
            if (future != null) future.cancel(false);
        }

        @Override
        public void run() {
            if (cancelled) return;
            File file = filePath == null ? null : new File(filePath);
            long start = file != null && file.isFile() ? file.length() : 0;
            Request.Builder builder = new Request.Builder().url(url);
            if (start > 0) builder.header("Range", "bytes=" + start + "-");
            try {
                call = OkGo.getInstance().getOkHttpClient().newCall(builder.build());
                if (cancelled) return;
                try (Response response = call.execute()) {
                    if (response.code() == 416 && start > 0) {
                        // the server has no bytes after the ones we hold: the file is complete
                        finished(file, start);
                        return;
                    }
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code() + " for " + url);
                    boolean append = start > 0 && response.code() == 206;
                    if (!append) start = 0;
                    if (file == null) file = new File(folder, fileName(response));
                    ResponseBody body = response.body();
                    long length = body.contentLength();
                    long total = length >= 0 ? start + length : -1;
                    if (cancelled) return;
                    file.getParentFile().mkdirs();
                    long currentSize = start;
                    long lastPost = System.nanoTime() / 1_000_000;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file, append)) {
                        loading(file, currentSize, total);
                        byte[] buffer = new byte[8192];
                        int n;
                        while (!cancelled && (n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            currentSize += n;
                            long now = System.nanoTime() / 1_000_000;
                            if (now - lastPost >= 200) {
                                lastPost = now;
                                loading(file, currentSize, total);
                            }
                        }
                    }
                    if (!cancelled) finished(file, currentSize);
                }
            } catch (final Exception e) {
                if (cancelled) return;
                post(this, new Runnable() {
                    @Override
                    public void run() {
                        current = null;
                        progress.status = Progress.ERROR;
                        progress.exception = e;
                        save();
                        for (DownloadListener l : listeners()) l.onError(progress);
                    }
                });
            }
        }

        private void loading(final File file, final long currentSize, final long total) {
            post(this, new Runnable() {
                @Override
                public void run() {
                    progress.status = Progress.LOADING;
                    progress.filePath = file.getPath();
                    progress.fileName = file.getName();
                    progress.currentSize = currentSize;
                    progress.totalSize = total;
                    progress.fraction = total > 0 ? (float) currentSize / total : 0;
                    save();
                    for (DownloadListener l : listeners()) l.onProgress(progress);
                }
            });
        }

        private void finished(final File file, final long size) {
            post(this, new Runnable() {
                @Override
                public void run() {
                    current = null;
                    progress.status = Progress.FINISH;
                    progress.filePath = file.getPath();
                    progress.fileName = file.getName();
                    progress.currentSize = size;
                    progress.totalSize = size;
                    progress.fraction = 1;
                    save();
                    for (DownloadListener l : listeners()) l.onProgress(progress);
                    for (DownloadListener l : listeners()) l.onFinish(file, progress);
                }
            });
        }

        /** Content-Disposition filename, else the last path segment of the final url */
        private String fileName(Response response) {
            String disposition = response.header("Content-Disposition");
            if (disposition != null) {
                int i = disposition.indexOf("filename=");
                if (i >= 0) {
                    String name = disposition.substring(i + 9).replace("\"", "").trim();
                    int semi = name.indexOf(';');
                    if (semi >= 0) name = name.substring(0, semi).trim();
                    if (!name.isEmpty()) return new File(name).getName();
                }
            }
            List<String> segments = response.request().url().pathSegments();
            String last = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            return last.isEmpty() ? "download_" + Integer.toHexString(url.hashCode()) : last;
        }
    }
}
