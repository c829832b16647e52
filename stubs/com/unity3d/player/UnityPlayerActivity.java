// Stand-in for the Unity engine's Android player activity (not available here). The player is a
// public static field that the game code creates and sets as the content view; the lifecycle
// methods only call super and cope with no player.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents {
    public static UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (mUnityPlayer != null && mUnityPlayer.getContext() == this) {
            mUnityPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onUnityPlayerUnloaded() {
    }

    @Override
    public void onUnityPlayerQuitted() {
    }
}
