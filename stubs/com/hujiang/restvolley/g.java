package com.hujiang.restvolley;

// Stand-in for RestVolley's background task: h runs b(param) off the main thread, then a(result) on it.
public abstract class g<IT, OT> {

    final IT p;

    public g(IT p) {
        this.p = p;
    }

    protected abstract OT b(IT p);

    protected void a(OT result) {
    }
}
