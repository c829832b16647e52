package com.pelritec.game;

import android.app.Activity;

import com.pelritec.game.extend.DefaultExiter;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGExiterInf;

public class GARTEVIAExiter implements SGExiterInf {
    @Override
    public void exit(Activity activity, SGExitCallbackInf callbackInf) {
        // There is no third-party exit dialog, so the game always handles exit itself (as
        // DefaultExiter, which this is).
        DefaultExiter.getInstance().exit(activity, callbackInf);
    }

    @Override
    public boolean has3rdExitView(Activity activity) {
        return DefaultExiter.getInstance().has3rdExitView(activity);
    }
}
