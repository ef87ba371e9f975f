package com.gardavex.js.model;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.gardavex.activity.TestCaptureActivity;
import com.gardavex.js.JSBridgeContext;
import com.hujiang.permissiondispatcher.PermissionItem;
import com.hujiang.permissiondispatcher.a_2;
import com.hujiang.permissiondispatcher.b;

import jsbridge.f;

public class JSScanModel extends BaseJSModel {

    @Override
    public void execute(final JSBridgeContext bridgeContext, BaseJSModel baseJSModel, f callBack) {

        a_2.a(bridgeContext.getContext()).a(new PermissionItem(Manifest.permission.CAMERA), new b() {
            @Override
            public void a() {
                Intent intent = new Intent(bridgeContext.getContext(), TestCaptureActivity.class);
                if(bridgeContext.getContext() instanceof Activity){
                    ((Activity)bridgeContext.getContext()).startActivityForResult(intent,0);
                }
            }

            @Override
            public void b() {
                Toast.makeText(bridgeContext.getContext(), "更新失败", Toast.LENGTH_LONG).show();
            }
        });
    }
}
