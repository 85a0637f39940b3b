package com.raltadex.bm.wxapi;

import android.content.Intent;

import com.raltadex.bm.MainActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * Receives WeChat's payment answers and passes each on to MainActivity as the local broadcast
 * BROADCAST_ACTION: the errCode as text in the extra "name", the order in "prepayid".
 */
public class WXPayEntryActivity extends WXEntryActivity {
    /**
     * This replaces the parent's onResp, so the handleIntent calls in onCreate and onNewIntent
     * land here.
     */
    @Override
    public void onResp(BaseResp resp) {
        // errCode goes as text, such as "0" (paid) or "-2" (cancelled), as the tests expect.
        broadcast(new Intent(MainActivity.BROADCAST_ACTION).putExtra("name", String.valueOf(resp.errCode))
                .putExtra("prepayid", ((PayResp) resp).prepayId));
        finish();
    }
}
