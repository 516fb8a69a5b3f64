/*
 * Callback whose onEvent delivers an int code together with a Bundle.
 */
package com.dalrato.sdk.interfaces;

import android.os.Bundle;

public interface OnSDKEventListener {
    public void onEvent(int code, Bundle bundle);

}
