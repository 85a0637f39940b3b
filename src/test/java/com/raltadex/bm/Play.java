package com.raltadex.bm;

import static java.nio.charset.StandardCharsets.UTF_8;

import android.provider.Settings;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Random;

import com.tencent.mm.WeChatApp;
import com.tencent.mm.opensdk.modelbase.BaseReq;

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
 * receives is printed as "CallbackName: message", and each request that WeChat (a
 * stand-in) got, with its fields. At the end of input the activity is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
    /**
     * This runs until standard input ends, so it suits piped or typed scripts rather than CI.
     */
    @Test
    public void play() throws Exception {
        // A phone has an ANDROID_ID from its first start.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, Long.toHexString(new Random().nextLong()));
        WeChatApp weChat = new WeChatApp();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        NativeLauncher launcher = controller.get().launcher;
        launcher.game = (name, message) -> System.out.println(name + ": " + message);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // The line splits at the first space only. "Pay {...}" gives name "Pay" and the JSON
            // as message, and a line with no space sends an empty message.
            String[] call = line.split(" ", 2);
            launcher.call(call[0], call.length > 1 ? call[1] : "");
            // receive() also sends WeChat's answers, and deliver() then opens the entry
            // activities. So "WeChat got" lines print before the callbacks those answers cause.
            for (BaseReq request : weChat.receive()) {
                System.out.println("WeChat got " + fields(request));
            }
            weChat.deliver();
        }
        // Destroy unregisters the activity's receivers, as when the phone closes the game.
        controller.destroy();
    }

    /** The object's class and public fields, with the SDK's own objects in braces. */
    private static String fields(Object object) throws IllegalAccessException {
        // The regex strips everything up to the last dot. "com.tencent.mm.opensdk.modelpay.PayReq"
        // becomes "PayReq", and a nested class keeps its "$", as in "SendAuth$Req".
        StringBuilder text = new StringBuilder(object.getClass().getName().replaceAll(".*\\.", ""));
        for (Field field : object.getClass().getFields()) {
            Object value = field.get(object);
            // Constants and unset fields are left out to keep lines short.
            if (Modifier.isStatic(field.getModifiers()) || value == null) {
                continue;
            }
            // Byte arrays, such as a thumbnail, print as their length. SDK objects print their own
            // fields in braces, and any other value uses toString().
            text.append(' ').append(field.getName()).append('=').append(value instanceof byte[]
                    ? ((byte[]) value).length + " bytes"
                    : value.getClass().getName().startsWith("com.tencent") ? "{" + fields(value) + "}" : value);
        }
        return text.toString();
    }
}
