package com.tencent.tauth;

import android.content.Intent;
import android.util.Log;

// Stand-in for the Tencent QQ sign-in SDK (not rebuilt): logs the activity result it is handed.
public class Tencent {

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("Tencent", "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
