/*
 * A titleless dialog showing the loading layout and a message text; the user cannot cancel it, so
 * code that shows it must also dismiss it.
 */
package com.dalrato.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.dalrato.sdk.utils.ResourcesUtils;

/**
 * The spinner shown while a request runs, with an optional message.
 */
public class LoadingProgressDialog extends Dialog {
    private TextView mTvMessage;

    public LoadingProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtils.layout(context, "trl_loading_dialog"));
        setCancelable(false);
        mTvMessage = findViewById(ResourcesUtils.id(context, "tv_loading_trl"));
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }
}
