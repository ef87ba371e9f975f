package com.hujiang.restvolley;

import android.os.Handler;
import android.os.Looper;

// Stand-in for RestVolley's task runner: doInBackground on a new thread, onPostExecute on the main looper.
public class TaskScheduler {

    public static <I, O> void execute(Task<I, O> task) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            O result = task.doInBackground(task.param);
            main.post(() -> task.onPostExecute(result));
        }).start();
    }
}
