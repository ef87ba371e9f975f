package com.hujiang.permissiondispatcher;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

// Stand-in for PermissionDispatcher: checks the permissions with the context; when some are missing it asks
// for them (from an activity, request code 300) and reports b(), otherwise a().
public class a_2 {

    private final Context context;

    private a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context);
    }

    public void a(PermissionItem item, b listener) {
        List<String> missing = new ArrayList<>();
        for (String perm : item.perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                missing.add(perm);
            }
        }
        if (missing.isEmpty()) {
            listener.a();
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(missing.toArray(new String[0]), 300);
        }
        listener.b();
    }
}
