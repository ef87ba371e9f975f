package com.hujiang.permissiondispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

// Stand-in for PermissionDispatcher: checks the permissions with the context; when some are missing it asks
// for them (from an activity, request code 300) and reports permissionDenied(), otherwise permissionGranted().
public class PermissionDispatcher {

    private final Context context;

    private PermissionDispatcher(Context context) {
        this.context = context;
    }

    public static PermissionDispatcher with(Context context) {
        return new PermissionDispatcher(context);
    }

    public void requestPermissions(PermissionItem item, PermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String perm : item.perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            listener.permissionGranted();
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 300);
        }
        // Denies at once, before any answer, where the library waits for the user's choice.
        listener.permissionDenied();
    }
}
