package com.hujiang.restvolley;

import android.os.Handler;
import android.os.Looper;

// Stand-in for RestVolley's task runner: g.b(param) on a new thread, g.a(result) on the main looper.
public class h {

    public static <I, O> void a(g<I, O> task) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            O result = task.b(task.p);
            main.post(() -> task.a(result));
        }).start();
    }
}
