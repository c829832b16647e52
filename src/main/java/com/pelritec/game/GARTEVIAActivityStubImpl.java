/*
 * Forwards each Activity lifecycle callback, and activity results, from the game's stub base to
 * the frame's lifecycle listener. It also initialises the wrapper when the Activity is created.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;

import com.gartevia.frame.FrameApiProxy;

public class GARTEVIAActivityStubImpl extends SGActivityStubBase {
    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        // The wrapper is initialised after the base class's onCreate has run.
        GARTEVIAWrapper.getInstance().init(activity);
    }

    @Override
    public void onStart(Activity activity) {
        super.onStart(activity);
        FrameApiProxy.getInstance().onLife().onStart(activity);
    }



    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        FrameApiProxy.getInstance().onLife().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        FrameApiProxy.getInstance().onLife().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        // On stop and destroy the frame is notified before the base class runs. This is the
        // reverse of start, resume, pause, restart and activity results, which forward after
        // super.
        FrameApiProxy.getInstance().onLife().onStop(activity);
        super.onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        super.onRestart(activity);
        FrameApiProxy.getInstance().onLife().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        FrameApiProxy.getInstance().onLife().onDestroy(activity);
        super.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
        FrameApiProxy.getInstance().onLife().onActivityResult(activity, requestCode, resultCode, data);
    }
}
