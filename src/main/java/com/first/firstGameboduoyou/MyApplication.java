/*
 * Initializes the DalraTo SDK with the app key when the process starts, before any activity.
 */
package com.first.firstGameboduoyou;

import android.app.Application;

import com.dalrato.sdk.DalraTo;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        DalraTo.getInstance().applicationOnCreate(this, "YOUR_APP_KEY");
    }
}
