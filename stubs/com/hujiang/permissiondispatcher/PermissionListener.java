package com.hujiang.permissiondispatcher;

// Stand-in for PermissionDispatcher's listener: every permission granted, or not (yet) granted.
public interface PermissionListener {
    void permissionGranted();

    void permissionDenied();
}
