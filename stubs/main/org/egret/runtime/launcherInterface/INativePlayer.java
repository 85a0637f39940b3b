// Stand-in for the Egret runtime's INativePlayer: the engine is not served by any registry.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {
    /** A native interface that the game's script calls by name. */
    interface INativeInterface {
        void callback(String message);
    }
}
