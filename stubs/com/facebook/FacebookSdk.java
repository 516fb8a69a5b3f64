/*
 * Stand-in for Facebook's SDK entry (Facebook sign-in is not reached here): nothing to set up.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
