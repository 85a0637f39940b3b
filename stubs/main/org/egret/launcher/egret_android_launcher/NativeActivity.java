// Stand-in for the Egret launcher's NativeActivity: the engine is not served by any registry.
package org.egret.launcher.egret_android_launcher;

import android.app.Activity;

/** The activity that hosts the game runtime; subclasses configure {@link #launcher}. */
public class NativeActivity extends Activity {
    public NativeLauncher launcher = new NativeLauncher(this);
    /** Receives the runtime's loading progress. */
    public NativeCallback progressCallback;
}
