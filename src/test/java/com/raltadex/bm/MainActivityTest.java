/*
 * Robolectric tests that start MainActivity and play the game's part: each test calls a native
 * interface through NativeLauncher.call and checks the callbacks, which start() records in
 * received as "Name: message" in arrival order. Tests that need WeChat build a WeChatApp first so
 * the SDK finds it installed. Its receive() answers the requests the app sent, and deliver()
 * starts the entry activities whose broadcasts carry those answers back to MainActivity.
 */
package com.raltadex.bm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.tencent.mm.WeChatApp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> received = new ArrayList<>();

    @Before
    public void setDevice() {
        // A fixed ANDROID_ID, so the plat_id in GetLocalUserID answers is known to be "a1b2c3".
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Set after setup(), so callbacks made while the activity starts are not recorded, because
        // the launcher drops callbacks while game is null.
        controller.get().launcher.game = (name, message) -> received.add(name + ": " + message);
        return controller;
    }

    private void sendPayResult(String result) {
        // Sends the broadcast that WXPayEntryActivity sends, but with only the result code and no
        // prepayid. Idling the main looper lets the delivery run before the test checks received.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent(MainActivity.BROADCAST_ACTION).putExtra("name", result));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startHandsTheLayoutSetsTheInterfacesAndStartsTheRuntime() {
        MainActivity activity = start().get();
        NativeLauncher launcher = activity.launcher;
        assertSame(activity.findViewById(R.id.rootLayout), launcher.rootLayout);
        assertEquals(new HashSet<>(Arrays.asList("Pay", "QueryOrder", "Login", "Share",
                "GetLocalUserID", "SetGameCookie")), launcher.interfaces.keySet());
        assertEquals("YOUR_EGRET_GAME_TOKEN", launcher.loadedToken);
        assertEquals(1, launcher.closeLoadingViewAutomatically);
        assertTrue(launcher.running);
    }

    @Test
    public void retryLoadsTheRuntimeAgainOneSecondLaterUntilDestroyed() {
        ActivityController<MainActivity> controller = start();
        MainActivity activity = controller.get();
        // setup() loaded the runtime once. A retry loads it again exactly 1000 ms later, so
        // nothing happens at 999 ms and the second load comes with the next millisecond.
        activity.progressCallback.onCallback("retryRequestingRuntime", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, activity.launcher.runtimeLoads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, activity.launcher.runtimeLoads);
        activity.progressCallback.onCallback("retryRequestingRuntime", 0);
        // Destroying the activity with a retry still pending cancels it, so a full second later
        // the count is still 2.
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(2, activity.launcher.runtimeLoads);
    }

    @Test
    public void localUserIdCarriesTheSavedCookieAcrossARestart() {
        ActivityController<MainActivity> controller = start();
        NativeLauncher launcher = controller.get().launcher;
        launcher.call("GetLocalUserID", "x");
        launcher.call("SetGameCookie", "abc");
        // The cookie follows ";;;" and is empty until set. The answer after a restart shows that
        // it outlives the destroyed activity.
        launcher.call("GetLocalUserID", "x");
        controller.destroy();
        start().get().launcher.call("GetLocalUserID", "x");
        assertEquals(Arrays.asList("GetLocalUserIDCallback: {\"plat_id\":\"a1b2c3\"};;;",
                "GetLocalUserIDCallback: {\"plat_id\":\"a1b2c3\"};;;abc",
                "GetLocalUserIDCallback: {\"plat_id\":\"a1b2c3\"};;;abc"), received);
    }

    @Test
    public void withoutWeChatPayLoginAndShareSaySo() {
        NativeLauncher launcher = start().get().launcher;
        // No WeChatApp is built here, so WeChat counts as not installed and each of the three
        // interfaces answers with the same not-installed text.
        launcher.call("Pay", "{}");
        launcher.call("Login", "x");
        launcher.call("Share", "{}");
        assertEquals(Arrays.asList("PayCallback: 您未安装微信", "LoginCallback: 您未安装微信",
                "ShareCallback: 您未安装微信"), received);
    }

    @Test
    public void closeStopsTheResults() {
        ActivityController<MainActivity> controller = start();
        sendPayResult("0");
        // After destroy the pay result no longer reaches MainActivity, so "-2" never gets to the
        // game.
        controller.destroy();
        sendPayResult("-2");
        assertEquals(Arrays.asList("PayCallback: 0"), received);
    }

    /**
     * Every value is a JSON string, the timestamp included.
     */
    private static final String ORDER = "{\"partnerid\":\"p1\",\"prepayid\":\"wx1\",\"package\":\"Sign=WXPay\","
            + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"sign\":\"s1\"}";

    @Test
    public void payReachesWeChatOnlyWithEveryKeyAString() throws Exception {
        WeChatApp weChat = new WeChatApp();
        NativeLauncher launcher = start().get().launcher;
        // Renaming "sign" leaves a key absent (JSONException), and unquoting the timestamp makes
        // it a number (ClassCastException). Both errors come back as PayCallback text, and neither
        // order reaches WeChat.
        launcher.call("Pay", ORDER.replace("\"sign\"", "\"signature\""));
        launcher.call("Pay", ORDER.replace("\"1700000000\"", "1700000000"));
        assertTrue(weChat.receive().isEmpty());
        assertEquals("PayCallback: org.json.JSONException: No value for sign", received.get(0));
        assertTrue(received.get(1).startsWith("PayCallback: java.lang.ClassCastException"));
        launcher.call("Pay", ORDER);
        PayReq request = (PayReq) weChat.receive().get(0);
        // Each JSON key lands in its PayReq field, with appId taken from MainActivity.APP_ID.
        assertEquals(Arrays.asList(MainActivity.APP_ID, "p1", "wx1", "Sign=WXPay", "n1", "1700000000", "s1"),
                Arrays.asList(request.appId, request.partnerId, request.prepayId, request.packageValue,
                        request.nonceStr, request.timeStamp, request.sign));
    }

    @Test
    public void payResultReachesTheGame() throws Exception {
        WeChatApp weChat = new WeChatApp();
        NativeLauncher launcher = start().get().launcher;
        // paid makes WeChatApp answer ERR_OK, whose errCode 0 comes back as "0"; otherwise the
        // answer is a cancel, -2.
        weChat.paid = true;
        launcher.call("Pay", ORDER);
        weChat.receive();
        // deliver() starts WXPayEntryActivity for the answer that receive() sent, and its
        // broadcast reaches the game.
        weChat.deliver();
        assertEquals(Arrays.asList("PayCallback: 0"), received);
    }

    @Test
    public void queryOrderAnswersTheResultOfThatOrder() throws Exception {
        WeChatApp weChat = new WeChatApp();
        NativeLauncher launcher = start().get().launcher;
        // An order with no result yet gets an empty answer. After the cancelled payment wx1
        // answers "-2", while wx2, never paid, stays empty.
        launcher.call("QueryOrder", "wx1");
        launcher.call("Pay", ORDER);
        weChat.receive();
        weChat.deliver();
        launcher.call("QueryOrder", "wx1");
        launcher.call("QueryOrder", "wx2");
        assertEquals(Arrays.asList("QueryOrderCallback: ", "PayCallback: -2", "QueryOrderCallback: -2",
                "QueryOrderCallback: "), received);
    }

    @Test
    public void loginAsksWeChatAndItsCodeReachesTheGame() throws Exception {
        WeChatApp weChat = new WeChatApp();
        start().get().launcher.call("Login", "x");
        SendAuth.Req request = (SendAuth.Req) weChat.receive().get(0);
        assertEquals("snsapi_userinfo", request.scope);
        assertEquals("wechat", request.state);
        weChat.deliver();
        // The code is the random UUID that WeChatApp answers with: 36 hex digits and hyphens. The
        // failure message shows the actual callback.
        assertTrue(received.get(0), received.get(0).matches("LoginCallback: [0-9a-f-]{36}"));
    }

    @Test
    public void shareSendsTheWebPageToAChat() throws Exception {
        WeChatApp weChat = new WeChatApp();
        NativeLauncher launcher = start().get().launcher;
        launcher.call("Share", "{\"webpageUrl\":\"http://localhost/a\",\"title\":\"t\",\"description\":\"d\"}");
        SendMessageToWX.Req request = (SendMessageToWX.Req) weChat.receive().get(0);
        assertEquals("http://localhost/a", ((WXWebpageObject) request.message.mediaObject).webpageUrl);
        assertEquals("t", request.message.title);
        assertEquals("d", request.message.description);
        assertEquals(SendMessageToWX.Req.WXSceneSession, request.scene);
        assertTrue(request.transaction.startsWith("webpage"));
        // Share attaches a thumbnail, so thumbData has bytes.
        assertNotEquals(0, request.message.thumbData.length);
        // The share answer produces no callback, since received below holds only the later error.
        weChat.deliver();
        launcher.call("Share", "{\"title\":\"t\"}");
        // Without webpageUrl, Share answers with the JSONException text and sends no request, so
        // WeChat then has nothing.
        assertEquals(Arrays.asList("ShareCallback: org.json.JSONException: No value for webpageUrl"), received);
        assertTrue(weChat.receive().isEmpty());
    }
}
