// Stand-in for OkServer's OkDownload (com.lzy.okserver, not served for the Support Library): the
// map of download tasks by tag, the folder they save into and the thread pool they run on. Tasks
// saved by DownloadManager are loaded into the map when the instance is first made.
package com.lzy.okserver;

import android.content.Context;
import android.os.Environment;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.db.DownloadManager;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadTask;
import com.lzy.okserver.task.XExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkDownload {
    private static OkDownload instance;

    private final String folder;
    private final Map<String, DownloadTask> taskMap = new LinkedHashMap<>();
    private final XExecutor executor = new XExecutor(3);

    public static synchronized OkDownload getInstance() {
        if (instance == null) {
            instance = new OkDownload();
        }
        return instance;
    }

    private OkDownload() {
        Context context = OkGo.getInstance().getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) dir = new File(context.getFilesDir(), "download");
        folder = dir.getPath();
        restoreTasks(DownloadManager.getInstance().getAll());
    }

    /** the task saved under tag, or a new one for request's url */
    public static DownloadTask request(String tag, GetRequest<?> request) {
        Map<String, DownloadTask> map = getInstance().taskMap;
        DownloadTask task = map.get(tag);
        if (task == null) {
            Progress progress = new Progress();
            progress.tag = tag;
            progress.url = request.getUrl();
            progress.folder = getInstance().folder;
            task = new DownloadTask(progress);
            map.put(tag, task);
        }
        return task;
    }

    /** the tasks for saved progresses, reusing tasks already in the map */
    public static List<DownloadTask> restore(List<Progress> progressList) {
        return getInstance().restoreTasks(progressList);
    }

    private List<DownloadTask> restoreTasks(List<Progress> progressList) {
        Map<String, DownloadTask> map = taskMap;
        List<DownloadTask> tasks = new ArrayList<>();
        for (Progress progress : progressList) {
            DownloadTask task = map.get(progress.tag);
            if (task == null) {
                // nothing runs after a restart, so an unfinished download is paused
                if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                    progress.status = Progress.PAUSE;
                }
                task = new DownloadTask(progress);
                map.put(progress.tag, task);
            }
            tasks.add(task);
        }
        return tasks;
    }

    public DownloadTask getTask(String tag) {
        return taskMap.get(tag);
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }

    public void removeTask(String tag) {
        taskMap.remove(tag);
    }

    public XExecutor getExecutor() {
        return executor;
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        executor.addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        executor.removeOnAllTaskEndListener(listener);
    }
}
