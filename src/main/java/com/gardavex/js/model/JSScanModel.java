/*
 * Asks for camera permission and, once it is granted, opens the capture screen for a result; on
 * denial it shows a long toast. The payload carries no fields and the page callback is never used.
 */
package com.gardavex.js.model;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.gardavex.activity.TestCaptureActivity;
import com.gardavex.js.JSBridgeContext;
import com.hujiang.permissiondispatcher.PermissionItem;
import com.hujiang.permissiondispatcher.PermissionDispatcher;
import com.hujiang.permissiondispatcher.PermissionListener;

import jsbridge.CallBackFunction;

public class JSScanModel extends BaseJSModel {

    @Override
    public void execute(final JSBridgeContext bridgeContext, BaseJSModel baseJSModel, CallBackFunction callBack) {

        PermissionDispatcher.with(bridgeContext.getContext()).requestPermissions(new PermissionItem(Manifest.permission.CAMERA), new PermissionListener() {
            @Override
            public void permissionGranted() {
                Intent intent = new Intent(bridgeContext.getContext(), TestCaptureActivity.class);
                // startActivityForResult needs an Activity, so with any other context a grant
                // leads to nothing; request code 0 is what the activity's onActivityResult will
                // receive.
                if(bridgeContext.getContext() instanceof Activity){
                    ((Activity)bridgeContext.getContext()).startActivityForResult(intent,0);
                }
            }

            @Override
            public void permissionDenied() {
                Toast.makeText(bridgeContext.getContext(), "更新失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
