// Stand-in for the Egret launcher's NativeCallback: the engine is not served by any registry.
package org.egret.launcher.egret_android_launcher;

public interface NativeCallback {
    void onCallback(String type, int progress);
}
