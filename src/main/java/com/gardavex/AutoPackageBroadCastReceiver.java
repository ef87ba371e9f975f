/*
 * Logs push broadcasts from the JPush SDK by action and, when the user taps a notification, opens
 * MainActivity. Each call of onReceive compares the action against four fixed strings and logs any
 * other action as unhandled.
 */
package com.gardavex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.gardavex.activity.MainActivity;

public class AutoPackageBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        // Intents without extras stop here before any logging, so even a known action is ignored
        // if it carries no bundle.
        if (bundle == null) {
            return;
        }
        Log.d("AutoPackageBroadCastRec", "onReceive - " + intent.getAction());
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

            Log.d("AutoPackageBroadCastRec", "[MyReceiver] 接收 Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("AutoPackageBroadCastRec", "收到了自定义消息。消息内容是：" +
                    bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("AutoPackageBroadCastRec", "收到了通知");

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("AutoPackageBroadCastRec", "用户点击打开了通知");

            try {
                //打开自定义的Activity
                Intent activityIntent = new Intent(context,MainActivity.class);
                // The context handed to a receiver is not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start one from it; any failure is caught and printed
                // rather than thrown out of onReceive.
                activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(activityIntent);

            }catch (Exception e){
                e.printStackTrace();
            }

        } else {
            Log.d("AutoPackageBroadCastRec", "Unhandled intent - " + intent.getAction());
        }
    }
}
