/*
 * A holder singleton whose onLife returns the PelriTecApplication singleton typed as
 * IPelriTecApplication, so callers reach the lifecycle hooks through the interface.
 */
package com.pelritec.sdk;

import com.pelritec.sdk.interfaces.IPelriTecApplication;

public final class PelriTecLife {
    public static PelriTecLife getInstance(){
        return PelriTecLifeHolder.INSTANCE;
    }

    // 单例模式 - holder
    private static final class PelriTecLifeHolder{
        public static final PelriTecLife INSTANCE = new PelriTecLife();
    }
    private PelriTecLife(){}

    public IPelriTecApplication onLife(){
        return PelriTecApplication.getInstance();
    }
}
