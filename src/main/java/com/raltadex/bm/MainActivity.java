/*
 * Hosts an Egret game runtime and links it to the WeChat open SDK for payment, login and sharing.
 * onCreate registers a local broadcast receiver, registers the app with WeChat and restores the
 * saved cookie. It then sets up the launcher views, installs the named external interfaces the
 * game calls, and starts loading the runtime. Game calls arrive through those interfaces and go
 * out through api.sendReq. Results come back as local broadcasts that MyBroadcastReceiver passes
 * to onPayCallback or onAuthCallback, which answer the game; payment results stay in orderResults
 * for QueryOrder, and gameCookie is shared by SetGameCookie and GetLocalUserID.
 */
package com.raltadex.bm;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.FrameLayout;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.egret.launcher.egret_android_launcher.NativeActivity;
import org.egret.launcher.egret_android_launcher.NativeCallback;
import org.egret.runtime.launcherInterface.INativePlayer;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends NativeActivity {
    /**
     * Preferences file holding the game cookie, read in onCreate and written by SetGameCookie.
     */
    public static final String PREFS_NAME = "com.raltadex.bm";
    /**
     * A broadcast with this action must carry "prepayid" and "name" extras for the payment result
     * to be stored under its order.
     */
    public static final String BROADCAST_ACTION = "com.raltadex.bm.pay";
    public static final String AUTH_ACTION = "com.raltadex.bm.auth";
    /**
     * Set by regToWx in onCreate; every interface callback uses it, so regToWx must run before the
     * runtime can call them.
     */
    private IWXAPI api;
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    //替换为资源文件的游戏hash
    private final String token = "YOUR_EGRET_GAME_TOKEN";
    private final boolean showFPS = true;
    private FrameLayout rootLayout = null;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * Its only posts are runtime retries, and onDestroy clears them.
     */
    private Handler handler = new Handler();
    /**
     * In-memory copy of the stored cookie; an empty string until one is saved.
     */
    private String gameCookie;
    // The result WeChat returned for each order, by its prepayid.
    private final Map<String, String> orderResults = new HashMap<>();

    private void regToWx() {
        // Registering APP_ID here makes later sendReq calls go out under that app.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //setup broadcast receiver
        mBroadcastReceiver = new MyBroadcastReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BROADCAST_ACTION);
        intentFilter.addAction(AUTH_ACTION);
        // The same receiver instance is unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(mBroadcastReceiver, intentFilter);
        
        regToWx();
        // A missing key yields an empty cookie, which GetLocalUserID appends unchanged.
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        gameCookie = settings.getString("gameCookie", "");

        setContentView(R.layout.activity_main);
        // setContentView must come first, or findViewById finds no rootLayout.
        rootLayout = findViewById(R.id.rootLayout);
        launcher.initViews(rootLayout);
        // Runs before the runtime load at the end of onCreate, so the interfaces exist by the time
        // the game starts.
        setExternalInterfaces();
        launcher.closeLoadingViewAutomatically = 1;
        launcher.clearGameCache = 0;
        //0为关闭log
        launcher.logLevel = 0;
        // Assigned before loadRuntime so progress events from that load reach it; types other than
        // the two handled are ignored.
        progressCallback = new NativeCallback() {
            @Override
            public void onCallback(String type, int progress) {
                switch (type) {
                    case "loadingGame":
                        launcher.startRuntime(showFPS);
                        break;
                    case "retryRequestingRuntime":
                        // Retries loading the runtime after one second. There is no retry limit,
                        // so a persistent failure keeps retrying every second until onDestroy.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                launcher.loadRuntime(token);
                            }
                        }, 1000);
                        break;
                }
            }
        };
        launcher.loadRuntime(token);
    }

    private void setExternalInterfaces() {
        //设置支付接口
        launcher.setExternalInterface("Pay", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                // Without WeChat installed, the game receives a fixed message and no request is
                // sent.
                if(!api.isWXAppInstalled()){
                    launcher.callExternalInterface("PayCallback", "您未安装微信");
                } else {
                    Log.d("Egret Launcher", message);
                    try{
                        JSONObject payobj = new JSONObject(message);
                        PayReq request = new PayReq();
                        request.appId = APP_ID;
                        request.partnerId = (String) payobj.get("partnerid");
                        request.prepayId = (String) payobj.get("prepayid");
                        request.packageValue = (String) payobj.get("package");
                        request.nonceStr = (String) payobj.get("noncestr");
                        request.timeStamp = (String) payobj.get("timestamp");
                        request.sign = (String) payobj.get("sign");
                        api.sendReq(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                        launcher.callExternalInterface("PayCallback", e.toString());
                    }
                }

            }
        });

        //设置订单查询接口
        launcher.setExternalInterface("QueryOrder", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d("Egret Launcher", message);
                // The message is the order's prepayid. An order with no result yet gets an empty text.
                String result = orderResults.get(message);
                launcher.callExternalInterface("QueryOrderCallback", result == null ? "" : result);
            }
        });

        // The message is only logged. The request asks for the user-info scope with a fixed state,
        // and its result returns through onAuthCallback as LoginCallback; the value sendReq
        // returns is only logged.
        launcher.setExternalInterface("Login", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d("Egret Launcher", message);
                if(!api.isWXAppInstalled()){
                    launcher.callExternalInterface("LoginCallback", "您未安装微信");
                } else {
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat";
                    boolean ret = api.sendReq(req);
                    Log.e("bowmaster","send end "+ret);
                }
            }
        });
        
        // The message is JSON with webpageUrl, title and description; getString throws
        // JSONException when any is missing, and that text is sent back through ShareCallback. The
        // link is shared to a chat session.
        launcher.setExternalInterface("Share", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d("Egret Launcher", message);
                if(!api.isWXAppInstalled()){
                    launcher.callExternalInterface("ShareCallback", "您未安装微信");
                } else {
                    try{
                        JSONObject shareobj = new JSONObject(message);

                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = shareobj.getString("webpageUrl");
                        WXMediaMessage msg = new WXMediaMessage(webpage);

                        msg.title = shareobj.getString("title");
                        msg.description = shareobj.getString("description");

                        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.share54);
                        // Passing true recycles the decoded bitmap once it is compressed, since it
                        // is not used again.
                        msg.thumbData = bmpToByteArray(bmp, true);

                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // Example: at millis 1234 this gives "webpage1234".
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                    } catch (Exception e) {
                        e.printStackTrace();
                        launcher.callExternalInterface("ShareCallback", e.toString());
                    }

                }
            }
        });

        // Answers with a JSON object holding the device's ANDROID_ID, then ";;;", then the cookie.
        // For example, id "abc" with no saved cookie gives {"plat_id":"abc"};;; and if put throws,
        // the answer is an empty string.
        launcher.setExternalInterface("GetLocalUserID", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d("Egret Launcher", message);
                Log.d("Egret Launcher", message);
                String android_id = Settings.Secure.getString(getContentResolver(),  Settings.Secure.ANDROID_ID);
                // 创建一个JSON对象
                JSONObject jsonObject = new JSONObject();
                String res = "";
                try {
                    // 添加属性 保存数据
                    jsonObject.put("plat_id", android_id);
                    res = jsonObject.toString() + ";;;" + gameCookie;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                launcher.callExternalInterface("GetLocalUserIDCallback", res);
            }
        });

        // commit writes to disk synchronously before the in-memory copy changes, so both the next
        // GetLocalUserID and the next launch see the new cookie.
        launcher.setExternalInterface("SetGameCookie", new INativePlayer.INativeInterface() {
            public void callback(String message) {
                Log.d("Egret Launcher", "SetGameCookie");
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = settings.edit();
                editor.putString("gameCookie", message);
                editor.commit();
                gameCookie = message;
            }
        });
    }

    /**
     * Called by MyBroadcastReceiver. The result is stored before the game is notified, so a
     * QueryOrder made from PayCallback already finds it; a repeated prepayid overwrites the
     * earlier result.
     */
    public void onPayCallback(String prepayId, String resp) {
        orderResults.put(prepayId, resp);
        launcher.callExternalInterface("PayCallback", resp);
    }

    /**
     * Passes the login result text straight to the game.
     */
    public void onAuthCallback(String resp) {
        launcher.callExternalInterface("LoginCallback", resp);
    }

    private String buildTransaction(final String type) {
        // A null type gives only the millisecond count; otherwise the type is prefixed to it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Compresses to WEBP at quality 100. When needRecycle is true, the caller's bitmap is unusable
     * afterwards.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.WEBP, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void onDestroy() {
        super.onDestroy();
        // Drops pending retry runnables so loadRuntime is not called after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
    }
}
