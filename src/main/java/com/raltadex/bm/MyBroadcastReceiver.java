package com.raltadex.bm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class MyBroadcastReceiver extends BroadcastReceiver {
    public MainActivity main;
    public static final String TAG = "MyBroadcastReceiver";

    /**
     * Keeps a direct reference to the activity so results can be forwarded to it. It must be
     * unregistered when that activity is destroyed.
     */
    public MyBroadcastReceiver(MainActivity main) {
        super();
        this.main = main;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.w(TAG, "intent:" + intent);
        // The "name" extra carries the result text for both actions, and "prepayid" the paid order.
        // A missing extra is forwarded as null. Any other action is ignored.
        String name = intent.getStringExtra("name");
        Log.w(TAG, "name:" + name);
        if (MainActivity.BROADCAST_ACTION.equals(intent.getAction())) {
            main.onPayCallback(intent.getStringExtra("prepayid"), name);
        } else if (MainActivity.AUTH_ACTION.equals(intent.getAction())) {
            main.onAuthCallback(name);
        }

    }
}
