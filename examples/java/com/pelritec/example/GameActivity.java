package com.pelritec.example;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.platform.CXSDK;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's Unity activity, as a Unity export modified for this SDK has it: it hands itself to
 * CXSDK, lets CXSDK.onCreate init the SDK (CXSDK then creates the UnityPlayer and sets it as the
 * content view) and forwards its lifecycle to CXSDK's statics. The splash screen starts it (the
 * manifest's meta-data "gameStartActivity").
 */
public class GameActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CXSDK.mActivity = this;
        CXSDK.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        CXSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        CXSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CXSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CXSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CXSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        CXSDK.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CXSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        CXSDK.onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CXSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
