// Stand-in for the Unity engine's Android player (not available here): an empty FrameLayout that
// runs no engine. UnitySendMessage records each message (sentMessages/clearMessages are test hooks)
// and prints it.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
    private static final List<String> messages = new ArrayList<>();

    public UnityPlayer(Context context, IUnityPlayerLifecycleEvents lifecycleEvents) {
        super(context);
    }

    /** Each message is recorded as "gameObject|method|message". */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        String entry = gameObject + "|" + method + "|" + message;
        synchronized (messages) {
            messages.add(entry);
        }
        System.out.println("UnitySendMessage " + entry);
    }

    /** Test hook: the messages sent so far, oldest first. */
    public static List<String> sentMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    /** Test hook: forgets the recorded messages. */
    public static void clearMessages() {
        synchronized (messages) {
            messages.clear();
        }
    }
}
