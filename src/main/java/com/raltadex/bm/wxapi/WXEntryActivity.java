/*
 * Passes each intent that WeChat's open SDK delivers to IWXAPI.handleIntent in onCreate and
 * onNewIntent, which then calls onReq or onResp on this activity. Only onResp acts: it forwards a
 * sign-in code through broadcast and then closes the activity.
 */
package com.raltadex.bm.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.raltadex.bm.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat's sign-in and share answers. A sign-in answer goes on to MainActivity as the
 * local broadcast AUTH_ACTION, with the code (null when refused) in the extra "name".
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, MainActivity.APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the answer now being handled, not the one that first
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Share answers are not forwarded, but the activity still closes after them as it does
        // after every answer.
        if (resp instanceof SendAuth.Resp) {
            broadcast(new Intent(MainActivity.AUTH_ACTION).putExtra("name", ((SendAuth.Resp) resp).code));
        }
        finish();
    }

    protected void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
