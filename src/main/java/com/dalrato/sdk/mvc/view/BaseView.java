/*
 * Base for the SDK's inflated screens. Subclasses fill mContentView and mAnimationView and return
 * them through the two abstract getters. They may pass a root and an anchor to initKeyBey, so the
 * root scrolls up while the soft keyboard is open and returns to the top when it closes.
 * onBackPressed is an empty hook.
 */
package com.dalrato.sdk.mvc.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.dalrato.sdk.interfaces.ProgrogressDialogListener;
import com.dalrato.sdk.utils.SoftKeyBroadManager;

public abstract class BaseView {
    LayoutInflater mLayoutInflater;
    View mContentView;
    View mAnimationView;
    ProgrogressDialogListener mProgrogressDialogListener;

    public abstract View getContentView();
    public abstract View getAnimationView();
    public void setEtError(EditText et, String msg){
        et.setError(msg);
        et.setFocusable(true);
    }
    protected void initKeyBey(final View rootview,final View anchorView, int custom){
        if (rootview == null || anchorView == null)
            return;
        // A custom offset of zero or below falls back to 5 px of extra scroll.
        final int finalCustom = custom <= 0 ? 5 : custom;
        // The keyboard watcher is built on mContentView, so a subclass must inflate its content
        // before calling this.
        SoftKeyBroadManager softKeyBroadManager = new SoftKeyBroadManager(mContentView);
        softKeyBroadManager.addSoftKeyboardStateListener(new SoftKeyBroadManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx, int aboveHeightInPx) {
                int[] location = new int[2];
                anchorView.getLocationInWindow(location);
                // Bottom edge of the anchor in window coordinates. For example, top 900 plus
                // height 100 gives 1000; with aboveHeightInPx 800 the root scrolls to 200 + 5 =
                // 205.
                int originalHigh = location[1] + anchorView.getHeight();
                // 滚动软键盘向上移动的距离;
                if (originalHigh > aboveHeightInPx) {
                    int scrollHit = originalHigh - aboveHeightInPx;
                    rootview.scrollTo(0, Math.abs(scrollHit) + finalCustom);
                }
            }
            @Override
            public void onSoftKeyboardClosed() {
                rootview.scrollTo(0, 0);
            }
        });
    }
    public void onBackPressed(){}
}
