package com.hujiang.permissiondispatcher;

// Stand-in for PermissionDispatcher's request item: the permissions to ask for.
public class PermissionItem {

    final String[] perms;

    public PermissionItem(String... perms) {
        this.perms = perms;
    }
}
