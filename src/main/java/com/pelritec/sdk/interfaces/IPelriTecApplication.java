/*
 * Hooks for a component to run in the host Application's onCreate and attachBaseContext.
 */
package com.pelritec.sdk.interfaces;

import android.app.Application;
import android.content.Context;

public interface IPelriTecApplication {
    public void onCreate(Application application);
    public void attachBaseContext(Context context);
}
