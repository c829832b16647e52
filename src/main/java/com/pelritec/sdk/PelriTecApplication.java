/*
 * A holder singleton implementing IPelriTecApplication whose lifecycle hooks are empty. Its only
 * state is the OAID, which the updater lambda writes and getOaid reads.
 */
package com.pelritec.sdk;

import android.app.Application;
import android.content.Context;

import com.pelritec.sdk.interfaces.IPelriTecApplication;
import com.pelritec.sdk.utils.MiitHelper;

/**
 * SDK 的 Application 生命周期实现（单例），并通过 APP_IDS_UPDATER 保存 OAID。<br/>
 *
 */
public class PelriTecApplication implements IPelriTecApplication {
    /**
     * Empty until the updater first runs. Volatile makes a value written on the callback's thread
     * visible to readers on other threads.
     */
    private static volatile String oaid = "";
    /**
     * Each call overwrites the stored value, so the latest ids win.
     */
    public static final MiitHelper.AppIdsUpdater APP_IDS_UPDATER = ids -> oaid = ids;

    public static PelriTecApplication getInstance(){
        return PelriTecApplicationHolder.INSTANCE;
    }

    public static String getOaid() {
        return oaid;
    }

    // 单例模式 - holder
    private static final class PelriTecApplicationHolder{
        public static final PelriTecApplication INSTANCE = new PelriTecApplication();
    }
    private PelriTecApplication(){}

    @Override
    public void attachBaseContext(Context base) {
    }

    @Override
    public void onCreate(Application application) {
    }
}
