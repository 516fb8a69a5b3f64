package com.first.firstGameboduoyou;

import android.app.Activity;
import android.os.Bundle;

/**
 * The game's base activity. Unity's command line comes in the launch intent's "unity" extra, and a
 * subclass may change it through updateUnityCommandLineArguments.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);
    }

    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
