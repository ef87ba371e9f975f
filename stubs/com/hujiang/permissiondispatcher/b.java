package com.hujiang.permissiondispatcher;

// Stand-in for PermissionDispatcher's listener: a() all granted, b() not (yet) granted.
public interface b {
    void a();

    void b();
}
