// Stand-in for the notchtools library (not available here). A small replacement that reads the
// notch from the window's display cutout (WindowInsets.getDisplayCutout(), API 28+) when the insets
// are available, and counts no notch otherwise. The OnCreate methods make the window full screen
// and always call the OnNotchCallBack, synchronously.
package notchtools.geek.com.notchtools;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import notchtools.geek.com.notchtools.core.NotchProperty;
import notchtools.geek.com.notchtools.core.OnNotchCallBack;

public class NotchTools {
    private static final NotchTools FULL_SCREEN_TOOLS = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN_TOOLS;
    }

    public boolean isNotchScreen(Window window) {
        return notchHeight(window) > 0;
    }

    /** Full screen with the status bar hidden; content may extend into the notch area. */
    public void fullScreenDontUseStatusForActivityOnCreate(Activity activity, OnNotchCallBack callBack) {
        goFullScreen(activity.getWindow());
        callBack(activity.getWindow(), callBack);
    }

    /** Full screen with the status bar area given to the content. */
    public void fullScreenUseStatusForActivityOnCreate(Activity activity, OnNotchCallBack callBack) {
        goFullScreen(activity.getWindow());
        callBack(activity.getWindow(), callBack);
    }

    /** Applies full screen again, e.g. after the window regains focus. */
    public void fullScreenUseStatusForOnWindowFocusChanged(Activity activity) {
        goFullScreen(activity.getWindow());
    }

    private static void callBack(Window window, OnNotchCallBack callBack) {
        if (callBack != null) {
            callBack.onNotchPropertyCallback(new NotchProperty(notchHeight(window)));
        }
    }

    private static void goFullScreen(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** The cutout's top safe inset in pixels, or 0 when there is none or it cannot be read yet. */
    private static int notchHeight(Window window) {
        if (window == null || Build.VERSION.SDK_INT < 28) {
            return 0;
        }
        WindowInsets insets = window.getDecorView().getRootWindowInsets();
        if (insets == null) {
            return 0;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
