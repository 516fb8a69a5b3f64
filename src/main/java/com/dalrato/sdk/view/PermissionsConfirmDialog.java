/*
 * A titleless, non-cancellable dialog with a message and two buttons. Either button first
 * dismisses the dialog and then, if a listener is set, calls commit for the ok view or cancel for
 * any other clicked view.
 */
package com.dalrato.sdk.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dalrato.sdk.utils.ResourcesUtils;

/**
 * Says why a permission is needed; ok asks for it again, cancel gives up.
 */
public class PermissionsConfirmDialog extends Dialog implements View.OnClickListener {

    public interface OnCommitListener {
        void commit();

        void cancel();
    }

    private TextView mTvMessage;
    private View mTvOk;
    private OnCommitListener mOnCommitListener;

    public PermissionsConfirmDialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(ResourcesUtils.layout(activity, "trl_permissions_confirm_layout"));
        setCancelable(false);
        mTvMessage = findViewById(ResourcesUtils.id(activity, "tv_content_trl"));
        mTvOk = findViewById(ResourcesUtils.id(activity, "tv_ok_trl"));
        mTvOk.setOnClickListener(this);
        findViewById(ResourcesUtils.id(activity, "tv_cancel_trl")).setOnClickListener(this);
    }

    public void setMessage(String message) {
        mTvMessage.setText(message);
    }

    public void setOnCommitListener(OnCommitListener listener) {
        mOnCommitListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback lets commit or cancel show this dialog or another one
        // again without it being closed afterwards.
        dismiss();
        // With no listener set, a click only closes the dialog.
        if (mOnCommitListener == null) {
            return;
        }
        if (v == mTvOk) {
            mOnCommitListener.commit();
        } else {
            mOnCommitListener.cancel();
        }
    }
}
