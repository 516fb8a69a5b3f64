/*
 * Stand-in for AppsFlyer's SDK (ad attribution is not run here): init keeps the key,
 * startTracking records that tracking started. No attribution is ever reported.
 */
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private String devKey;
    private boolean tracking;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        return this;
    }

    public void startTracking(Application application) {
        tracking = true;
        Log.i("AppsFlyer", "tracking started for " + application.getPackageName() + " with key " + devKey);
    }
}
