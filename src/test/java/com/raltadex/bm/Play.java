package com.raltadex.bm;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Random;

import org.egret.launcher.egret_android_launcher.NativeLauncher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start (README): launches MainActivity as a phone does and plays the game's part. Each line
 * of standard input, "Name message", calls that external interface; each callback the game
 * receives is printed as "CallbackName: message". At the end of input the activity is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    @Test
    public void play() throws Exception {
        // A phone has an ANDROID_ID from its first start.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NativeLauncher launcher = controller.get().launcher;
        launcher.game = (name, message) -> System.out.println(name + ": " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] call = line.split(" ", 2);
            launcher.call(call[0], call.length > 1 ? call[1] : "");
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.destroy();
    }
}
