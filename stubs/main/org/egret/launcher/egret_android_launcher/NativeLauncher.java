// Stand-in for the Egret launcher's NativeLauncher: the engine is not served by any registry.
// The runtime is at hand here, so loading it reports "loadingGame" at once; the game is whatever
// plays the script's part: it calls native interfaces with call() and receives the callbacks.
package org.egret.launcher.egret_android_launcher;

import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer;

public class NativeLauncher {
    /** The game's script: receives each callback that the native side calls. */
    public interface Game {
        void receive(String name, String message);
    }

    public int closeLoadingViewAutomatically;
    public int clearGameCache;
    public int logLevel;
    public final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();
    public FrameLayout rootLayout;
    public String loadedToken;
    public int runtimeLoads;
    public boolean running;
    public Game game;
    private final NativeActivity activity;

    public NativeLauncher(NativeActivity activity) {
        this.activity = activity;
    }

    public void initViews(FrameLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        interfaces.put(name, nativeInterface);
    }

    public void callExternalInterface(String name, String message) {
        if (game != null) {
            game.receive(name, message);
        }
    }

    public void loadRuntime(String token) {
        loadedToken = token;
        runtimeLoads++;
        if (activity.progressCallback != null) {
            activity.progressCallback.onCallback("loadingGame", 100);
        }
    }

    public void startRuntime(boolean showFPS) {
        running = true;
    }

    /** What the game's script does to call a native interface: runs the one set under name. */
    public void call(String name, String message) {
        INativePlayer.INativeInterface nativeInterface = interfaces.get(name);
        if (running && nativeInterface != null) {
            nativeInterface.callback(message);
        }
    }
}
