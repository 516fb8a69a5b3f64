/*
 * Declares one method per Activity lifecycle stage, each taking the Activity. It adds
 * onActivityResult and onRequestPermissionsResult with the same parameters as the Activity methods
 * of those names.
 */
package com.dalrato.sdk.interfaces;

import android.app.Activity;
import android.content.Intent;

/**
 * Activity生命周期接口
 */

public interface IActivity {
    void onCreate(Activity activity);


    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions,
                                    int[] grantResults);
}
