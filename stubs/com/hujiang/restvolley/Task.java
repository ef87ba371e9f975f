package com.hujiang.restvolley;

// Stand-in for RestVolley's background task: TaskScheduler runs doInBackground(param) off the main thread,
// then onPostExecute(result) on it.
public abstract class Task<IT, OT> {

    final IT param;

    public Task(IT param) {
        this.param = param;
    }

    protected abstract OT doInBackground(IT param);

    protected void onPostExecute(OT result) {
    }
}
