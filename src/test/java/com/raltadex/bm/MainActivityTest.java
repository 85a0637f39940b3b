package com.raltadex.bm;

import static org.junit.Assert.assertEquals;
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
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
    }

    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().launcher.game = (name, message) -> received.add(name + ": " + message);
        return controller;
    }

    private void sendPayResult(String result) {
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
    public void retryLoadsTheRuntimeAgainOneSecondLater() {
        MainActivity activity = start().get();
        activity.progressCallback.onCallback("retryRequestingRuntime", 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(1, activity.launcher.runtimeLoads);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, activity.launcher.runtimeLoads);
    }

    @Test
    public void localUserIdCarriesTheSavedCookieAcrossARestart() {
        ActivityController<MainActivity> controller = start();
        NativeLauncher launcher = controller.get().launcher;
        launcher.call("GetLocalUserID", "x");
        launcher.call("SetGameCookie", "abc");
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
        controller.destroy();
        sendPayResult("-2");
        assertEquals(Arrays.asList("PayCallback: 0"), received);
    }
}
